package com.evraren.mobile.keyupdater.remote

/**
 * This is appended to the /iloqws/ base built in UrlRepositoryImpl.getUrl, so it has no leading
 * slash.
 */
const val PATH_GET_URL = "deviceapi/v1/url/GETURL"
