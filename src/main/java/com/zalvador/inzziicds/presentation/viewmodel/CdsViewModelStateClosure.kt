/*
 * Builds the next UI state by copying in the latest scanned devices, paired devices and
 * preferences. It keeps the current POS message only in presentation-display mode or while
 * connected.
 */
package com.zalvador.inzziicds.presentation.viewmodel

import com.zalvador.inzziicds.domain.BluetoothDevice
import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.domain.UserPreferences
import com.zalvador.inzziicds.domain.WorkMode

internal class CdsViewModelStateClosure :
    suspend (List<BluetoothDevice>, List<BluetoothDevice>, UserPreferences, BluetoothUiState) -> BluetoothUiState {
    override suspend fun invoke(
        scannedDevices: List<BluetoothDevice>,
        pairedDevices: List<BluetoothDevice>,
        preferences: UserPreferences,
        state: BluetoothUiState,
    ): BluetoothUiState {
        // Example: with a work mode that is not presentation display and isConnected false, the
        // message becomes empty. With either condition true, the existing posMessage is kept.
        val posMsg =
            if (!WorkMode.workModeIsPresentationDisplay(preferences.workMode) &&
                !state.isConnected
            )
                BluetoothMessage.emptyMessage()
            else state.posMessage
        return state.copy(
            scannedDevices = scannedDevices,
            pairedDevices = pairedDevices,
            posMessage = posMsg,
            userPreferences = preferences
        )
    }
}
