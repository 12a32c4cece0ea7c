/*
 * Waits the given time, then turns on full-width content only if no input change was recorded
 * during that wait.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import androidx.compose.runtime.MutableLongState

import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel

import kotlinx.coroutines.delay

suspend fun setFullWidthAfterDelay(
    fullScreenContentActivationTime: Long,
    viewModel: CdsViewModel,
    lastInputChangeTime: MutableLongState,
) {
    delay(
        fullScreenContentActivationTime,
    )
    // Example: a 5000 ms wait with an input change 2000 ms in gives 3000 < 5000, so nothing is
    // switched.
    if ((System.currentTimeMillis() -
            lastInputChangeTime.longValue) >=
        fullScreenContentActivationTime
    ) {
        viewModel.setFullWidthContent(true)
    }
}
