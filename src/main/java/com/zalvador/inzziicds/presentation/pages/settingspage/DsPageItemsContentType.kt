/*
 * Maps a list index to a content type by applying contentType to the item at that index.
 */
package com.zalvador.inzziicds.presentation.pages.settingspage

class DsPageItemsContentType(private val contentType : (Any) -> Any?, private val items: List<Any>) : (index : Int)->Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
