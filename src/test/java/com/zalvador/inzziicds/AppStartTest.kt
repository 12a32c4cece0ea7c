package com.zalvador.inzziicds

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.zalvador.inzziicds.presentation.MainActivity
import com.zalvador.inzziicds.stubs.grantPermissionsAndBluetooth
import com.zalvador.inzziicds.stubs.launcherIntent
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsThroughHiltAndReachesTheDisplayPage() {
        grantPermissionsAndBluetooth()
        ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
            compose.waitForText("Connecting...")
            compose.onNodeWithText("Connecting...").assertExists()
            scenario.onActivity { assertTrue(it.application is CdsApplication) }
        }
    }
}
