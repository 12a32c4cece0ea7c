/*
 * Adapts a key function over index and item to the index-only key lambda a lazy list takes,
 * looking the item up in items.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import com.zalvador.inzziicds.data.local.SaleItem

class SaleScreenItemKey(
    private val key: (Int, SaleItem) -> Any,
    private val items: List<SaleItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
