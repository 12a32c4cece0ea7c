package com.zalvador.inzziicds.presentation.pages.settingspage

// Default content type: no type for any item.
object DsPageItemsDefaultKey : (item : Any?) -> Nothing? {
    /**
     * Always returns null, whatever the item, including a null item.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
