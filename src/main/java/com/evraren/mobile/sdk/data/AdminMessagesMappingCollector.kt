/*
 * Adapts a collector of admin message entities so it can receive lists of stored messages,
 * wrapping each message in one entity.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.database.entity.Message

import kotlinx.coroutines.flow.FlowCollector

class AdminMessagesMappingCollector constructor(
    private val collector: FlowCollector<List<IloqMobileApiResult.AdminMessageEntity>>,
) : FlowCollector<List<Message>> {
    override suspend fun emit(value: List<Message>) {
        value.apply {
            // An empty list is still passed on, as an empty list.
            collector.emit(
                map {
                    IloqMobileApiResult.AdminMessageEntity(
                        it,
                    )
                }
            )
        }
    }
}
