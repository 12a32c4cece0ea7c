/*
 * Serializable, immutable settings record where every field has a default; both page lists use a
 * custom persistent-list serializer.
 */
package com.zalvador.inzziicds.domain

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.Serializable

/**
 * workMode holds a WorkMode constant name as text, so its default must match an enum entry
 * exactly.
 */
@Serializable
data class UserPreferences(
    val workMode: String = "BluetoothServer",
    val transactionListPosition: String = "OnLeft",
    val darkMode: Boolean = true,
    val fullScreenContentActivation: Int = 60,
    val branchOfficeId: String = "",
    @Serializable(with = MyPersistentListSerializer::class)
    val dsPages: PersistentList<DsPage> = persistentListOf(),
    @Serializable(with = MyPersistentListSerializer::class)
    val fullScreenDsPages: PersistentList<DsPage> = persistentListOf(),
)
