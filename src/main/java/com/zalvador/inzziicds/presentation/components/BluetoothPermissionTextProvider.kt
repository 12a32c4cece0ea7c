/*
 * Supplies the explanation text for the general Bluetooth permission request.
 */
package com.zalvador.inzziicds.presentation.components

class BluetoothPermissionTextProvider:PermissionTextProvider{
    override fun getDescription(isPermanentlyDeclined: Boolean): String {
        // True points the user to app settings, and false gives the plain reason for the request.
        return if(isPermanentlyDeclined) {
            "It seems you permanently declined bluetooth permission. You can go to the app settings to grant it."
        } else {
            "This app needs access to bluetooth so that can establish connections."
        }
    }
}
