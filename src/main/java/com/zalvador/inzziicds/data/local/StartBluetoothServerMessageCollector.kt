/*
 * Forwards every emitted value downstream as a ConnectionResult.TransferSucceeded, turning a
 * generic flow into connection results.
 */
package com.zalvador.inzziicds.data.local

import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.domain.ConnectionResult
import kotlinx.coroutines.flow.FlowCollector

// Flow collector to map BluetoothMessage to ConnectionResult
class StartBluetoothServerMessageCollector<T>(
    private val collector: FlowCollector<ConnectionResult.TransferSucceeded>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast runs per value, so a non-BluetoothMessage fails with ClassCastException.
        collector.emit(ConnectionResult.TransferSucceeded(value as BluetoothMessage))
    }
}
