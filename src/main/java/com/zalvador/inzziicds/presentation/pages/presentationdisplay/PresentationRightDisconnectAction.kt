package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel

// Disconnect callback for the right transaction list.
internal class PresentationRightDisconnectAction(
    private val viewModel: CdsViewModel
) : () -> Unit {
    override fun invoke() { viewModel.disconnectFromDevice() }
}
