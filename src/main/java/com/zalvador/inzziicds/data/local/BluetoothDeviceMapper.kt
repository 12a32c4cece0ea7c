/*
 * Maps a platform Bluetooth device to the domain model, copying its name and address.
 */
package com.zalvador.inzziicds.data.local

import com.zalvador.inzziicds.domain.BluetoothDevice

fun android.bluetooth.BluetoothDevice.toBluetoothDeviceDomain(): BluetoothDevice {
    return BluetoothDevice(
        name = name,
        address = address
    )
}
