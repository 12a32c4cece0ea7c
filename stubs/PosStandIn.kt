/*
 * Stand-in for the point-of-sale app (package com.zalvador.pos, not ours), for the start example
 * and the tests under Robolectric. BluetoothServer mode: it connects to the display's RFCOMM server
 * through Robolectric's Bluetooth shadows and writes each JSON sale message to the socket.
 * PresentationDisplay mode: it binds MessengerService and sends each message. It can also start
 * the display app the way the POS does.
 */
package com.zalvador.inzziicds.stubs

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.zalvador.inzziicds.data.local.AndroidBluetoothController
import com.zalvador.inzziicds.data.local.messengerservice.MessengerService
import com.zalvador.inzziicds.presentation.MainActivity
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
import java.time.Duration
import java.util.concurrent.BlockingQueue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.util.ReflectionHelpers

class PosStandIn(private val context: Context, private val compose: ComposeTestRule) {
    companion object {
        const val POS_ADDRESS = "00:11:22:AA:BB:CC"
        const val ACTION_LAUNCHED_FROM_POS = "com.zalvador.inzziicds.ACTION_LAUNCHED_FROM_POS"
    }

    /** Lets the app run until [done] or the time is up (see [ComposeTestRule.runUntil]). */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean) = compose.runUntil(timeoutMs, done)

    private var socket: BluetoothSocket? = null
    private var messenger: Messenger? = null

    /** The intent with which the POS starts the display app. */
    fun launchIntent(): Intent = Intent(ACTION_LAUNCHED_FROM_POS)
        .setComponent(ComponentName(context, MainActivity::class.java))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Connects, as the POS device, to the RFCOMM server the display listens on. */
    fun connectOverBluetooth(activity: MainActivity) {
        val controller = field<AndroidBluetoothController>(activity.viewModel, CdsViewModel::class.java, "bluetoothController")
        var serverSocket: BluetoothServerSocket? = null
        check(runUntil {
            serverSocket = field(controller, AndroidBluetoothController::class.java, "currentServerSocket")
            serverSocket != null
        }) { "The display is not listening for the POS" }
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        val device = adapter.getRemoteDevice(POS_ADDRESS)
        val posSocket = connectedSocket(device)
        shadowOf(adapter).setBondedDevices(setOf(device))
        ReflectionHelpers.getField<BlockingQueue<BluetoothSocket>>(shadowOf(serverSocket), "sockets")
            .offer(posSocket)
        socket = posSocket
        context.sendBroadcast(aclIntent(BluetoothDevice.ACTION_ACL_CONNECTED, device))
        runUntil { activity.viewModel.state.value.isConnected }
    }

    /** The system's broadcast of a link coming up or going down. */
    private fun aclIntent(action: String, device: BluetoothDevice) =
        Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)

    /** Binds the display's MessengerService, as the POS on the same device does. */
    fun bindMessengerService() {
        val intent = Intent(context, MessengerService::class.java)
        val service = Robolectric.buildService(MessengerService::class.java, intent).create().get()
        messenger = Messenger(service.onBind(intent))
    }

    /** Sends one JSON sale message over whichever link is up. */
    fun send(json: String) {
        val bluetooth = socket
        if (bluetooth != null) {
            shadowOf(bluetooth).inputStreamFeeder.apply {
                write(json.toByteArray())
                flush()
            }
        } else {
            val message = Message.obtain().apply {
                data = Bundle().apply { putString(MessengerService.KEY_JSON, json) }
            }
            checkNotNull(messenger) { "Not connected to the display" }.send(message)
        }
    }

    /** Leaves the Bluetooth link: the display sees the end of its stream. */
    fun disconnect() {
        socket?.let {
            shadowOf(it).inputStreamFeeder.close()
            context.sendBroadcast(aclIntent(BluetoothDevice.ACTION_ACL_DISCONNECTED, it.remoteDevice))
        }
        socket = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(owner: Any, type: Class<*>, name: String): T =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T
}

/** A Robolectric socket to [device], connected, whose input the test feeds through its shadow. */
fun connectedSocket(device: BluetoothDevice): BluetoothSocket =
    ReflectionHelpers.callStaticMethod<BluetoothSocket>(
        ShadowBluetoothSocket::class.java, "create",
        ReflectionHelpers.ClassParameter.from(BluetoothDevice::class.java, device)
    ).apply { connect() }

/** Lets the app's frames and main looper (both clocks 50 ms a step) and IO threads run until [done] or the time is up. */
fun ComposeTestRule.runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        mainClock.advanceTimeBy(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(10)
    }
    return done()
}
