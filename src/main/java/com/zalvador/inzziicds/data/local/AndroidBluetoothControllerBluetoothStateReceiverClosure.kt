/*
 * A suspend function object that, when invoked in a coroutine, emits a fixed non-paired-device
 * error through the controller's _errors.
 */
package com.zalvador.inzziicds.data.local

import kotlinx.coroutines.CoroutineScope

internal class AndroidBluetoothControllerBluetoothStateReceiverClosure(
    private val controller: AndroidBluetoothController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller._errors.emit("Can't connect to a non-paired device.")
    }
}
