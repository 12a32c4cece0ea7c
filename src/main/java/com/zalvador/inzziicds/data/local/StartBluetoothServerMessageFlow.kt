/*
 * A cold flow: nothing runs until collect is called, and each call collects upstream anew through
 * a fresh StartBluetoothServerMessageCollector wrapped around the downstream collector.
 */
package com.zalvador.inzziicds.data.local

import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.domain.ConnectionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow wrapper to map BluetoothMessage to ConnectionResult
class StartBluetoothServerMessageFlow(
    private val upstream: Flow<BluetoothMessage>
) : Flow<ConnectionResult.TransferSucceeded> {
    override suspend fun collect(collector: FlowCollector<ConnectionResult.TransferSucceeded>) {
        // Suspends until upstream completes, and exceptions from upstream or the wrapper reach the
        // caller.
        upstream.collect(StartBluetoothServerMessageCollector(collector))
    }
}
