/*
 * Supplies the explanation text for the camera permission request.
 */
package com.zalvador.inzziicds.presentation.components

class CameraPermissionTextProvider:PermissionTextProvider{
    override fun getDescription(isPermanentlyDeclined: Boolean): String {
        // True points the user to app settings, and false gives the plain reason for the request.
        return if(isPermanentlyDeclined) {
            "It seems you permanently declined camera permission. You can go to the app settings to grant it."
        } else {
            "This app needs access to your camera so that your friends can see you in a call."
        }
    }
}
