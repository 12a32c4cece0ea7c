/*
 * Launches MainActivity under Robolectric after granting permissions and Bluetooth. It checks that
 * the first screen shows Connecting..., that the application is a CdsApplication and that the view
 * model reports a connecting state. A second launch checks an explicit intent that carries no
 * action.
 */
package com.zalvador.inzziicds

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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
        // use closes the scenario at the end of the block, even if an assertion fails.
        ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
            compose.waitForText("Connecting...")
            compose.onNodeWithText("Connecting...").assertExists()
            // onActivity runs each check on the main thread against the live activity.
            scenario.onActivity { assertTrue(it.application is CdsApplication) }
            scenario.onActivity { assertTrue(it.viewModel.state.value.isConnecting) }
        }
    }

    @Test
    fun startsFromAnExplicitIntentWithoutAnAction() {
        grantPermissionsAndBluetooth()
        // The intent is built from the component alone, so it has no action or category, and the
        // start must still reach the connecting text.
        ActivityScenario.launch<MainActivity>(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).use {
            compose.waitForText("Connecting...")
        }
    }
}
