/*
 * Serializable Swish payment holding the amount as text and an approval flag, both defaulting to
 * null.
 */
package com.zalvador.inzziicds.data.local

import kotlinx.serialization.Serializable

@Serializable
data class SwishPaymentData(
    val amount: String? = null,
    val isApproved: Boolean? = null
)
