package com.zalvador.inzziicds.presentation.components

interface PermissionTextProvider {
    fun getDescription(isPermanentlyDeclined: Boolean): String
}
