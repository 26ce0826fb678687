package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.NfcReader
import com.evraren.mobile.sdk.data.nfc.opener.NfcReaderOpener
import kotlinx.coroutines.flow.FlowCollector

internal class OpenNfcReaderCollector(private val nfcReaderOpener: NfcReaderOpener) {
    suspend operator fun invoke(collector: FlowCollector<in NfcReader>) {
        // Emits exactly one reader, the value returned by the opener's cancel call.
        collector.emit(nfcReaderOpener.cancel())
    }
}
