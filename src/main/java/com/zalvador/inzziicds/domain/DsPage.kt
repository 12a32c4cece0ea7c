/*
 * Serializable page record: name, id, start time as hour and minute, and an active flag.
 */
package com.zalvador.inzziicds.domain

import kotlinx.serialization.Serializable

@Serializable
data class DsPage(
    val name: String,
    val id: String,
    val startHour: Int,
    val startMinute: Int,
    val active: Boolean
)
