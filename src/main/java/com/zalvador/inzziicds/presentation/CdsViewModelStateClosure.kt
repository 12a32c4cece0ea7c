/*
 * Merges the latest scanned and paired device lists and the user preferences into a copy of the
 * previous UI state.
 */
package com.zalvador.inzziicds.presentation

import com.zalvador.inzziicds.domain.BluetoothDevice
import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.domain.UserPreferences

/**
 * It implements a suspending function type, so an instance can be passed wherever a four-argument
 * suspend lambda is expected.
 */
internal class CdsViewModelStateClosure :
    suspend (List<BluetoothDevice>, List<BluetoothDevice>, UserPreferences, BluetoothUiState) -> BluetoothUiState {

    override suspend fun invoke(
        scannedDevices: List<BluetoothDevice>,
        pairedDevices: List<BluetoothDevice>,
        preferences: UserPreferences,
        state: BluetoothUiState
    ): BluetoothUiState {
        // Every other field, such as isLoading, isConnected, errorMessage or messageRevision,
        // carries over unchanged from the given state.
        return state.copy(
            scannedDevices = scannedDevices,
            pairedDevices = pairedDevices,
            // Keep the current posMessage only while connected
            posMessage = if (state.isConnected) state.posMessage else BluetoothMessage.emptyMessage(),
            userPreferences = preferences

        )
    }
}
