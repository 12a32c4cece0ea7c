/*
 * Supplies the explanation text for the Bluetooth connect permission request.
 */
package com.zalvador.inzziicds.presentation.components

class BluetoothConnectPermissionTextProvider:PermissionTextProvider{
    override fun getDescription(isPermanentlyDeclined: Boolean): String {
        // True picks the text that sends the user to app settings, and false picks the plain
        // reason for the request.
        return if(isPermanentlyDeclined) {
            "It seems you permanently declined permission to connect bluetooth . You can go to the app settings to grant it."
        } else {
            "This app needs access to bluetooth connection so that can communicate with other devices."
        }
    }
}
