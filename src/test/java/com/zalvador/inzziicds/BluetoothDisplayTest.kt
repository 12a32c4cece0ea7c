/*
 * Drives the main screen through a connected pos. Each test sends lines of offers.jsonl and waits
 * for text in the sale list. The tests cover the switch between the list and full-width signage
 * after inactivity, the link of an unpaired device, and the server waiting again after the pos
 * disconnects.
 */
package com.zalvador.inzziicds

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.zalvador.inzziicds.stubs.runUntil
import com.zalvador.inzziicds.stubs.userPreferencesFile
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BluetoothDisplayTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Each line is sent as one whole message, and the tests pick them by index.
     */
    private val offers = File("stubs/sales/offers.jsonl").readLines()

    @Test
    fun saleListFollowsThePosMessages() = compose.withConnectedPos { _, pos ->
        pos.send(offers[0])
        compose.waitForText("Chocolate muffin")
        pos.send(offers[1])
        compose.waitForText("Orange juice")
        // All of these texts from the second message must be on screen together. onNodeWithText
        // fails if a text is missing or shown more than once.
        compose.onNodeWithText("2 for 4.50").assertExists()
        compose.onNodeWithText("6.00").assertExists()
        compose.onNodeWithText("Order discount 10%").assertExists()
        compose.onNodeWithText("22.63").assertExists()
        compose.onNodeWithText("Muffin -20%").assertExists()
        compose.onNodeWithText("Extra bacon").assertExists()
    }

    @Test
    fun signageTakesTheFullWidthAfterTheInactivityTimeAndANewMessageBringsTheListBack() {
        // Written before the activity starts, so the view model reads an inactivity time of 1 for
        // fullScreenContentActivation.
        userPreferencesFile().writeText("""{"fullScreenContentActivation":1}""")
        compose.withConnectedPos { activity, pos ->
            pos.send(offers[0])
            compose.waitForText("Chocolate muffin")
            // runUntil returns whether the condition came true in time. Full width must turn on
            // with no further message.
            assertTrue(compose.runUntil { activity.viewModel.mediaContent.value.fullWidthContent })
            pos.send(offers[1])
            // A new message must clear full width within a limit of 2_000.
            assertTrue(compose.runUntil(2_000) { !activity.viewModel.mediaContent.value.fullWidthContent })
            compose.waitForText("Orange juice")
            // two messages in a row start one wait, not two that switch the full width on and off again
            pos.send(offers[0])
            assertTrue(compose.runUntil { activity.viewModel.mediaContent.value.fullWidthContent })
            // This runUntil must time out. Any moment without full width in the 3_000 window fails
            // the test.
            assertFalse(compose.runUntil(3_000) { !activity.viewModel.mediaContent.value.fullWidthContent })
        }
    }

    @Test
    fun aLinkFromAnUnpairedDeviceIsShownAsAnError() = compose.withConnectedPos { activity, pos ->
        val stranger = activity.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("66:55:44:33:22:11")
        // An ACL_CONNECTED broadcast for a device the adapter has not paired must raise the error
        // toast within 5_000.
        activity.applicationContext.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, stranger))
        assertTrue(pos.runUntil(5_000) { ShadowToast.getTextOfLatestToast() == "Can't connect to a non-paired device." })
    }

    @Test
    fun serverWaitsAgainAfterThePosLeaves() = compose.withConnectedPos { activity, pos ->
        pos.send(offers[0])
        compose.waitForText("Chocolate muffin")
        pos.disconnect()
        // Connecting... showing again after the disconnect means the server is waiting for a new
        // link.
        compose.waitForText("Connecting...")
        pos.connectOverBluetooth(activity)
        // isConnected must already be true when connectOverBluetooth returns, and the next message
        // must reach the list.
        assertTrue(activity.viewModel.state.value.isConnected)
        pos.send(offers[1])
        compose.waitForText("Orange juice")
    }
}
