/*
 * Picks which stored page id is current: the full-width id when fullWidthContent is true,
 * otherwise the regular id.
 */
package com.zalvador.inzziicds.domain

data class MediaContent(
    val fullWidthContent: Boolean = false,
    val currentPageId: String = "",
    val currentFullPageId: String = "",
) {
    fun currentPageId() = if (fullWidthContent) currentFullPageId else currentPageId

}
