package com.zalvador.inzziicds.data.local.userpreferences

import androidx.datastore.core.DataStore
import com.zalvador.inzziicds.domain.DsPage
import com.zalvador.inzziicds.domain.UserPreferences
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.first

/** The user's settings, kept in a DataStore of [UserPreferences]. */
class UserPreferencesRepository(
    private val dataStore: DataStore<UserPreferences>
) {
    suspend fun getInitialPreferences(): UserPreferences = dataStore.data.first()

    suspend fun saveState(
        workMode: String,
        transactionListPosition: String,
        darkMode: Boolean,
        fullScreenContentActivation: Int,
        branchOfficeId: String,
        dsPages: PersistentList<DsPage>,
        fullScreenDsPages: PersistentList<DsPage>,
    ) {
        dataStore.updateData {
            UserPreferences(
                workMode,
                transactionListPosition,
                darkMode,
                fullScreenContentActivation,
                branchOfficeId,
                dsPages,
                fullScreenDsPages
            )
        }
    }
}
