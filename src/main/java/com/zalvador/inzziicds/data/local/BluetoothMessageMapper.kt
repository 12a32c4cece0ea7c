/*
 * Converts Sale and BluetoothMessage values to and from JSON text with the default Json instance,
 * encoding output as UTF-8 bytes. Decoding errors propagate to the caller.
 */
package com.zalvador.inzziicds.data.local

import android.util.Log
import com.zalvador.inzziicds.domain.BluetoothMessage
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun String.toSale(): Sale {
    return Json.decodeFromString<Sale>(this)
}

fun Sale.toByteArray(): ByteArray {
    return Json.encodeToString(this).encodeToByteArray()
}

fun String.toBluetoothMessage(isFromLocalUser: Boolean): BluetoothMessage {
    Log.i("dev", "encoded msg: $this")
    val decoded = Json.decodeFromString<BluetoothMessage>(this)
    Log.i("dev", "decoded msg: $decoded")
    return decoded
}

fun BluetoothMessage.toByteArray(): ByteArray {
    return Json.encodeToString(this).encodeToByteArray()
}
