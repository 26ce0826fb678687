package com.evraren.mobile.sdk.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * An operator that maps the opening progress in percent to an open-in-progress status with an empty lock group id
 */
class OpenInProgressMappingFlow constructor(
    private val upstream: Flow<Number>,
) : Flow<IloqMobileApiResult.LockOpenStatus.OpenInProgress> {

    /**
     * Each collect restarts the upstream, and every number becomes one OpenInProgress with order
     * and count kept.
     */
    override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpenStatus.OpenInProgress>) {
        upstream.collect(
            OpenInProgressMappingCollector(
                collector,
            )
        )
    }
}
