/*
 * Waits one second, then asks the model to try showing the presentation, using the context given
 * at construction.
 */
package com.zalvador.inzziicds.presentation.viewmodel

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CdsViewModelShowPresentationClosure(
    private val model: CdsViewModel,
    private val appContext: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000L)
        model.tryShowPresentation(appContext)
    }
}
