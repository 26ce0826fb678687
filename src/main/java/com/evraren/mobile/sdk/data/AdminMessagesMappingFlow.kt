package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.database.entity.Message

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * An operator that maps stored admin messages to API admin message entities
 */
class AdminMessagesMappingFlow(
    private val upstream: Flow<List<Message>>,
) : Flow<List<IloqMobileApiResult.AdminMessageEntity>> {

    /**
     * Each collect starts a fresh upstream collection, and every list is mapped element by element
     * with order kept.
     */
    override suspend fun collect(collector: FlowCollector<List<IloqMobileApiResult.AdminMessageEntity>>) {
        upstream.collect(
            AdminMessagesMappingCollector(
                collector,
            )
        )
    }
}
