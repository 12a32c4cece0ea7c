package com.zalvador.inzziicds.presentation.pages.settingspage

class DsFullPageItemsContentType(private val contentType : (Any) -> Any?, private val items: List<Any>) : (index : Int)->Any? {
    override fun invoke(p1: Int): Any? {
        // The result may be null, and an index outside items throws.
        return contentType(items[p1])
    }
}
