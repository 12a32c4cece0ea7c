/*
 * After a half-second pause, this starts waiting for incoming connections again if auto-restart is
 * on. It does not do so when a different connection job from the one it was given is still active.
 */
package com.zalvador.inzziicds.presentation.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class CdsViewModelRestartServerClosure(
    private val model: CdsViewModel,
    private val job: Job,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        if (!model.autoRestartBluetoothServer) return
        when {
            model.deviceConnectionJob != job -> {
                // A newer job that is still running is left alone, and the block returns without
                // restarting.
                model.deviceConnectionJob?.takeIf { it.isActive }?.let { return }
                model.deviceConnectionJob = null
                model.waitForIncomingConnections()
            }
            else -> {
                model.deviceConnectionJob = null
                model.waitForIncomingConnections()
            }
        }
    }
}
