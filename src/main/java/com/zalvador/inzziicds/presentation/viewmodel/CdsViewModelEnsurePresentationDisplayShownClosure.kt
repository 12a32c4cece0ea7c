/*
 * Marks the presentation display not ready, makes sure the messenger foreground service is
 * running, registers the model's display listener, then calls tryShowPresentation in an endless
 * loop. The loop ends only when the coroutine is cancelled, which surfaces at its delay calls.
 */
package com.zalvador.inzziicds.presentation.viewmodel

import android.content.Context
import android.util.Log

import com.zalvador.inzziicds.data.local.messengerservice.MessengerService
import com.zalvador.inzziicds.data.local.messengerservice.isServiceRunning
import com.zalvador.inzziicds.data.local.messengerservice.startMyForegroundService

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CdsViewModelEnsurePresentationDisplayShownClosure(
    private val appContext: Context?,
    private val model: CdsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MessengerService.markPresentationDisplayNotReady()

        // Start the foreground service if it isn't running yet.
        try {
            if (!isServiceRunning(appContext!!, MessengerService::class.java)) {
                startMyForegroundService(appContext!!)
                // This 400 ms pause happens only after a start request, before the listener is
                // registered.
                delay(400L)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope stops the closure instead of being logged as a
            // failed start.
            throw e
        } catch (e: Exception) {
            // Other failures are only logged, and the closure still registers the listener and
            // keeps polling.
            Log.e("CDS", "MessengerService start failed", e)
        }

        model.registerPresentationDisplayListener(appContext!!)

        // Keep trying to show the presentation; poll less often while it is showing.
        while (true) {
            try {
                model.tryShowPresentation(appContext!!)
            } catch (e: Exception) {
                Log.e("CDS", "Presentation watch failed", e)
            }

            val displayShown = model.presentationDisplay?.isShowing == true
            // Retries every 500 ms until the presentation shows, then checks every 2000 ms.
            delay(if (displayShown) 2000L else 500L)
        }
    }
}
