package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.database.entity.Message

import kotlinx.coroutines.flow.FlowCollector

class AdminMessagesMappingCollector<T> constructor(
    private val collector: FlowCollector<List<IloqMobileApiResult.AdminMessageEntity>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as List<Message>).apply {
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
