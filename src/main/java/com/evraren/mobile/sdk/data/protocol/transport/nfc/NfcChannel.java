package com.evraren.mobile.sdk.data.protocol.transport.nfc;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Interface for NFC interaction. Underlying implementation is platform dependent.
 */
@SuppressWarnings("unused")
public interface NfcChannel {

    /**
     * Initialize NFC connection.
     */
    Object connect(Continuation<? super Unit> continuation);

    /**
     * Disconnect NFC.
     */
    Object disconnect(Continuation<? super Unit> continuation);

    /**
     * Read NFC UID from connection.
     * @return NFC UID as byte array
     */

    Object readUid(Continuation<? super byte[]> continuation);

    /**
     * Read selected slot.
     *
     * @return Slot number
     */
    Object readSlot(Continuation<? super Byte> continuation);

    /**
     * Transmit provided bytes to NFC.
     * @param tx Data to transmit
     */
    Object transmit(byte[] tx, Continuation<? super Unit> continuation);

    /**
     * Select slot.
     * @param slot Slot number
     */
    Object selectSlot(byte slot, Continuation<? super Unit> continuation);

    /**
     * Read data from the buffer.
     * @return Data as byte array
     */
    Object readBytes(Continuation<? super byte[]> continuation);

    /**
     * Write data to the buffer read with readBytes().
     * @param data Data to write
     */
    Object writeBytes(byte[] data, Continuation<? super Unit> continuation);

}
