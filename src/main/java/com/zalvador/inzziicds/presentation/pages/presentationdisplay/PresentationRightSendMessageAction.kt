package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel

// Send-message callback for the right transaction list.
internal class PresentationRightSendMessageAction(
    private val viewModel: CdsViewModel
) : (String) -> Unit {
    override fun invoke(message: String) { viewModel.sendMessage(message) }
}
