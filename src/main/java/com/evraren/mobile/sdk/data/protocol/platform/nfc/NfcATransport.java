package com.evraren.mobile.sdk.data.protocol.platform.nfc;

import android.nfc.FormatException;
import android.nfc.Tag;
import android.nfc.tech.NfcA;

import java.io.IOException;

/**
 * Abstraction layer for an Android smart phone to communicate with a lock via NFC.
 */
public final class NfcATransport
{

    /** The default timeout for an NFC operation. */
    private final int DEFAULT_TIMEOUT = 20;

    /** The NfcA object for reading data loaded from the RFID tag. */
    private NfcA nfcA;

    private int selectTimeout;

    /** The command being constructed to be sent to the lock. */
    private byte[] commandBuffer;

    /** The last response message received from the lock. */
    private byte[] lastResponse;

    /** Set if the file has been selected already. */
    private byte currentFile;

    /**
     * Constructor.
     *
     * @param tag   RFID tag
     * @throws IOException                  If the transaction has gone wrong in
     *                                      some way.
     */
    public NfcATransport(final Tag tag)
            throws IOException
    {
        nfcA = NfcA.get(tag);
        selectTimeout = DEFAULT_TIMEOUT;
        nfcA.setTimeout(DEFAULT_TIMEOUT);
        currentFile = 0x00;
    }

    /**
     * Disconnect from the RFID tag.
     *
     * @throws IOException If the transaction has gone wrong in some way.
     */
    public final void close() throws IOException
    {
        nfcA.close();
        currentFile = 0x00;
    }

    /**
     * Prepares the connection with the tag for further processing.
     *
     * @throws IOException If the transaction has gone wrong in some way.
     */
    public final void connect() throws IOException
    {
        nfcA.connect();
        currentFile = 0x00;
    }

    /**
     * Select the command or data file to use.
     *
     * @param file The file to select
     * @throws FormatException If the APDU has gone wrong in some way.
     * @throws IOException     If the transaction has gone wrong in some way.
     */
    public final void selectFile(final byte file)
            throws IOException, FormatException
    {
        if (currentFile == file)
        {
            return;
        }

        // SELECT the default file.
        commandBuffer = new byte[2];
        commandBuffer[0] = (byte) 0xC2;
        commandBuffer[1] = (byte) 0xFF;
        nfcA.transceive(commandBuffer);

        // SELECT the correct file.
        commandBuffer = new byte[4];
        commandBuffer[0] = file;
        commandBuffer[1] = 0x00;
        commandBuffer[2] = 0x00;
        commandBuffer[3] = 0x00;

        // Possibly use a longer timeout to make sure that there is a response
        // to the select.
        nfcA.setTimeout(selectTimeout);
        try
        {
            nfcA.transceive(commandBuffer);
        } catch (IOException e)
        {
            // Ignore
        }

        // Restore the timeout.
        nfcA.setTimeout(DEFAULT_TIMEOUT);

        currentFile = file;
    }

    /**
     * Send the given command message to the lock.
     *
     * @param data        Message payload
     * @param code        Message command code
     * @param responseLen Expected length of the response bytes
     * @throws IOException     If the transaction has gone wrong in some way.
     * @throws FormatException If the APDU has gone wrong in some way.
     */
    public final void sendCommand(final byte[] data, final byte code,
                                  final byte responseLen) throws IOException, FormatException
    {
        lastResponse = new byte[0];
        commandBuffer = new byte[3 + data.length];
        commandBuffer[0] = (byte) 0xA6;
        commandBuffer[1] = code;
        commandBuffer[2] = responseLen;
        System.arraycopy(data, 0, commandBuffer, 3, data.length);
        nfcA.setTimeout(500); // Use a longer timeout.
        nfcA.transceive(commandBuffer);
        nfcA.setTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Read one record from the lock.
     *
     * @throws IOException     If the transaction has gone wrong in some way.
     * @throws FormatException If the APDU has gone wrong in some way.
     */
    public final byte[] readRecord() throws IOException, FormatException
    {
        commandBuffer = new byte[3];
        commandBuffer[0] = 0x3A;
        commandBuffer[1] = (byte) 0xF0;
        commandBuffer[2] = (byte) 0xFF;

        // Use a longer timeout (if sending a command first then response is the
        // next transaction).
        nfcA.setTimeout(500);
        lastResponse = nfcA.transceive(commandBuffer);
        nfcA.setTimeout(DEFAULT_TIMEOUT);
        return lastResponse;
    }

    /**
     * Read the given block from the currently selected file.
     *
     * @param block The block number to read
     * @throws FormatException If the APDU has gone wrong in some way.
     * @throws IOException     If the transaction has gone wrong in some way.
     */
    public final byte[] readBlock(final byte block)
            throws IOException, FormatException
    {
        commandBuffer = new byte[2];
        commandBuffer[0] = 0x30;
        commandBuffer[1] = block;
        lastResponse = nfcA.transceive(commandBuffer);
        return lastResponse;
    }

}
