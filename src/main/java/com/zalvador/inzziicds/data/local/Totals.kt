/*
 * Serializable total, tax and discount SaleItems, where discount defaults to one built from empty
 * strings, 0 and null.
 */
package com.zalvador.inzziicds.data.local

import kotlinx.serialization.Serializable

@Serializable
data class Totals(
    val total: SaleItem,
    val tax: SaleItem,
    val discount: SaleItem = SaleItem("", "", "", "", 0, null)
)
