package com.evraren.mobile.sdk.data

import kotlinx.coroutines.flow.FlowCollector

class OpenInProgressMappingCollector constructor(
    private val collector: FlowCollector<IloqMobileApiResult.LockOpenStatus.OpenInProgress>,
) : FlowCollector<Number> {

    override suspend fun emit(value: Number) {
        // The value is truncated to Int, so 2.7 becomes 2, and the lock group id stays empty.
        collector.emit(
            IloqMobileApiResult.LockOpenStatus.OpenInProgress(
                "",
                value.toInt(),
            )
        )
    }
}
