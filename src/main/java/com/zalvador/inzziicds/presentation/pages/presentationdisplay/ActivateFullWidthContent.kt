package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import androidx.compose.runtime.MutableLongState
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
import kotlinx.coroutines.delay

// Switches to full-width content if there was no input change during the waiting time.
internal suspend fun activateFullWidthContent(
    fullScreenContentActivationTime: Long,
    viewModel: CdsViewModel,
    lastInputChangeTime: MutableLongState
){
    delay(fullScreenContentActivationTime)
    if(System.currentTimeMillis() - lastInputChangeTime.longValue >= fullScreenContentActivationTime) {
        viewModel.setFullWidthContent(true)
    }
}
