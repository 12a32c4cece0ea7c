/*
 * Closed set of settings-page events, so a when over SettingsAction can be exhaustive, and each
 * variant carries only the value it applies.
 */
package com.zalvador.inzziicds.presentation.pages.settingspage

import com.zalvador.inzziicds.domain.DsPage
import com.zalvador.inzziicds.domain.TransactionListPosition
import com.zalvador.inzziicds.domain.WorkMode

sealed class SettingsAction {
    /**
     * A data object, since removal needs no payload; it still gets readable toString and equality.
     */
    data object RemoveBackOfficeIdAndPages : SettingsAction()
    data class BackOfficeId(val id: String) : SettingsAction()
    data class TransactionListPositionMode(val transactionListPosition: TransactionListPosition) :
        SettingsAction()

    data class ActiveWorkMode(val workMode: WorkMode) : SettingsAction()
    data class FullScreenContentActivation(val fullScreenContentActivation: Int) : SettingsAction()
    data class DarkMode(val darkMode: Boolean) : SettingsAction()
    /**
     * Pairs a page with the wanted flag, so one variant covers both enabling and disabling.
     */
    data class ActiveDsPage(val dsPage: DsPage, val active: Boolean) : SettingsAction()
    data class FullScreenActiveDsPage(val dsPage: DsPage, val active: Boolean) : SettingsAction()
}
