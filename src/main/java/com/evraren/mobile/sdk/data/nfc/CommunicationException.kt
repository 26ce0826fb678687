/*
 * Nests five message-only Exception subclasses inside a sealed class that acts as their namespace;
 * they do not extend it.
 */
package com.evraren.mobile.sdk.data.nfc

sealed class CommunicationException {
    class HeaderBuildException(message: String): Exception(message)
    class DataParseException(message: String): Exception(message)
    class LengthException(message: String): Exception(message)
    class ChecksumException(message: String): Exception(message)
    class PayloadException(message: String): Exception(message)
}
