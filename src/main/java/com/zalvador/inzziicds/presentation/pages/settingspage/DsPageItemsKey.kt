/*
 * Maps a list index to a key by applying key to the item there.
 */
package com.zalvador.inzziicds.presentation.pages.settingspage

class DsPageItemsKey(private val key : (Any) -> Any, private val items : List<Any>) : (index : Int)->Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
