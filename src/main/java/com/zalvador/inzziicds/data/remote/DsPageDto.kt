package com.zalvador.inzziicds.data.remote

import com.zalvador.inzziicds.domain.DsPage
import kotlinx.serialization.Serializable

/** A display page of a branch office, as the signage server lists it. */
@Serializable
data class DsPageDto(
    val name: String,
    val id: String,
    val startHour: Int,
    val startMinute: Int,
    val active: Boolean
)

fun DsPageDto.toDsPage(): DsPage = DsPage(name, id, startHour, startMinute, active)
