package com.evraren.mobile.keyupdater.command
