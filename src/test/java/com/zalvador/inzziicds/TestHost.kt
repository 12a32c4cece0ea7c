package com.zalvador.inzziicds

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalvador.inzziicds.presentation.MainActivity
import com.zalvador.inzziicds.stubs.PosStandIn
import com.zalvador.inzziicds.stubs.grantPermissionsAndBluetooth
import com.zalvador.inzziicds.stubs.launcherIntent
import com.zalvador.inzziicds.stubs.runUntil

/**
 * Polls through runUntil with substring matching; after the timeout, check throws
 * IllegalStateException naming the text.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10_000) =
    check(runUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }) {
        "\"$text\" is not shown"
    }

/** Starts the app as the launcher does and connects the POS stand-in over Bluetooth. */
fun ComposeTestRule.withConnectedPos(block: (MainActivity, PosStandIn) -> Unit) {
    grantPermissionsAndBluetooth()
    // use closes the scenario once block returns or throws.
    ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
        waitForText("Connecting...")
        val pos = PosStandIn(ApplicationProvider.getApplicationContext(), this)
        scenario.onActivity { activity -> pos.connectOverBluetooth(activity) }
        // Runs only after connectOverBluetooth has waited for the connected state.
        scenario.onActivity { activity -> block(activity, pos) }
    }
}
