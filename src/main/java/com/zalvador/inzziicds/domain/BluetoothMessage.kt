package com.zalvador.inzziicds.domain

import com.zalvador.inzziicds.data.local.Sale
import com.zalvador.inzziicds.data.local.SaleItem
import com.zalvador.inzziicds.data.local.Totals
import kotlinx.serialization.Serializable

/** One message of the point of sale: the running sale. */
@Serializable
data class BluetoothMessage(
    val sale: Sale
) {
    companion object {
        fun emptyMessage() = BluetoothMessage(
            Sale(
                totals = Totals(SaleItem("", "", "", "", 0), SaleItem("", "", "", "", 0)),
                items = emptyList(),
                payments = emptyList(),
                pngDataForSwish = null,
                receiptURL = null
            )
        )
    }
}
