/*
 * Stores and reads back one URL string per customer code.
 */
package com.evraren.mobile.keyupdater.repository

interface PreferencesRepository {
    suspend fun saveUrlForCustomerCode(url: String, customerCode: String)
    suspend fun getUrlForCustomerCode(customerCode: String): String
}
