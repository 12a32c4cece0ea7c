/*
 * Covers settings and signage media against server, which is built fresh for each test from
 * pages.json and reached through a system property. The tests save and reload preferences, fetch a
 * branch office's pages into both page lists and the cache, and load cached pages on the display
 * page. They also check that rotation skips inactive pages and wraps, and the rules for full
 * width, page removal, an empty field and a failed fetch. Most tests share fetchPagesOfBranch and
 * the drawer and tab helpers.
 */
package com.zalvador.inzziicds

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesSerializer
import com.zalvador.inzziicds.data.remote.SignageServer
import com.zalvador.inzziicds.presentation.MainActivity
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import com.zalvador.inzziicds.presentation.pages.webview.CachingWebViewClient
import com.zalvador.inzziicds.stubs.SignageServerStandIn
import com.zalvador.inzziicds.stubs.grantPermissionsAndBluetooth
import com.zalvador.inzziicds.stubs.launcherIntent
import com.zalvador.inzziicds.stubs.runUntil
import com.zalvador.inzziicds.stubs.userPreferencesFile
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingsAndMediaTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: SignageServerStandIn
    /**
     * Ids of the three pages in pages.json, in list order. Rotation and full-width checks compare
     * currentPageId() with them.
     */
    private val breakfast = "6f1c2a0e-0b7d-4f4e-9a11-3c2d5e7f8a01"
    private val lunch = "6f1c2a0e-0b7d-4f4e-9a11-3c2d5e7f8a02"
    private val coffee = "6f1c2a0e-0b7d-4f4e-9a11-3c2d5e7f8a03"

    @Before
    fun startServer() {
        server = SignageServerStandIn(File("stubs/signage/pages.json"))
        // Set before any activity starts. stopServer clears it so later tests are not pointed at a
        // closed server.
        System.setProperty("inzziicds.server", server.url)
        grantPermissionsAndBluetooth()
    }

    @After
    fun stopServer() {
        System.clearProperty("inzziicds.server")
        server.close()
    }

    private fun ComposeTestRule.openFromDrawer(page: String) {
        // Drawer items are selectable, which separates them from tabs with the same text, such as
        // Settings.
        onNode(hasText(page) and isSelectable()).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun ComposeTestRule.openTab(tab: String) {
        // Tabs are clickable but not selectable, the opposite of drawer items.
        onNode(hasText(tab) and hasClickAction() and !isSelectable()).performClick()
    }

    /** Ticks or unticks a page in the half-screen list (the first of the two page lists). */
    private fun ComposeTestRule.toggleHalfScreenPage(name: String) {
        // Both lists show the same names after a fetch, so index 0 relies on the half-screen list
        // being composed first.
        onAllNodes(hasText(name) and isToggleable())[0].performClick()
    }

    private fun fetchPagesOfBranch(activity: MainActivity) {
        compose.openFromDrawer("Settings")
        compose.waitForText("Media")
        compose.openTab("Media")
        // onNode needs exactly one text field on the Media tab, and that field takes the branch
        // office id.
        compose.onNode(hasSetTextAction()).performTextInput("1001")
        compose.onNodeWithText("Fetch DsPages from Cloud").performClick()
        // check fails the test unless the full-screen list reaches the three pages of pages.json.
        check(compose.runUntil { activity.viewModel.userPreferences.value.fullScreenDsPages.size == 3 })
    }

    @Test
    fun settingsAreSavedAndReadBackAfterARestart() {
        ActivityScenario.launch<MainActivity>(launcherIntent()).use {
            compose.waitForText("Connecting...")
            // Without a presentation display the drawer has no Presentation Display entry, and
            // settings offer no such work mode.
            compose.onNodeWithText("Presentation Display").assertDoesNotExist()
            compose.openFromDrawer("Settings")
            compose.waitForText("Select Work Mode:")
            compose.onNodeWithText("Presentation display").assertDoesNotExist()
            // onNode expects a single toggleable node here, the dark mode switch, which is saved
            // as false afterwards.
            compose.onNode(isToggleable()).performClick()
            compose.onNodeWithText("Transaction List on right").performClick()
            // Clearing first makes the field hold 15 rather than 15 appended to the old value.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput("15")
            // The file is read only after going Home and after use has closed the scenario.
            compose.onNodeWithContentDescription("Home").performClick()
            compose.waitForText("Connecting...")
        }
        // Reading the file through the serializer checks what was written, not just the in-memory
        // state.
        val saved = runBlocking { UserPreferencesSerializer.readFrom(userPreferencesFile().inputStream()) }
        assertEquals(listOf(false, "OnRight", 15), listOf(saved.darkMode, saved.transactionListPosition, saved.fullScreenContentActivation))
        ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
            compose.waitForText("Connecting...")
            // A fresh launch must read back preferences equal to the saved ones.
            scenario.onActivity { assertEquals(saved, it.viewModel.userPreferences.value) }
            // the list is on the right now
            val width = compose.onNodeWithText("Connecting...").fetchSemanticsNode().boundsInRoot.left
            // A left edge past 640 on a 1280 wide screen puts the Connecting... text in the right
            // half.
            assertTrue(width > 640f)
        }
    }

    @Test
    fun fetchedPagesFillBothListsAndTheCacheUntilRestartAppClearsIt() {
        ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
            compose.waitForText("Connecting...")
            scenario.onActivity { activity ->
                fetchPagesOfBranch(activity)
                val prefs = activity.viewModel.userPreferences.value
                // The fetch puts the same three pages, in server order, into both lists.
                assertEquals(listOf("Breakfast menu", "Lunch offers", "Coffee of the week"), prefs.dsPages.map { it.name })
                assertEquals(prefs.dsPages, prefs.fullScreenDsPages)
                val urls = prefs.dsPages.map { SignageServer.displayPageUrl("1001", it.id) }
                // displayPageUrl builds each page's URL for branch 1001, and all three must end up
                // cached.
                assertTrue(compose.runUntil { urls.all(activity.viewModel.cacheManager::isPageCached) })
                compose.waitForText("Coffee of the week")
                compose.openTab("Settings")
                compose.onNodeWithText("Restart App").performClick()
                // Restart App must leave none of those URLs cached.
                assertTrue(compose.runUntil { urls.none(activity.viewModel.cacheManager::isPageCached) })
            }
        }
    }

    @Test
    fun displayPageLoadsTheBranchOfficesCurrentPageServedFromTheCache() {
        ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
            compose.waitForText("Connecting...")
            scenario.onActivity { activity ->
                val webView = activity.window.decorView.webViews().single()
                // Before any fetch the single WebView shows SignageServer.defaultPageUrl.
                assertEquals(SignageServer.defaultPageUrl, shadowOf(webView).lastLoadedUrl)
                fetchPagesOfBranch(activity)
                compose.onNodeWithContentDescription("Home").performClick()
                val url = SignageServer.displayPageUrl("1001", breakfast)
                // The tree is walked again on each poll, so a WebView created after the fetch is
                // still found.
                assertTrue(compose.runUntil { shadowOf(activity.window.decorView.webViews().single()).lastLoadedUrl == url })
                assertTrue(compose.runUntil { activity.viewModel.cacheManager.isPageCached(url) })
                // A fresh CachingWebViewClient on the same cacheManager must answer from cache
                // with the page body from pages.json.
                val client = CachingWebViewClient(activity.viewModel.cacheManager)
                val response = client.shouldInterceptRequest(null, request(url))!!
                assertEquals("<html><body><h1>Breakfast menu</h1></body></html>", response.data.reader().readText())
                val requestsBefore = server.requests.size
                client.shouldInterceptRequest(null, request(url))
                // A second interception must not add to server.requests, so cached pages are
                // served without a new request.
                assertEquals(requestsBefore, server.requests.size)
            }
        }
    }

    @Test
    fun rotationSkipsInactivePagesAndWraps() {
        ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
            compose.waitForText("Connecting...")
            scenario.onActivity { activity ->
                fetchPagesOfBranch(activity)
                // first page unticked, last page ticked in the half-screen list
                compose.waitForText("Coffee of the week")
                compose.toggleHalfScreenPage("Breakfast menu")
                compose.toggleHalfScreenPage("Coffee of the week")
                // After the two toggles the active flags read false, true, true.
                assertTrue(compose.runUntil { activity.viewModel.userPreferences.value.dsPages.map { it.active } == listOf(false, true, true) })
                compose.onNodeWithContentDescription("Home").performClick()
                compose.waitForText("Connecting...")
                val seen = mutableListOf<String>()
                // Five samples taken 20_000 apart on the main clock must read Lunch, Coffee,
                // Lunch, Coffee, Lunch. Rotation wraps after Coffee and never shows the inactive
                // Breakfast.
                repeat(5) {
                    compose.waitForIdle()
                    seen += activity.viewModel.mediaContent.value.currentPageId()
                    compose.mainClock.advanceTimeBy(20_000)
                }
                assertEquals(listOf(lunch, coffee, lunch, coffee, lunch), seen)
                // with every page unticked the rotation falls back to the first page; should it spin
                // instead, a helper thread ticks Lunch after 20 s so that the test ends and fails
                val vm = activity.viewModel
                // Every active page is unticked through onAction, leaving none active.
                vm.userPreferences.value.dsPages.filter { it.active }.forEach { vm.onAction(SettingsAction.ActiveDsPage(it, false)) }
                val released = CountDownLatch(1)
                thread { if (!released.await(20, TimeUnit.SECONDS)) vm.onAction(SettingsAction.ActiveDsPage(vm.userPreferences.value.dsPages[1], true)) }
                // One 20_000 step, after which countDown releases the helper thread without any
                // effect.
                compose.mainClock.advanceTimeBy(20_000)
                released.countDown()
                // With no active page the current page is the first one, breakfast.
                assertEquals(breakfast, vm.mediaContent.value.currentPageId())
            }
        }
    }

    @Test
    fun settingRulesFullWidthListRemovalAndEmptySeconds() {
        ActivityScenario.launch<MainActivity>(launcherIntent()).use { scenario ->
            compose.waitForText("Connecting...")
            scenario.onActivity { activity ->
                fetchPagesOfBranch(activity)
                val vm = activity.viewModel
                compose.openTab("Settings")
                compose.onNode(hasSetTextAction()).performTextClearance()
                // An empty field is saved as -1.
                assertTrue(compose.runUntil { vm.userPreferences.value.fullScreenContentActivation == -1 })
                // full width takes its page from the full-screen list
                compose.openTab("Media")
                compose.toggleHalfScreenPage("Breakfast menu")
                assertTrue(compose.runUntil { !vm.userPreferences.value.dsPages[0].active })
                // Page 0 is off only in the half-screen list, so pageActive(0) turns true as soon
                // as setFullWidthContent(true) switches lists.
                assertFalse(vm.pageActive(0))
                vm.setFullWidthContent(true)
                assertTrue(vm.pageActive(0))
                // Index 0 must then resolve to breakfast.
                vm.setCurrentPageId(0)
                assertEquals(breakfast, vm.mediaContent.value.currentPageId())
                compose.onNodeWithText("Remove Branch Office Id and Pages").performClick()
                val prefs = vm.userPreferences.value
                // Removal empties the branch office id and both page lists.
                assertEquals(listOf("", 0, 0), listOf(prefs.branchOfficeId, prefs.dsPages.size, prefs.fullScreenDsPages.size))
                // a fetch that cannot reach the server leaves the app running and the lists as they were
                server.close()
                compose.onNode(hasSetTextAction()).performTextInput("1001")
                compose.onNodeWithText("Fetch DsPages from Cloud").performClick()
                // The block never returns true, so 3_000 passes and a late reply would have time
                // to land.
                compose.runUntil(3_000) { false }
                assertEquals(0, vm.userPreferences.value.dsPages.size)
            }
        }
    }

    /**
     * A minimal GET request for the main frame with no headers, enough for shouldInterceptRequest
     * to look up url.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Collects every WebView under this view, depth first, in child order.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }
}
