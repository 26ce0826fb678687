/*
 * Turns a LiveData into a Flow: each collector adds its own forever-observer on the main thread,
 * and that observer is removed when collection ends.
 */
@file:JvmName("LiveDataFlows")

package com.evraren.mobile.sdk.c

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

fun <T> toFlow(data: LiveData<T>): Flow<T> = callbackFlow<T> {
    // trySend never suspends, so a value is dropped if the channel buffer is full.
    val observer = Observer<T> { value -> trySend(value).isSuccess }
    data.observeForever(observer)
    awaitClose { data.removeObserver(observer) }
}.flowOn(Dispatchers.Main.immediate)
