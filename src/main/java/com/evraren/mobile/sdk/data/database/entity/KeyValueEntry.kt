/*
 * Holds a fixed string key and value, plus a mutable index that starts at zero.
 */
package com.evraren.mobile.sdk.data.database.entity

class KeyValueEntry {
    val key: String
    val value: String
    var index: Int

    constructor(key: String, value: String) : super() {
        this.index = 0
        this.key = key
        this.value = value
    }
}
