package com.evraren.mobile.sdk;

public final class R {
    private R() {
    }
}
