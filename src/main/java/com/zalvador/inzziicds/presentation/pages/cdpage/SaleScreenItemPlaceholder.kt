/*
 * Index-to-null lambda that still reads items[index], so an out-of-range index throws instead of
 * returning null.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import com.zalvador.inzziicds.data.local.SaleItem

class SaleScreenItemPlaceholder(
    private val items: List<SaleItem>,
) : (Int) -> Nothing? {
    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
