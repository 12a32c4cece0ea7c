/*
 * Holds the UI state for a screen that connects over Bluetooth, shows sale messages and cycles
 * through ds pages, and keeps user settings in step with a preferences repository. Three private
 * MutableStateFlows hold that state: _state for connection and message data, _userPreferences, and
 * _mediaContent. The public state flow merges _state with the controller's scanned and paired
 * device lists. The listen extension turns connection flows from the controller into state
 * changes, and JSON sale messages arrive through updatePresentationState. Each settings handler
 * behind onAction edits _userPreferences first and then launches a save of all seven preference
 * fields. Init loads the preferences before it clears isLoading.
 */
package com.zalvador.inzziicds.presentation

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesRepository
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
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.StateHolder
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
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
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CancellationException

/**
 * Receives the Bluetooth controller, the preference repository and the ds service through
 * constructor injection.
 */
class CdsViewModel @Inject constructor(
    private val bluetoothController: BluetoothController,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val dsService: DsService
) : ViewModel() {


    /**
     * Holds the collector started by connectToDevice or waitForIncomingConnections, so that
     * disconnectFromDevice can cancel it; each of those calls replaces the reference.
     */
    private var deviceConnectionJob: Job? = null
    /**
     * Names of permissions whose request was denied; onPermissionResult keeps each name at most
     * once.
     */
    private val visiblePermissionDialogQueue = mutableStateListOf<String>()

    /**
     * Starts with the UserPreferences() defaults until init replaces them with the values from the
     * repository.
     */
    private val _userPreferences = MutableStateFlow(
        UserPreferences()
    )
    val userPreferences: StateFlow<UserPreferences> = _userPreferences.asStateFlow()

    /**
     * Tracks the content width and the current page ids; only setFullWidthContent and
     * setCurrentPageId change it.
     */
    private val _mediaContent = MutableStateFlow(
        MediaContent()
    )
    val mediaContent: StateFlow<MediaContent> = _mediaContent.asStateFlow()

    /**
     * Source of the connection, loading, error and message fields; the device lists inside it are
     * overwritten in the combined state below.
     */
    private val _state = MutableStateFlow(BluetoothUiState())
    /**
     * The transform ignores the preferences value, but listing the flow means every preferences
     * change re-emits the merged state. Scanned and paired devices always come from the controller
     * and override any lists held in _state. Sharing stops 5000 ms after the last subscriber
     * leaves, and _state.value at construction seeds the initial value.
     */
    val state: StateFlow<BluetoothUiState> = combine(
        bluetoothController.scannedDevices,
        bluetoothController.pairedDevices,
        _userPreferences,
        _state
    ) { scannedDevices, pairedDevices, _, state ->
        state.copy(
            scannedDevices = scannedDevices,
            pairedDevices = pairedDevices
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), _state.value)

    init {
        // These steps run in order. Preferences must be loaded before isLoading is cleared and
        // before the work mode is checked, because until then _userPreferences holds the
        // UserPreferences() defaults.
        viewModelScope.launch {
            getUserPreferencesFromDataStoreSync()
            _state.update { it.copy(isLoading = false) }
            // WorkMode.valueOf throws IllegalArgumentException if the stored string is not the
            // name of a WorkMode constant. In presentation display mode no Bluetooth link is made
            // here; the state is only marked as connected.
            if(workModeIsPresentationDisplay())
                connectionEstablishedPresentationDisplay(true)
        }

        // Copies the controller's connection flag into _state for as long as viewModelScope lives.
        bluetoothController.isConnected.onEach { isConnected ->
            _state.update { it.copy(isConnected = isConnected) }
        }
            .launchIn(viewModelScope)



        // Each controller error replaces errorMessage; a later ConnectionEstablished result clears
        // it again.
        bluetoothController.errors.onEach { error ->
            _state.update { it.copy(errorMessage = error) }
        }
            .launchIn(viewModelScope)
    }


    /**
     * Only denied permissions are queued, and a permission already in the queue is not added
     * again. A granted result leaves the queue unchanged, even if that permission was queued
     * earlier.
     */
    fun onPermissionResult(
        permission: String,
        isGranted: Boolean
    ) {
        if(!isGranted && !visiblePermissionDialogQueue.contains(permission)) {
            visiblePermissionDialogQueue.add(permission)
        }
    }

    /**
     * Public entry for a sale message that arrives as JSON text; addNewMessage decodes and
     * publishes it.
     */
    fun updatePresentationState(displayJson : String) {
        addNewMessage(displayJson)
    }

    /**
     * Suspends until the repository returns the stored preferences, copies their seven fields into
     * _userPreferences, then puts the result into _state. Returns the repository's object, not the
     * copy held in the flow.
     */
    private suspend fun getUserPreferencesFromDataStoreSync() : UserPreferences {
        val userPreferences = userPreferencesRepository.getInitialPreferences()
        Log.i("cds_dev_test", "getUserPreferencesFromDataStoreSync -- : $userPreferences")
        _userPreferences.update {
            it.copy(
                workMode = userPreferences.workMode,
                transactionListPosition = userPreferences.transactionListPosition,
                darkMode = userPreferences.darkMode,
                fullScreenContentActivation = userPreferences.fullScreenContentActivation,
                branchOfficeId = userPreferences.branchOfficeId,
                dsPages = userPreferences.dsPages,
                fullScreenDsPages = userPreferences.fullScreenDsPages
            )
        }
        _state.update {
            it.copy(userPreferences = _userPreferences.value)
        }
        return userPreferences
    }

    /**
     * Copies the same seven fields as the initial load into memory and into _state. Unlike the
     * onAction handlers, it launches no save to the repository.
     */
    fun setUserPreferences(userPreferences:UserPreferences) {
        _userPreferences.update {
            it.copy(
                workMode = userPreferences.workMode,
                transactionListPosition = userPreferences.transactionListPosition,
                darkMode = userPreferences.darkMode,
                fullScreenContentActivation = userPreferences.fullScreenContentActivation,
                branchOfficeId = userPreferences.branchOfficeId,
                dsPages = userPreferences.dsPages,
                fullScreenDsPages = userPreferences.fullScreenDsPages
            )
        }
        _state.update {
            it.copy(userPreferences = userPreferences)
        }
    }

    /**
     * Marks the state as connecting before the flow starts. Listen clears isConnecting later, when
     * a ConnectionEstablished or Error result arrives or an exception is thrown.
     */
    fun connectToDevice(device: BluetoothDevice) {
        _state.update { it.copy(isConnecting = true) }
        deviceConnectionJob = bluetoothController
            .connectToDevice(device)
            .listen()
    }

    /**
     * Cancels the collector, closes the connection and resets both flags directly, without waiting
     * for a result from the flow.
     */
    fun disconnectFromDevice() {
        deviceConnectionJob?.cancel()
        bluetoothController.closeConnection()
        _state.update { it.copy(
            isConnected = false,
            isConnecting = false
        ) }
    }

    /**
     * Handles the flow the same way as connectToDevice, but the controller's server flow supplies
     * the results. isConnecting stays true until a ConnectionEstablished or Error result arrives.
     */
    fun waitForIncomingConnections() {
        _state.update { it.copy(isConnecting = true) }
        deviceConnectionJob = bluetoothController
            .startBluetoothServer()
            .listen()
    }

    /**
     * Sends inside a coroutine because trySendMessage suspends; only a non-null result from it
     * leads to a state update.
     */
    fun sendMessage(message: String) {
        viewModelScope.launch {
            val bluetoothMessage = bluetoothController.trySendMessage(message)
            if(bluetoothMessage != null) {
                _state.update { it.copy(
                    posMessage = it.posMessage
                ) }
            }
        }
    }

    /**
     * Discovered devices reach the UI through scannedDevices in the combined state, not through a
     * return value.
     */
    fun startScan() {
        bluetoothController.startDiscovery()
    }

    fun stopScan() {
        bluetoothController.stopDiscovery()
    }

    /**
     * Turns a connection flow into state changes and starts collecting it in viewModelScope.
     * connectToDevice and waitForIncomingConnections keep the returned Job so it can be cancelled.
     */
    private fun Flow<ConnectionResult>.listen(): Job {
        return onEach { result ->
            when (result) {
                is ConnectionResult.ConnectionEstablished -> {
                    _state.update { it.copy(
                        isConnected = true,
                        isConnecting = false,
                        errorMessage = null
                    ) }
                }
                is ConnectionResult.TransferSucceeded -> {
                    // Only the receipt URL is logged; the whole decoded message becomes
                    // posMessage.
                    Log.i("cds_dev", "TransferSucceeded - receiptURL: ${result.message.sale.receiptURL}")
                    _state.update { it.copy(
                        posMessage = result.message
                    ) }
                }
                is ConnectionResult.Error -> {
                    Log.i("cds_dev", "Error: ${result.message}")
                    // An error result ends both the connecting and connected states and shows the
                    // message.
                    _state.update { it.copy(
                        isConnected = false,
                        isConnecting = false,
                        errorMessage = result.message
                    ) }
                }
            }
        }
            .catch { throwable ->
                Log.i("cds_dev", "throwable: ${throwable.message}")
                // Any exception from the upstream flow closes the connection before the state is
                // reset.
                bluetoothController.closeConnection()
                _state.update { it.copy(
                    isConnected = false,
                    isConnecting = false,
                    errorMessage = throwable.message
                ) }
                // Failures are shown as the error; only cancellation propagates
                if (throwable is CancellationException) throw throwable
            }
            .launchIn(viewModelScope)
    }

    private fun addNewMessage(displayJson: String) {
        Log.i("cds_dev", "addNewMessage update state")

        // Json.decodeFromString throws a SerializationException for text that does not match
        // BluetoothMessage. Nothing here catches it, so the exception reaches the caller of
        // updatePresentationState.
        val posMessage: BluetoothMessage=  Json.decodeFromString(displayJson)

        // The builder only feeds the log line below. The PNG data itself is never written, only
        // whether it is present.
        val builder = StringBuilder()

        builder.append("total: ${posMessage.sale.totals.total.itemSubtotal} ")

        if(posMessage.sale.pngDataForSwish != null) {
            builder.append("pngDataForSwish: pngDataForSwish = .... ")
        } else
            builder.append("pngDataForSwish: pngDataForSwish = null ")

        // Swish fields are logged only when swishPaymentData is present.
        if(posMessage.sale.swishPaymentData != null) {
            builder.append("swishPaymentData.isApproved: ${posMessage.sale.swishPaymentData.isApproved} ")
            builder.append("swishPaymentData.amount: ${posMessage.sale.swishPaymentData.amount} ")
        }


        if(posMessage.sale.receiptURL != null)
            builder.append("receiptURL: ${posMessage.sale.receiptURL}")

        Log.i("cds_dev", "addNewMessage: $builder")
        _state.update { it.copy(
            posMessage = posMessage
        ) }

        // Passes the snapshot taken right after the update to StateHolder; no other method in this
        // class calls it.
        StateHolder.updateState(_state.value)

    }

    /**
     * With true, the state reads connected and not connecting; with false, it reads not connected
     * and connecting. Either way, any error message is cleared.
     */
    fun connectionEstablishedPresentationDisplay(value: Boolean) {
        _state.update { it.copy(
            isConnected = value,
            isConnecting = !value,
            errorMessage = null
        ) }
    }
    fun fetchDsPages() {

        // Without a branch office id there is nothing to request, so the call returns before any
        // coroutine is launched.
        if(_userPreferences.value.branchOfficeId.isEmpty()) return

        Log.i("cds_dev_test", "fetchDsPages")
        viewModelScope.launch {
            // Any exception from the service is logged and ends the coroutine, leaving pages and
            // stored preferences unchanged.
            val response = try {
                dsService.getDsPages(_userPreferences.value.branchOfficeId)
            } catch (e: Exception) {
                Log.e("cds_dev", "Error fetching pages: ${e.message}", e)
                return@launch
            }
            // Both page lists are rebuilt from the same response, so every fetch resets the
            // full-screen list to match the regular one. For example, a response of 3 pages gives
            // two 3-page lists. Any active flags set earlier are replaced by what toDsPage
            // produces.
            _userPreferences.value = _userPreferences.value.copy(
                dsPages = response.map { it.toDsPage() }.toPersistentList(),
                fullScreenDsPages = response.map { it.toDsPage() }.toPersistentList()
            )
            // Saves after the in-memory update so that the stored preferences hold the fetched
            // pages.
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages
            )
        }
    }

    /**
     * Checks the list that matches the current content width. An index at or past the end of that
     * list gives false; for example, index 3 with 3 pages.
     */
    fun pageActive(index: Int): Boolean {
        return if(_mediaContent.value.fullWidthContent) {
            if(index >= _userPreferences.value.fullScreenDsPages.size) return false
            return _userPreferences.value.fullScreenDsPages[index].active
        }
        else {
            if(index >= _userPreferences.value.dsPages.size) return false
            return _userPreferences.value.dsPages[index].active
        }
    }

    /**
     * Switches which page list pageActive, setCurrentPageId and getSizeOfDsPages read.
     */
    fun setFullWidthContent(value: Boolean) {
        _mediaContent.update {
            it.copy(
                fullWidthContent = value
            )
        }
    }

    /**
     * Takes the page id from the list for the current content width and stores it in the matching
     * field, pageId or fullScreenPageId. An empty list leaves both ids as they were.
     */
    fun setCurrentPageId(index: Int) {
        if(_mediaContent.value.fullWidthContent) {
            if(_userPreferences.value.fullScreenDsPages.isEmpty()) return
            _mediaContent.update {
                it.copy(
                    fullScreenPageId = _userPreferences.value.fullScreenDsPages[index].id
                )
            }
        }
        else {
            if(_userPreferences.value.dsPages.isEmpty()) return
            _mediaContent.update {
                it.copy(
                    pageId = _userPreferences.value.dsPages[index].id
                )
            }
        }
    }

    /**
     * Returns the size of the list that pageActive and setCurrentPageId use for the same content
     * width.
     */
    fun getSizeOfDsPages(): Int {
        return if(_mediaContent.value.fullWidthContent) {
            _userPreferences.value.fullScreenDsPages.size
        } else {
            _userPreferences.value.dsPages.size
        }
    }
    
    /**
     * Searches only the regular dsPages list and returns the name of the first page with a
     * matching id. Returns an empty string when nothing matches, including when the list is empty.
     */
    fun getPageName(id: String) : String {
        val pages = _userPreferences.value.dsPages.toMutableList()
        pages.forEach {
            if(it.id == id) return it.name
        }
        return ""
    }

    /**
     * Same bounds rule as pageActive, but it always reads the full-screen list, whatever the
     * content width.
     */
    fun fullScreenPageActive(index: Int): Boolean {
        if(index >= _userPreferences.value.fullScreenDsPages.size) return false
        return _userPreferences.value.fullScreenDsPages[index].active

    }
    fun getSizeOfFullScreenDsPages(): Int {
        return _userPreferences.value.fullScreenDsPages.size
    }

    /**
     * Updates memory at once, then saves all seven fields in a coroutine. The saved values are
     * read when that coroutine runs, so they include any change made in between.
     */
    private fun setActiveWorkMode(workMode: String) {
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
                _userPreferences.value.fullScreenDsPages
            )
        }
    }

    /**
     * Used by init; like workModeIsBluetoothServer, it parses the stored string with valueOf on
     * every call.
     */
    private fun workModeIsPresentationDisplay(): Boolean {
        return WorkMode.valueOf(_userPreferences.value.workMode) == WorkMode.PresentationDisplay
    }

    fun workModeIsBluetoothServer(): Boolean {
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
                _userPreferences.value.fullScreenDsPages
            )
        }
    }

    fun getDarkMode(): Boolean {
        return _userPreferences.value.darkMode
    }

    private fun setDarkMode(darkMode: Boolean) {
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
                _userPreferences.value.fullScreenDsPages
            )
        }
    }

    fun getFullScreenContentActivation(): Int {
        return _userPreferences.value.fullScreenContentActivation
    }

    /**
     * The only public setter here that also saves; the same change also arrives through onAction
     * as SettingsAction.FullScreenContentActivation.
     */
    fun setFullScreenContentActivation(value: Int) {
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
                _userPreferences.value.fullScreenDsPages
            )
        }
    }

    fun getTransactionListPositionMode(): String {
        return _userPreferences.value.transactionListPosition
    }



    /**
     * Changes only the id. Pages fetched for an earlier id stay until fetchDsPages or
     * RemoveBackOfficeIdAndPages replaces them.
     */
    private fun setBackOfficeId(id: String) {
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
                _userPreferences.value.fullScreenDsPages
            )
        }
    }

    /**
     * Clears the id and both page lists. With the id empty, fetchDsPages returns at once until a
     * new id is set.
     */
    private fun removeBackOfficeIdAndPages() {
        _userPreferences.value = _userPreferences.value.copy(
            branchOfficeId = "",
            dsPages = persistentListOf(),
            fullScreenDsPages = persistentListOf()
        )

        viewModelScope.launch {
            // The page lists are passed as new empty lists instead of being read back from the
            // flow; the result matches what was just stored in memory.
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                persistentListOf(),
                persistentListOf()
            )
        }
    }

    /**
     * Replaces every entry whose id equals the selected page's id, so duplicate ids all change.
     * The other fields come from the stored entry, not from selectedDsPage. If no id matches, the
     * list is unchanged but is still written back and saved.
     */
    private fun setActiveDsPage(selectedDsPage: DsPage, active: Boolean) {
        val dsPagesList = _userPreferences.value.dsPages.toMutableList()
        dsPagesList.forEachIndexed{index, dsPage ->
            if(dsPage.id==selectedDsPage.id)
                dsPagesList[index] = dsPage.copy(
                        active = active
                    )
        }
        // persistentListOf().addAll builds a new persistent list that holds the edited entries in
        // their original order.
        _userPreferences.value = _userPreferences.value.copy(
            dsPages = persistentListOf<DsPage>().addAll(dsPagesList)
        )

        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages
            )
        }
    }

    /**
     * Same id matching as setActiveDsPage, applied only to the full-screen list; the regular list
     * keeps its own active flags.
     */
    private fun setActiveFullScreenDsPage(selectedDsPage: DsPage, active: Boolean) {
        val dsPagesList = _userPreferences.value.fullScreenDsPages.toMutableList()
        dsPagesList.forEachIndexed{index, dsPage ->
            if(dsPage.id==selectedDsPage.id)
                dsPagesList[index] = dsPage.copy(
                    active = active
                )
        }
        _userPreferences.value = _userPreferences.value.copy(
            fullScreenDsPages = persistentListOf<DsPage>().addAll(dsPagesList)
        )


        viewModelScope.launch {
            userPreferencesRepository.saveState(
                _userPreferences.value.workMode,
                _userPreferences.value.transactionListPosition,
                _userPreferences.value.darkMode,
                _userPreferences.value.fullScreenContentActivation,
                _userPreferences.value.branchOfficeId,
                _userPreferences.value.dsPages,
                _userPreferences.value.fullScreenDsPages
            )
        }
    }


    /**
     * Sends settings actions to the private setters, each of which updates memory and then saves.
     * Work mode and list position are stored by enum name, the form that valueOf parses later. Any
     * other action is ignored.
     */
    fun onAction(action: SettingsAction) {
        when(action) {
            is SettingsAction.ActiveWorkMode -> {
                setActiveWorkMode(action.workMode.name)
            }
            is SettingsAction.BackOfficeId -> {
                setBackOfficeId(action.id)

            }
            is SettingsAction.ActiveDsPage -> {
                setActiveDsPage(action.dsPage, action.active)
            }
            is SettingsAction.FullScreenActiveDsPage -> {
                setActiveFullScreenDsPage(action.dsPage, action.active)
            }
            is SettingsAction.TransactionListPositionMode -> {
                setTransactionListPositionMode(action.transactionListPosition.name)
            }
            is SettingsAction.FullScreenContentActivation -> {
                setFullScreenContentActivation(action.fullScreenContentActivation)
            }
            is SettingsAction.DarkMode -> {
                setDarkMode(action.darkMode)
            }
            // Matched by equality rather than by type, since this action is a single object.
            SettingsAction.RemoveBackOfficeIdAndPages -> {
                removeBackOfficeIdAndPages()
            }
            else -> Unit
        }
    }
}
