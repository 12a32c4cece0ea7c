/*
 * Keeps process-wide static references, with the application context stored once the application
 * starts.
 */
package com.zalvador.inzziicds

import android.content.Context
import android.hardware.display.DisplayManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class CdsApplication : Hilt_CdsApplication() {
    companion object {
        lateinit var displayManager: DisplayManager
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Reading appContext before this assignment throws UninitializedPropertyAccessException,
        // because it is a lateinit property.
        appContext = applicationContext
    }
}
