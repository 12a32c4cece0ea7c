/*
 * The start example: plays the host's part for the app under Robolectric, no more. It grants the
 * permissions a user would, switches Bluetooth on (and adds a presentation display in presentation
 * mode), starts MainActivity as the launcher would, lets the POS stand-in play a file of sale
 * messages (one JSON message a line) and writes a PNG of the screen (and of the Presentation)
 * before the first message and after each one.
 *
 * Usage (README): mvn test-compile exec:java -Dexec.args="MODE MESSAGES [OUTPUT_DIR]"
 * with MODE bluetooth or presentation.
 */
package com.zalvador.inzziicds.stubs

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalvador.inzziicds.di.DataStoreModule
import com.zalvador.inzziicds.presentation.MainActivity
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDisplayManager

fun main(args: Array<String>) {
    if (args.size < 2 || args[0] !in setOf("bluetooth", "presentation")) {
        System.err.println("usage: MODE(bluetooth|presentation) MESSAGES_FILE [OUTPUT_DIR]")
        exitProcess(2)
    }
    System.setProperty("start.mode", args[0])
    System.setProperty("start.messages", File(args[1]).absolutePath)
    System.setProperty("start.output", File(args.getOrElse(2) { "target/screens" }).absolutePath)
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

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
    ComponentName(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
)

/** The file in which the app's DataStore keeps what the user has set. */
fun userPreferencesFile(): File =
    File(ApplicationProvider.getApplicationContext<Application>().filesDir, DataStoreModule.USER_PREFERENCES_FILE)
        .apply { parentFile!!.mkdirs() }

/** Plugs in a second screen that takes presentations; returns its display id. */
fun addPresentationDisplay(): Int {
    val id = ShadowDisplayManager.addDisplay("w1280dp-h800dp-land-mdpi")
    val displays = ApplicationProvider.getApplicationContext<Application>().getSystemService(DisplayManager::class.java)!!
    shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION)
    return id
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StartRun {
    /** Drives Compose's frames on a test clock, so the app's endless animations cannot stall the looper. */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val presentation = System.getProperty("start.mode") == "presentation"
        val messages = File(System.getProperty("start.messages")).readLines().filter { it.isNotBlank() }
        val output = File(System.getProperty("start.output")).apply { mkdirs() }
        SignageServerStandIn(File("stubs/signage/pages.json")).use { server ->
            System.setProperty("inzziicds.server", server.url)
            grantPermissionsAndBluetooth()
            if (presentation) {
                addPresentationDisplay()
                userPreferencesFile().writeText("""{"workMode":"PresentationDisplay"}""")
            }
            val scenario = ActivityScenario.launch<MainActivity>(launcherIntent())
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            val pos = PosStandIn(activity.application, compose)
            fun screens(n: Int) {
                pos.runUntil(1500) { false }
                activity.window.decorView.writePng(File(output, "screen-$n.png"))
                activity.viewModel.presentationDisplay?.window?.decorView?.writePng(File(output, "presentation-$n.png"))
            }
            if (presentation) {
                check(pos.runUntil { activity.viewModel.presentationDisplay?.isShowing == true }) {
                    "The Presentation did not show"
                }
                screens(0)
                pos.bindMessengerService()
            } else {
                screens(0)
                pos.connectOverBluetooth(activity)
            }
            messages.forEachIndexed { index, message ->
                pos.send(message)
                screens(index + 1)
            }
            println("Wrote ${output.listFiles()!!.size} PNGs to $output")
        }
    }

    private fun View.writePng(file: File) {
        file.outputStream().use { drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
