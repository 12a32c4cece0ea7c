package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel

// Disconnect callback for the left transaction list.
internal class PresentationLeftDisconnectAction(
    private val viewModel: CdsViewModel
) : () -> Unit {
    override fun invoke() { viewModel.disconnectFromDevice() }
}
