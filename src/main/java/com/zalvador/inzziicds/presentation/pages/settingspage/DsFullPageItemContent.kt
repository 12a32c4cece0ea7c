/*
 * Renders one lazy-list row by taking the DsPage at the given index and drawing it as a
 * DsFullPageCard that fills the available width with 10 dp padding.
 */
package com.zalvador.inzziicds.presentation.pages.settingspage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalvador.inzziicds.domain.DsPage

/**
 * changeSettings is never called here; it is only passed on to each card.
 */
class DsFullPageItemContent(private val items: List<DsPage>, private val changeSettings: (settingId: Boolean) -> Unit) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid index into items; an out-of-range index throws.
        val page = items[index]
        DsFullPageCard(page = page, modifier = Modifier.fillMaxWidth().padding(10.dp), changeSettings)
    }
}
