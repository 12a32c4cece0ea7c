package com.zalvador.inzziicds

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.zalvador.inzziicds.presentation.MainActivity
import com.zalvador.inzziicds.stubs.PosStandIn
import com.zalvador.inzziicds.stubs.runUntil
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf

/** What a user and the device do before the app starts: permissions granted, Bluetooth on. */
fun grantPermissionsAndBluetooth() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.POST_NOTIFICATIONS,
    )
    shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
}

/** The intent the launcher starts the app with. */
fun launcherIntent(): Intent = Intent.makeMainActivity(
    android.content.ComponentName(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
)

fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10_000) =
    check(runUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }) {
        "\"$text\" is not shown"
    }

/** Starts the app as the launcher does and connects the POS stand-in over Bluetooth. */
fun ComposeTestRule.withConnectedPos(block: (MainActivity, PosStandIn) -> Unit) {
    grantPermissionsAndBluetooth()
    ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
        waitForText("Connecting...")
        val pos = PosStandIn(ApplicationProvider.getApplicationContext(), this)
        scenario.onActivity { activity -> pos.connectOverBluetooth(activity) }
        scenario.onActivity { activity -> block(activity, pos) }
    }
}
