package com.zalvador.inzziicds.data.remote

/**
 * Addresses of the signage server. The system property `inzziicds.server` (e.g.
 * `http://127.0.0.1:8080`) puts one server of this machine in place of the hosts below.
 */
object SignageServer {
    private val server: String? get() = System.getProperty("inzziicds.server")

    val apiUrl: String get() = (server ?: "https://api.signage-vendor.example") + "/DigitalSignage/"

    val displayPagesUrl: String get() = (server ?: "https://ds.signage-host.example") + "/Display/"

    val defaultPageUrl: String get() = (server ?: "https://vendor.example") + "/cds-page"

    fun displayPageUrl(branchOfficeId: String, pageId: String) =
        "$displayPagesUrl$branchOfficeId/$pageId"
}
