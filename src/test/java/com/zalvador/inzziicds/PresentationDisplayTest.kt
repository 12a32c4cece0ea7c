/*
 * Runs MainActivity in presentation display mode with a second display added. Each test goes
 * through launch, which waits until the view model's presentation is showing. The tests check the
 * sale list arriving through the messenger service, the ready intent sent once, the UI alive
 * query, the presentation following its display as it is removed, added or changed, and the drawer
 * and settings entries for this mode.
 */
package com.zalvador.inzziicds

import android.app.Application
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalvador.inzziicds.data.local.CdsUiState
import com.zalvador.inzziicds.data.local.messengerservice.MessengerService
import com.zalvador.inzziicds.presentation.MainActivity
import com.zalvador.inzziicds.stubs.PosStandIn
import com.zalvador.inzziicds.stubs.addPresentationDisplay
import com.zalvador.inzziicds.stubs.grantPermissionsAndBluetooth
import com.zalvador.inzziicds.stubs.launcherIntent
import com.zalvador.inzziicds.stubs.runUntil
import com.zalvador.inzziicds.stubs.userPreferencesFile
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PresentationDisplayTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Both are lazy, so they are built on first use inside a test rather than when the class is
     * constructed.
     */
    private val app by lazy { ApplicationProvider.getApplicationContext<Application>() }
    private val pos by lazy { PosStandIn(app, compose) }
    /**
     * The id of the display added in setup, which tests later remove or change.
     */
    private var displayId = 0

    @Before
    fun presentationModeWithASecondScreen() {
        grantPermissionsAndBluetooth()
        displayId = addPresentationDisplay()
        // Saved before launch so the view model starts in PresentationDisplay work mode.
        userPreferencesFile().writeText("""{"workMode":"PresentationDisplay"}""")
    }

    private fun launch(intent: Intent, block: (MainActivity) -> Unit) {
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                assertTrue(pos.runUntil { activity.viewModel.presentationDisplay?.isShowing == true })
                block(activity)
            }
        }
    }

    @Test
    fun messagesThroughMessengerServiceReachThePresentationsSaleList() = launch(launcherIntent()) {
        pos.bindMessengerService()
        // The message goes through the bound messenger service, and its sale must reach the list
        // on the presentation.
        pos.send(File("stubs/sales/offers.jsonl").readLines()[1])
        compose.waitForText("Orange juice")
        compose.onNodeWithText("22.63").assertExists()
    }

    @Test
    fun cdsReadyGoesToThePosOnceAfterThePresentationShows() = launch(pos.launchIntent()) {
        val started = mutableListOf<Intent>()
        // The block never returns true, so the full 3_000 passes. Each check drains every started
        // activity, so a repeated start would be collected as well.
        pos.runUntil(3_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            false
        }
        // Exactly one start must be recorded, with the ready action, aimed at the POS package.
        assertEquals(listOf("com.zalvador.pos.ACTION_CDS_READY"), started.map { it.action })
        assertEquals("com.zalvador.pos", started.single().`package`)
    }

    @Test
    fun uiAliveIsAnsweredWhileMainActivityLives() {
        // Calls the provider by its authority and METHOD_ALIVE. The result must not be null, and
        // its EXTRA_ALIVE flag is returned.
        fun alive() = app.contentResolver.call(Uri.parse("content://${CdsUiState.AUTHORITY}"), CdsUiState.METHOD_ALIVE, null, null)!!
            .getBoolean(CdsUiState.EXTRA_ALIVE)
        launch(launcherIntent()) { assertTrue(alive()) }
        // Once use has closed the scenario the activity is gone, and the same call must answer
        // false.
        assertFalse(alive())
    }

    @Test
    fun presentationIsShownAgainWhenItsDisplayComesBack() = launch(launcherIntent()) { activity ->
        val first = activity.viewModel.presentationDisplay
        ShadowDisplayManager.removeDisplay(displayId)
        // Removing the display must clear presentationDisplay.
        assertTrue(pos.runUntil { activity.viewModel.presentationDisplay == null })
        addPresentationDisplay()
        assertTrue(pos.runUntil { activity.viewModel.presentationDisplay?.isShowing == true })
        // The presentation shown on the new display must be a different object from the first.
        assertTrue(first !== activity.viewModel.presentationDisplay)
    }

    @Test
    fun aPresentationMovedToAnotherDisplayIsTheOnlyOneShown() = launch(launcherIntent()) { activity ->
        val second = addPresentationDisplay()
        // Setting the first display's flags to 0 drops its presentation flag, so the presentation
        // must move to the second display.
        shadowOf(app.getSystemService(DisplayManager::class.java)!!.getDisplay(displayId)).setFlags(0)
        assertTrue(pos.runUntil { activity.viewModel.presentationDisplay?.display?.displayId == second })
        // 3_000 passes before counting, so a late extra dialog would have time to show.
        pos.runUntil(3_000) { false }
        // Exactly one dialog may be showing, and the messenger service must still report the
        // display ready.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        assertTrue(MessengerService.isPresentationDisplayReady())
    }

    @Test
    fun drawerAndSettingsOfferPresentationModeWithAPresentationDisplay() = launch(launcherIntent()) {
        // In this mode the drawer offers Presentation Display but no Display entry, and settings
        // list the Presentation display work mode.
        compose.onNode(hasText("Display") and isSelectable()).assertDoesNotExist()
        compose.onNode(hasText("Settings") and isSelectable()).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("Select Work Mode:")
        compose.onNodeWithText("Presentation display").assertExists()
        compose.onNode(hasText("Presentation Display") and isSelectable()).assertExists()
    }
}
