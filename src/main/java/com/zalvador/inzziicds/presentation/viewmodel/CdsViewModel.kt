/*
 * Runs a customer display: it loads stored settings, follows a Bluetooth link that carries
 * point-of-sale messages, keeps a page cache warm and shows a Presentation on a secondary screen.
 * `_userPreferences` and `_state` are the shared state. Settings changes go through `onAction`,
 * which updates the preferences first and then saves all seven fields with `saveState`. Connection
 * flows pass through `listen`, which maps each `ConnectionResult` into `_state` and may start the
 * server again when the flow ends. The presentation path runs `ensurePresentationDisplayShown`,
 * then the display listener, then `tryShowPresentation` and `showPresentation`, with
 * `MessengerService` tracking readiness.
 */
package com.zalvador.inzziicds.presentation.viewmodel

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Display
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziicds.data.cache.CacheManager
import com.zalvador.inzziicds.data.local.messengerservice.MessengerService
import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesRepository
import com.zalvador.inzziicds.data.remote.SignageServer
import com.zalvador.inzziicds.data.remote.toDsPage
import com.zalvador.inzziicds.domain.BluetoothController
import com.zalvador.inzziicds.domain.BluetoothDevice
import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.domain.ConnectionResult
import com.zalvador.inzziicds.domain.DsPage
import com.zalvador.inzziicds.domain.DsService
import com.zalvador.inzziicds.domain.MediaContent
import com.zalvador.inzziicds.domain.UserPreferences
import com.zalvador.inzziicds.domain.WorkMode
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.PresentationDisplay
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.PresentationDisplayManager
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.StateHolder
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import java.io.IOException
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** Customer display ViewModel: Bluetooth state, settings and the presentation on the secondary display. */
class CdsViewModel @Inject constructor(
    private val bluetoothController: BluetoothController,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val dsService: DsService,
    val cacheManager: CacheManager,
) : ViewModel() {

    /**
     * Holds the names of permissions that were denied. The `contains` check in
     * `onPermissionResult` keeps each name in the list at most once, and because it is a Compose
     * state list, Compose readers recompose when it changes.
     */
    private val visiblePermissionDialogQueue = mutableStateListOf<String>()

    /**
     * Starts with a null action. `setIntentAction` replaces it with each new action.
     */
    private val _currentIntentTrigger = MutableStateFlow(IntentTrigger(null))
    val currentIntentTrigger: StateFlow<IntentTrigger> = _currentIntentTrigger.asStateFlow()

    /**
     * The in-memory copy of the preferences. `init` loads it from the repository, and the private
     * setters change it before saving, so readers see a change before it is stored.
     */
    private val _userPreferences = MutableStateFlow(UserPreferences())
    val userPreferences: StateFlow<UserPreferences> = _userPreferences.asStateFlow()

    private val _mediaContent = MutableStateFlow(MediaContent())
    val mediaContent: StateFlow<MediaContent> = _mediaContent.asStateFlow()

    /**
     * The writable part of the UI state. The public `state` merges it with the scanned devices,
     * the paired devices and the preferences.
     */
    private val _state = MutableStateFlow(BluetoothUiState())
    /**
     * `stateIn` with `WhileSubscribed(5000)` keeps collecting upstream for 5 s after the last
     * subscriber leaves. Until the combined flow emits, readers get the value `_state` held when
     * this flow was built.
     */
    val state: StateFlow<BluetoothUiState> =
        combine(
            bluetoothController.scannedDevices,
            bluetoothController.pairedDevices,
            _userPreferences,
            _state,
            CdsViewModelStateClosure()
        )
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), _state.value)

    init {
        viewModelScope.launch {
            // Preferences are loaded first so that the work-mode check and `preloadAllPages` below
            // use the stored values, not the defaults.
            getUserPreferencesFromDataStoreSync()
            _state.update { it.copy(isLoading = false) }
            Log.i("cds_debug", "CdsViewModel-init: after getUserPreferencesFromDataStoreSync isLoading: ${_state.value.isLoading}")

            // In presentation-display mode, no Bluetooth result sets the connection flags, so the
            // state is marked connected here. That call also publishes the state to `StateHolder`.
            if(workModeIsPresentationDisplay()){
                connectionEstablishedPresentationDisplay(true)
            }
            // `preloadAllPages` only launches its own coroutine and returns, so the 5 s delay
            // below (5 × 1000 ms) is counted from the start of preloading, not from its end.
            preloadAllPages()
            delay(5 * 1000)
            logDetailedCacheStatus()
        }

        // The controller's connection flag is copied into `_state` only outside
        // presentation-display mode. In that mode, `connectionEstablishedPresentationDisplay` and
        // `addNewMessage` set the flag instead.
        bluetoothController.isConnected.onEach { isConnected ->
            if (!workModeIsPresentationDisplay()) {
                _state.update { it.copy(isConnected = isConnected) }
            }
        }.launchIn(viewModelScope)
        // Each controller error replaces `errorMessage`. It is cleared only on
        // `ConnectionEstablished`, by `waitForIncomingConnections` or by
        // `connectionEstablishedPresentationDisplay`.
        bluetoothController.errors.onEach { error ->
            _state.update { it.copy(errorMessage = error) }
        }.launchIn(viewModelScope)
    }

    /**
     * Only denials are recorded. A later grant does not remove a permission that is already
     * queued.
     */
    fun onPermissionResult(permission: String, isGranted: Boolean) {
        if (!isGranted && !visiblePermissionDialogQueue.contains(permission)) {
            visiblePermissionDialogQueue.add(permission)
        }
    }

    /**
     * Receives display messages as JSON. `decodeFromString` in `addNewMessage` throws if the text
     * does not decode as a `BluetoothMessage`, and the exception reaches the caller.
     */
    fun updatePresentationState(displayJson: String) {
        addNewMessage(displayJson)
    }

    fun setIntentAction(action: String?) {
        _currentIntentTrigger.value = IntentTrigger(action)
    }

    /**
     * The job of the current connect or server flow. `waitForIncomingConnections` checks it so
     * that a second server is not started while one is active, and `disconnectFromDevice` cancels
     * it.
     */
    internal var deviceConnectionJob: Job? = null

    /** When true, the Bluetooth server is restarted after the connection [Job] completes. */
    @Volatile
    internal var autoRestartBluetoothServer = true

    /**
     * Set only after `show()` succeeds. `dismissPresentation`, the dismiss listener and
     * `onCleared` set it back to null.
     */
    internal var presentationDisplay: PresentationDisplay? = null
    /**
     * Saved by `ensurePresentationDisplayShown` so that display-listener callbacks and the dismiss
     * listener can call `tryShowPresentation` again later. While it is null, those callbacks do
     * nothing.
     */
    private var presentationAppContext: Context? = null
    private var displayManager: DisplayManager? = null
    private var displayListener: DisplayManager.DisplayListener? = null
    /**
     * The setup coroutine. While it is active, `ensurePresentationDisplayShown` returns at once.
     */
    private var presentationSetupJob: Job? = null

    /** True while the ViewModel itself dismisses the presentation, so the dismiss listener does not reattach it. */
    private var intentionalDismiss = false

    /** After a failed or dismissed show, wait before the next attempt. */
    private var nextShowAttemptAtMs = 0L

    /** Starts showing the presentation on the customer display unless it is already shown or being set up. */
    fun ensurePresentationDisplayShown(activityContext: Context) {
        if (presentationSetupJob?.isActive == true) {
            Log.i("CDS", "Presentation setup already running")
            return
        }
        // Both conditions must hold: the readiness flag in `MessengerService` and a dialog that is
        // actually showing. If either one is false, setup runs again.
        if (MessengerService.isPresentationDisplayReady() &&
            presentationDisplay?.isShowing == true
        ) {
            Log.i("CDS", "Presentation already shown")
            return
        }
        // The application context is stored, not the Activity, so the ViewModel does not keep an
        // Activity alive after it is destroyed.
        val appContext = activityContext.applicationContext
        presentationAppContext = appContext
        // The setup block runs on `Dispatchers.Main` because a Presentation is a Dialog and must
        // be shown from the main thread.
        presentationSetupJob = viewModelScope.launch(
            Dispatchers.Main,
            block = CdsViewModelEnsurePresentationDisplayShownClosure(appContext, this@CdsViewModel)
        )
    }

    internal fun registerPresentationDisplayListener(context: Context) {
        // Makes registration idempotent, so the ViewModel has at most one listener until
        // `onCleared` unregisters it.
        if (displayListener != null) return

        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val listener = object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) {
                Log.i("CDS", "Display added id=$displayId")
                // A newly connected screen is another chance to attach. This works only after
                // `ensurePresentationDisplayShown` has saved a context.
                presentationAppContext?.let(::tryShowPresentation)
            }

            override fun onDisplayRemoved(displayId: Int) {
                val shownId = presentationDisplay?.display?.displayId
                // Only the removal of the screen that hosts the presentation matters; other
                // displays are ignored. `dismissPresentation` sets `intentionalDismiss` first, so
                // the dismiss listener does not schedule a reattach.
                if (shownId == displayId) {
                    Log.i("CDS", "Customer display removed id=$displayId")
                    dismissPresentation()
                    MessengerService.markPresentationDisplayNotReady()
                }
            }

            override fun onDisplayChanged(displayId: Int) {
                // While nothing is showing, any display change triggers an attempt.
                // `tryShowPresentation` limits how often attempts run through
                // `nextShowAttemptAtMs`.
                if (presentationDisplay?.isShowing != true) {
                    presentationAppContext?.let(::tryShowPresentation)
                }
            }
        }
        // Callbacks are delivered on the main looper, the same thread that shows and dismisses the
        // dialog, so the presentation fields are touched from one thread.
        dm.registerDisplayListener(listener, Handler(Looper.getMainLooper()))
        displayManager = dm
        displayListener = listener
    }

    internal fun tryShowPresentation(context: Context) {
        // Attempts are throttled. For example, after a failure at time t the limit is set to t +
        // 1000, so a call at t + 400 returns here and a call at t + 1200 goes on.
        if (System.currentTimeMillis() < nextShowAttemptAtMs) return

        // If no suitable display is found, nothing happens and the current presentation stays as
        // it is.
        val target = PresentationDisplayManager.findPresentationDisplay(context) ?: return
        val current = presentationDisplay
        val sameExternalDisplay =
            current != null && current.isShowing && current.display.displayId == target.displayId

        // Already showing on the target screen: the dialog is not rebuilt, and only the readiness
        // flag is set again in case it was cleared.
        if (sameExternalDisplay) {
            if (!MessengerService.isPresentationDisplayReady()) {
                MessengerService.markPresentationDisplayReady()
            }
            return
        }

        // Reached when nothing is showing or the presentation is on a different display.
        // `showPresentation` replaces it.
        showPresentation(context, target)
    }

    private fun showPresentation(context: Context, display: Display) {
        // The dark-mode preference is passed on as 1 for dark and 0 for light.
        val isDark = if (getDarkMode()) 1 else 0
        val appContext = context.applicationContext
        // Any old presentation is dismissed on purpose first, so its listener does not also try to
        // reattach while the new one is being created.
        dismissPresentation()

        try {
            val pres = PresentationDisplay(appContext, display, this@CdsViewModel, isDark).apply {
                setOnDismissListener {
                    // The dismiss is treated as external only if two things are true:
                    // `intentionalDismiss` is false, and the dismissed dialog is still the current
                    // one. This also ignores late callbacks from a presentation that was already
                    // replaced or cleared.
                    if (!intentionalDismiss && presentationDisplay === it) {
                        Log.w(
                            "CDS",
                            "Presentation dismissed — will attach again if the customer display is still there"
                        )
                        presentationDisplay = null
                        MessengerService.markPresentationDisplayNotReady()
                        // Sets a 1 s back-off so that the `tryShowPresentation` calls that follow
                        // do not loop straight back into a dialog that keeps closing.
                        nextShowAttemptAtMs = System.currentTimeMillis() + 1000
                        presentationAppContext?.let { ctx ->
                            viewModelScope.launch(
                                Dispatchers.Main,
                                block = CdsViewModelShowPresentationClosure(this@CdsViewModel, ctx)
                            )
                        }
                    }
                }
            }
            // `show()` runs before the field is assigned, so `presentationDisplay` never points at
            // a dialog that failed to show. If `show()` throws, the catch block leaves the field
            // null.
            pres.show()
            presentationDisplay = pres
            MessengerService.markPresentationDisplayReady()
            Log.i("CDS", "Presentation shown on secondary display — POS may return now")
        } catch (e: Exception) {
            Log.e("CDS", "Presentation.show failed", e)
            presentationDisplay = null
            // A failed show sets the same 1 s back-off as an external dismiss.
            nextShowAttemptAtMs = System.currentTimeMillis() + 1000
        }
    }

    private fun dismissPresentation() {
        // Does nothing when there is no presentation.
        presentationDisplay ?: return
        // The flag is true only during `dismiss()`. `finally` always resets it and clears the
        // field, even if `dismiss()` throws. Clearing the field also makes the listener's identity
        // check fail for this dialog.
        intentionalDismiss = true
        try {
            presentationDisplay?.dismiss()
        } catch (_: Exception) {
        } finally {
            intentionalDismiss = false
            presentationDisplay = null
        }
    }

    override fun onCleared() {
        // The flag is set and never reset, so a dismiss callback that arrives after clearing does
        // not launch a reattach on a cleared scope.
        intentionalDismiss = true
        // Unregisters the listener so the display service stops calling back into the cleared
        // ViewModel.
        displayListener?.let { displayManager?.unregisterDisplayListener(it) }
        displayListener = null
        displayManager = null
        try {
            presentationDisplay?.dismiss()
        } catch (_: Exception) {
        }
        presentationDisplay = null
        super.onCleared()

    }

    /**
     * The work runs in a child coroutine, so this function returns at once and its callers do not
     * wait for the cache. Exceptions are logged and go no further.
     */
    suspend fun preloadAllPages() {
        Log.i("cds_debug", "Starting indefinite page preloading...")

        viewModelScope.launch {
            try {
                // Reads the stored preferences, not `_userPreferences`. For this reason
                // `fetchDsPages` calls this only after `saveState` has finished.
                val userPrefs = userPreferencesRepository.getInitialPreferences()
                if (userPrefs.branchOfficeId.isEmpty()) {
                    Log.i("cds_debug", "No branch office ID, skipping preload")
                    return@launch
                }

                val pages = userPrefs.dsPages.toList()
                if (pages.isEmpty()) {
                    Log.i("cds_debug", "No pages found, skipping preload")
                    return@launch
                }

                // Builds one URL per page with `displayPageUrl` from the branch office id and the
                // page id. For example, 3 pages give 3 URLs.
                val urls = pages.map {
                    SignageServer.displayPageUrl(userPrefs.branchOfficeId, it.id)
                }

                Log.i("cds_debug", "Found ${urls.size} pages to preload indefinitely")

                // Hands every URL to the cache manager in one call.
                cacheManager.preloadUrls(urls)

                Log.i("cds_debug", "Indefinite preloading completed")
                Log.i("cds_debug", "Cache stats: ${cacheManager.getCacheStats()}")

            } catch (e: Exception) {
                Log.e("cds_debug", "Error during preloading: ${e.message}", e)
            }
        }
    }

    /** Logs whether each page is cached */
    fun checkCacheStatus() {
        viewModelScope.launch {
            try {
                // Uses the in-memory preferences, so it sees changes that have not been saved yet.
                val userPrefs = _userPreferences.value
                val pages = userPrefs.dsPages.toList()

                val urls = pages.map {
                    SignageServer.displayPageUrl(userPrefs.branchOfficeId, it.id)
                }

                // The cache is checked on the IO dispatcher. The result maps each URL to whether
                // it is cached.
                val cacheStatus = withContext(
                    Dispatchers.IO,
                    CdsViewModelCheckCacheStatusClosure(urls, this@CdsViewModel)
                )

                // Counts the URLs marked as cached. For example, 3 URLs with 2 cached give "2/3".
                val cachedCount = cacheStatus.entries.count { it.value }
                val totalCount = urls.size

                Log.i("cds_debug", "Cache Status: $cachedCount/$totalCount pages cached")

                cacheStatus.forEach { (url, isCached) ->
                    val pageId = url.substringAfterLast("/")
                    val page = pages.find { it.id == pageId }
                    val pageName = page?.name ?: "Unknown"
                    Log.d("cds_debug", "$pageName: ${if (isCached) "CACHED" else "NOT CACHED"}")
                }

            } catch (e: Exception) {
                Log.e("cds_debug", "Error checking cache status: ${e.message}")
            }
        }
    }

    /** Force refresh a specific page */
    fun refreshSpecificPage(pageId: String) {
        viewModelScope.launch {
            try {
                val userPrefs = _userPreferences.value
                // The URL comes from the current in-memory branch office id and the given page id.
                val url =
                    SignageServer.displayPageUrl(userPrefs.branchOfficeId, pageId)

                // The refresh runs on the IO dispatcher. The success log below runs only if it
                // returns without throwing.
                withContext(
                    Dispatchers.IO,
                    CdsViewModelRefreshSpecificPageClosure(this@CdsViewModel, url)
                )

                Log.i("cds_debug", "Refreshed cache for page: $pageId")

            } catch (e: Exception) {
                Log.e("cds_debug", "Error refreshing page $pageId: ${e.message}")
            }
        }
    }

    fun clearCache() {
        viewModelScope.launch {
            // The log line below runs only after the IO block finishes. This coroutine has no
            // catch, unlike the other cache methods.
            withContext(
                Dispatchers.IO,
                CdsViewModelClearCacheClosure(this@CdsViewModel)
            )
            Log.i("cds_debug", "All cache cleared")
        }
    }

    /**
     * `checkCacheStatus` launches its own coroutine, so the closing separator may be logged before
     * the per-page lines. Errors from that check are caught there, not here.
     */
    fun logDetailedCacheStatus() {
        viewModelScope.launch {
            try {
                // Overall cache stats
                Log.i("cds_debug", "=== DETAILED CACHE STATUS ===")
                Log.i("cds_debug", cacheManager.getCacheStats())

                // Check individual page status
                checkCacheStatus()

                Log.i("cds_debug", "=============================")

            } catch (e: Exception) {
                Log.e("cds_debug", "Error getting detailed cache status: ${e.message}")
            }
        }
    }

    /**
     * Loads the stored preferences once and copies seven fields into the current value by
     * position. The order of the arguments must match the parameter order of
     * `UserPreferences.copy`. The result is also put into `_state`.
     */
    private suspend fun getUserPreferencesFromDataStoreSync(): UserPreferences {
        val userPreferences = userPreferencesRepository.getInitialPreferences()

        _userPreferences.update {
            it.copy(
                userPreferences.workMode,
                userPreferences.transactionListPosition,
                userPreferences.darkMode,
                userPreferences.fullScreenContentActivation,
                userPreferences.branchOfficeId,
                userPreferences.dsPages,
                userPreferences.fullScreenDsPages
            )
        }
        _state.update {
            it.copy(
                userPreferences = _userPreferences.value
            )
        }

        return userPreferences
    }

    /**
     * Uses the same positional copy as the load. It changes only memory and `_state`; it does not
     * save to the repository.
     */
    fun setUserPreferences(userPreferences: UserPreferences) {
        _userPreferences.update {
            it.copy(
                userPreferences.workMode,
                userPreferences.transactionListPosition,
                userPreferences.darkMode,
                userPreferences.fullScreenContentActivation,
                userPreferences.branchOfficeId,
                userPreferences.dsPages,
                userPreferences.fullScreenDsPages
            )
        }
        _state.update {
            it.copy(
                userPreferences = userPreferences
            )
        }
    }

    fun connectToDevice(device: BluetoothDevice) {
        // Marks the state as connecting before the flow emits. `listen` then sets the flags from
        // each result.
        _state.update { it.copy(isConnecting = true) }
        deviceConnectionJob = listen(bluetoothController.connectToDevice(device))
    }

    fun disconnectFromDevice() {
        // Auto-restart is turned off before the job is cancelled, so the completion handler that
        // the cancel triggers does not start the server again.
        autoRestartBluetoothServer = false
        deviceConnectionJob?.cancel()
        deviceConnectionJob = null
        bluetoothController.closeConnection()
        _state.update { it.copy(isConnected = false, isConnecting = false) }
    }

    fun waitForIncomingConnections() {
        // Returns without doing anything while a connect or server job is still active.
        if (deviceConnectionJob?.isActive == true) return
        // Re-enables auto-restart, which `disconnectFromDevice` may have turned off, and clears
        // any old error.
        autoRestartBluetoothServer = true
        _state.update { it.copy(isConnecting = true, errorMessage = null) }
        deviceConnectionJob = listen(bluetoothController.startBluetoothServer())
    }

    @Suppress("unused")
    fun sendMessage(message: String) {
        viewModelScope.launch {
            val bluetoothMessage = bluetoothController.trySendMessage(message)
            if (bluetoothMessage != null) {
                _state.update {
                    it.copy(
                        posMessage = it.posMessage,
                    )
                }
            }
        }
    }

    fun startScan() {
        bluetoothController.startDiscovery()
    }

    fun stopScan() {
        bluetoothController.stopDiscovery()
    }

    /**
     * Turns each connection result into a state change. On an `Error`, the state stays connecting,
     * because the server may be started again when the job ends.
     */
    private fun listen(flow: Flow<ConnectionResult>): Job {
        val job = flow.onEach { result ->
            when (result) {
                is ConnectionResult.ConnectionEstablished -> {
                    _state.update {
                        it.copy(
                            isConnected = true,
                            isConnecting = false,
                            errorMessage = null,
                        )
                    }
                }

                is ConnectionResult.TransferSucceeded -> {
                    // The revision goes up by one for each message, for example from 4 to 5, so
                    // two identical messages still produce different state values.
                    _state.update {
                        it.copy(
                            posMessage = result.message,
                            messageRevision = it.messageRevision + 1L,
                        )
                    }

                }

                is ConnectionResult.Error -> {
                    _state.update {
                        it.copy(
                            isConnected = false,
                            isConnecting = true,
                            errorMessage = result.message
                        )
                    }
                }
            }
        }.catch { throwable ->
            _state.update {
                it.copy(
                    isConnected = false,
                    isConnecting = true,
                    errorMessage = throwable.message,
                )
            }
            if (throwable !is IOException) throw throwable
        }.launchIn(viewModelScope)
        // Runs on normal end, cancellation and failure alike. The server is started again unless
        // auto-restart was turned off or the mode is presentation display.
        job.invokeOnCompletion {
            if (!autoRestartBluetoothServer) return@invokeOnCompletion
            if (workModeIsPresentationDisplay()) return@invokeOnCompletion
            viewModelScope.launch(block = CdsViewModelRestartServerClosure(this@CdsViewModel, job))
        }
        return job
    }

    private fun addNewMessage(
        displayJson: String
    ) {
        // Throws if the JSON does not decode. In that case the state is left unchanged.
        val message = Json.decodeFromString<BluetoothMessage>(displayJson)

        // A message that arrives counts as proof of a connection, so the state is also marked
        // connected. `messageRevision` goes up the same way it does in `listen`.
        _state.update {
            it.copy(
                isConnected = true,
                isConnecting = false,
                posMessage = message,
                messageRevision = it.messageRevision + 1L,
            )
        }
        // Publishes after the update, so `StateHolder` gets the state that contains this message.
        StateHolder.updateState(
            _state.value
        )
    }

    fun connectionEstablishedPresentationDisplay(value: Boolean) {
        // `true` gives connected and not connecting. `false` gives not connected but still
        // connecting. The error is cleared in both cases.
        _state.update {
            it.copy(
                isConnected = value,
                isConnecting = !value,
                errorMessage = null,
            )
        }
        StateHolder.updateState(
            _state.value
        )
    }

    fun fetchDsPages() {
        // Does nothing without a branch office id. A failed request is only logged, and the
        // preferences stay as they were.
        if (_userPreferences.value.branchOfficeId.isEmpty()) return
        Log.i("cds_debug_test", "fetchDsPages")
        viewModelScope.launch {
            val dsPages = try {
                dsService.getDsPages(_userPreferences.value.branchOfficeId)
            } catch (e: Exception) {
                Log.e("cds_debug", "Error fetching pages: ${e.message}", e)
                return@launch
            }
            // Both lists are replaced from the same fetched pages, so earlier active choices in
            // either list give way to what `toDsPage` produces.
            _userPreferences.value =
                _userPreferences.value.copy(
                    dsPages = dsPages.map { it.toDsPage() }.toPersistentList(),
                    fullScreenDsPages = dsPages.map { it.toDsPage() }.toPersistentList(),
                )

            // The new lists are saved before `preloadAllPages` runs, because preloading reads the
            // stored preferences.
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
            preloadAllPages()
        }
    }

    fun pageActive(index: Int): Boolean {
        // Looks in the full-screen list or the normal list, depending on the current media mode.
        // An index at or above that list's size returns false.
        if (_mediaContent.value.fullWidthContent) {
            if (index < _userPreferences.value.fullScreenDsPages.size) {
                return _userPreferences.value.fullScreenDsPages[index].active
            }
        } else {
            if (index < _userPreferences.value.dsPages.size) {
                return _userPreferences.value.dsPages[index].active
            }
        }
        return false
    }

    fun setFullWidthContent(value: Boolean) {
        _mediaContent.update {
            it.copy(
                fullWidthContent = value
            )
        }
    }

    /**
     * Writes `currentFullPageId` or `currentPageId`, depending on the mode. An empty list leaves
     * the value unchanged. A non-empty list needs an index below its size.
     */
    fun setCurrentPageId(index: Int) {
        if (_mediaContent.value.fullWidthContent) {
            if (_userPreferences.value.fullScreenDsPages.isNotEmpty()) {
                _mediaContent.update {
                    it.copy(
                        currentFullPageId = _userPreferences.value.fullScreenDsPages[index].id,
                    )
                }
            }
        } else {
            if (_userPreferences.value.dsPages.isNotEmpty()) {
                _mediaContent.update {
                    it.copy(
                        currentPageId = _userPreferences.value.dsPages[index].id,
                    )
                }
            }
        }
    }

    /**
     * Returns the size of the list that belongs to the current media mode, the same list
     * `pageActive` and `setCurrentPageId` use.
     */
    fun getSizeOfDsPages(): Int {
        if(_mediaContent.value.fullWidthContent) {
            return _userPreferences.value.fullScreenDsPages.size
        }
        return _userPreferences.value.dsPages.size
    }

    fun getPageName(id: String): String {
        // Searches only `dsPages`. An id that is not found gives an empty string.
        return _userPreferences.value.dsPages.toMutableList().find {
            it.id == id
        }?.name ?: ""
    }

    fun fullScreenPageActive(index: Int): Boolean {
        // Always checks the full-screen list, whatever the current media mode.
        if (index < _userPreferences.value.fullScreenDsPages.size) {
            return _userPreferences.value.fullScreenDsPages[index].active
        }
        return false
    }

    fun getSizeOfFullScreenDsPages() =
        _userPreferences.value.fullScreenDsPages.size

    private fun setActiveWorkMode(workMode: String){
        // Every private setter follows this pattern: update memory first, then save. The save
        // coroutine reads `_userPreferences.value` when it runs, so it also stores any change made
        // before it starts.
        _userPreferences.update {
            it.copy(
                workMode = workMode
            )
        }
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
        }
    }

    fun workModeIsPresentationDisplay(): Boolean{
        // `valueOf` throws `IllegalArgumentException` if `workMode` is not exactly the name of a
        // `WorkMode` constant.
        return WorkMode.valueOf(_userPreferences.value.workMode) == WorkMode.PresentationDisplay
    }

    fun workModeIsBluetoothServer(): Boolean{
        return WorkMode.valueOf(_userPreferences.value.workMode) == WorkMode.BluetoothServer
    }

    private fun setTransactionListPositionMode(transactionListPosition: String){
        _userPreferences.update {
            it.copy(
                transactionListPosition = transactionListPosition
            )
        }
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
        }
    }

    /**
     * `showPresentation` reads this to choose the dark flag for a new presentation.
     */
    fun getDarkMode(): Boolean = _userPreferences.value.darkMode
    private fun setDarkMode(darkMode: Boolean){
        _userPreferences.update {
            it.copy(
                darkMode = darkMode
            )
        }
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
        }
    }

    fun getFullScreenContentActivation(): Int = _userPreferences.value.fullScreenContentActivation
    /**
     * Public, unlike the other setters, yet it updates and saves the same way they do.
     */
    fun setFullScreenContentActivation(value: Int){
        _userPreferences.update {
            it.copy(
                fullScreenContentActivation = value
            )
        }
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
        }
    }

    fun getTransactionListPositionMode() =
        _userPreferences.value.transactionListPosition

    private fun setBackOfficeId(id: String){
        // Only the id changes; the page lists stay as they are until `fetchDsPages` runs.
        _userPreferences.value = _userPreferences.value.copy(
            branchOfficeId = id
        )
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
        }
    }

    private fun removeBackOfficeIdAndPages(){
        // Clears the id and both page lists in memory. Empty lists are then passed to `saveState`
        // directly.
        _userPreferences.value = _userPreferences.value.copy(
            branchOfficeId = "",
            dsPages = persistentListOf(),
            fullScreenDsPages = persistentListOf()
        )
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                persistentListOf(),
                persistentListOf(),
            )
        }
    }

    private fun setActiveDsPage(selectedDsPage: DsPage, active: Boolean){
        // Every page with a matching id gets the new flag, including duplicates. If no page
        // matches, the list is saved unchanged.
        val dsPages = _userPreferences.value.dsPages.toMutableList()
        dsPages.forEachIndexed { index, page ->
            if(selectedDsPage.id == page.id) dsPages[index] = page.copy(active = active)
        }

        _userPreferences.value = _userPreferences.value.copy(
            dsPages = dsPages.toPersistentList()
        )
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
        }
    }

    private fun setActiveFullScreenDsPage(selectedDsPage: DsPage, active: Boolean){
        // Does the same as `setActiveDsPage`, but only on the full-screen list. `dsPages` is left
        // as it is.
        val fullScreenDsPages = _userPreferences.value.fullScreenDsPages.toMutableList()
        fullScreenDsPages.forEachIndexed { index, page ->
            if(selectedDsPage.id == page.id) fullScreenDsPages[index] = page.copy(active = active)
        }

        _userPreferences.value = _userPreferences.value.copy(
            fullScreenDsPages = fullScreenDsPages.toPersistentList()
        )
        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages,
            )
        }
    }

    fun onAction(action: SettingsAction) {
        // Enum settings are stored as their `name`. This is what lets
        // `workModeIsPresentationDisplay` turn them back with `valueOf`.
        when(action){
            is SettingsAction.ActiveWorkMode -> setActiveWorkMode(action.workMode.name)
            is SettingsAction.BackOfficeId -> setBackOfficeId(action.id)
            is SettingsAction.ActiveDsPage -> setActiveDsPage(action.dsPage, action.active)
            is SettingsAction.FullScreenActiveDsPage -> setActiveFullScreenDsPage(action.dsPage, action.active)
            is SettingsAction.TransactionListPositionMode -> setTransactionListPositionMode(action.transactionListPosition.name)
            is SettingsAction.FullScreenContentActivation -> setFullScreenContentActivation(action.fullScreenContentActivation)
            is SettingsAction.DarkMode -> setDarkMode(action.darkMode)
            SettingsAction.RemoveBackOfficeIdAndPages -> removeBackOfficeIdAndPages()
        }
    }
}
