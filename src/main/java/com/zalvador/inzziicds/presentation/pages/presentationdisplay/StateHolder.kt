/*
 * Holds one process-wide Bluetooth UI state and exposes it read-only as a StateFlow, which callers
 * can replace whole or patch.
 */
package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.presentation.viewmodel.BluetoothUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object StateHolder {
    private val _state = MutableStateFlow(BluetoothUiState())
    val state: StateFlow<BluetoothUiState> = _state.asStateFlow()

    fun updateState(newState: BluetoothUiState) {
        _state.value = newState
    }

    /**
     * Uses update, which retries the copy atomically, so a concurrent change to other fields is
     * kept, unlike updateState.
     */
    fun updateSale(newPosMessage: BluetoothMessage) {
        _state.update { it.copy(posMessage = newPosMessage) }
    }
}
