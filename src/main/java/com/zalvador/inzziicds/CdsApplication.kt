package com.zalvador.inzziicds

import android.app.Application
import android.content.Context
import android.hardware.display.DisplayManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class CdsApplication : Application() {
    companion object {
        lateinit var displayManager: DisplayManager
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }
}
