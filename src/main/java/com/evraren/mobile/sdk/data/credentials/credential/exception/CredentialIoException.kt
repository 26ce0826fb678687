/*
 * An IOException subtype, so handlers that catch IOException also catch credential I/O errors.
 */
package com.evraren.mobile.sdk.data.credentials.credential.exception

import java.io.IOException

class CredentialIoException(message: String) : IOException(message)
