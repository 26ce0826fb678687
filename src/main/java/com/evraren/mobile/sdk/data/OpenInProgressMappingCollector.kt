package com.evraren.mobile.sdk.data

import kotlinx.coroutines.flow.FlowCollector

class OpenInProgressMappingCollector<T> constructor(
    private val collector: FlowCollector<IloqMobileApiResult.LockOpenStatus.OpenInProgress>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The value is truncated to Int, so 2.7 becomes 2, and the message stays empty.
        collector.emit(
            IloqMobileApiResult.LockOpenStatus.OpenInProgress(
                "",
                (value as Number).toInt(),
            )
        )
    }
}
