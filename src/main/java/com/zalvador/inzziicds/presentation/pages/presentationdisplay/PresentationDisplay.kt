/*
 * Shows Compose content on a secondary Display by extending Presentation, a dialog that supplies
 * no lifecycle or saved-state owner, so the class acts as both itself. The init block subscribes
 * to MessengerService.BUS and sends each non-empty JSON message to
 * CdsViewModel.updatePresentationState. onCreate builds a ComposeView that renders
 * PresentationDisplayPage from view-model and StateHolder state. show moves the lifecycle to
 * RESUMED, and dismiss unsubscribes and moves it to DESTROYED. While composed, GetPageWithTimer
 * rotates the current page through the view model.
 */
package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Window
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.zalvador.inzziicds.data.local.messengerservice.MessengerService
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
import kotlinx.coroutines.delay

class PresentationDisplay(
    outerContext: Context,
    display: Display,
    private val cdsViewModel: CdsViewModel,
    val themeValue: Int
) : Presentation(outerContext, display, themeValue), LifecycleOwner, SavedStateRegistryOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * The restore runs at construction with no saved bundle, while the registry is still
     * INITIALIZED.
     */
    private val savedStateRegistryController = SavedStateRegistryController.create(this).apply { performRestore(null) }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    /**
     * Empty strings are dropped before they reach the view model.
     */
    private val busObserver = Observer<String> { json ->
        if (json.isEmpty()) return@Observer
        cdsViewModel.updatePresentationState(json)
    }

    init {
        cdsViewModel.connectionEstablishedPresentationDisplay(true)
        // observeForever ignores any lifecycle, so this observer stays registered until dismiss
        // removes it.
        MessengerService.BUS.observeForever(busObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        val composeView = ComposeView(context).apply {
            // ComposeView looks these owners up in the view tree when attached, and this dialog
            // window sets neither.
            setViewTreeLifecycleOwner(this@PresentationDisplay)
            setViewTreeSavedStateRegistryOwner(this@PresentationDisplay)
            setContent {
                CompositionLocalProvider(LocalLifecycleOwner provides this@PresentationDisplay) {
                    GetPageWithTimer()
                    val mediaContent by cdsViewModel.mediaContent.collectAsStateWithLifecycle()
                    val bluetoothState by StateHolder.state.collectAsState()
                    MaterialTheme {
                        PresentationDisplayPage(
                            darkTheme = cdsViewModel.getDarkMode(),
                            viewModel = cdsViewModel,
                            mediaContent = mediaContent,
                            state = bluetoothState
                        )
                    }
                }
            }
        }
        setContentView(composeView)
    }
    /**
     * collectAsStateWithLifecycle collects only while at least STARTED, so mediaContent updates
     * only after show has moved the state to RESUMED.
     */
    override fun show() { super.show(); lifecycleRegistry.currentState = Lifecycle.State.RESUMED }
    override fun dismiss() {
        // Any exception from removal is swallowed, so dismiss still reaches DESTROYED and
        // super.dismiss.
        try { MessengerService.BUS.removeObserver(busObserver) } catch (_: Exception) {}
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.dismiss()
    }

    // Every 20 seconds shows the next active page; once the index runs past
    // the page count it wraps to the first active page from the start. With no
    // active page it shows the first page.
    @Composable
    fun GetPageWithTimer() {
        // This plain local is captured by the effect below, and LaunchedEffect(Unit) never
        // restarts on recomposition, so the first coroutine keeps its own copy across ticks.
        var currentPageIndex = 0
        LaunchedEffect(Unit) {
            while (true) {
                if (currentPageIndex >= cdsViewModel.getSizeOfDsPages()) currentPageIndex = 0
                // The any check ensures the inner loop ends. For example, with three pages where
                // only page 1 is active, index 0 advances to 1, page 1 is shown and index becomes
                // 2. On the next tick, 2 advances to 3, wraps to 0, then reaches 1 again.
                if (currentPageIndex < cdsViewModel.getSizeOfDsPages() && (0 until cdsViewModel.getSizeOfDsPages()).any(cdsViewModel::pageActive)) {
                    while (!cdsViewModel.pageActive(currentPageIndex)) {
                        currentPageIndex++
                        if (currentPageIndex >= cdsViewModel.getSizeOfDsPages()) currentPageIndex = 0
                    }
                    cdsViewModel.setCurrentPageId(currentPageIndex)
                    currentPageIndex++
                } else {
                    // This branch covers zero pages as well as pages that are all inactive.
                    cdsViewModel.setCurrentPageId(0)
                    currentPageIndex = 0
                }
                delay(20_000)
            }
        }
    }

}
