package com.evraren.mobile.sdk.data.credentials.credential.exception

/**
 * CREATESESSION refused with PhoneRegistrationPending, KeyNotInUse or AnotherDeviceRegistered; the
 * lock group's sync reports RESULT_REGISTRATION_PENDING.
 */
class RetryableException(message: String) : Exception(message)
