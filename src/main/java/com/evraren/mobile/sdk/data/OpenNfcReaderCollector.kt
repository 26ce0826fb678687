package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.nfc.reader.ReaderOpener
import kotlinx.coroutines.flow.FlowCollector

internal class OpenNfcReaderCollector(private val nfcReaderOpener: ReaderOpener) {
    suspend operator fun invoke(collector: FlowCollector<in LockOpenerResult>) {
        // Emits exactly one result, the value returned by the opener's open call.
        collector.emit(nfcReaderOpener.open())
    }
}
