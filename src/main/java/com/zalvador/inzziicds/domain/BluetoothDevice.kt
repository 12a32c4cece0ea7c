package com.zalvador.inzziicds.domain

data class BluetoothDevice(
    val name: String?,
    val address: String
)
