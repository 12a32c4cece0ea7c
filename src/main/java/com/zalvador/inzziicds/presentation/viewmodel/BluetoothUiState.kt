package com.zalvador.inzziicds.presentation.viewmodel

import com.zalvador.inzziicds.domain.BluetoothDevice
import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.domain.UserPreferences

data class BluetoothUiState(
    val scannedDevices: List<BluetoothDevice> = emptyList(),
    val pairedDevices: List<BluetoothDevice> = emptyList(),
    val isLoading: Boolean = true,
    val isConnected: Boolean = false,
    val isConnecting: Boolean = false,
    val errorMessage: String? = null,
    val posMessage: BluetoothMessage = BluetoothMessage.emptyMessage(),
    /** Counts the messages received, so the same sale sent twice still counts as new input. */
    val messageRevision: Long = 0L,
    val userPreferences: UserPreferences = UserPreferences()
)
