/*
 * Shows the customer display: on entry it asks for Bluetooth permissions, offers to switch
 * Bluetooth on, and hands each permission result to the view model. It then splits the screen
 * between a transaction list and media content, with the list placed on the left or right as the
 * view model's mode says. While a device is connected, each new message revision restarts an idle
 * timer, and once the configured idle seconds pass the media pane's full-width flag is flipped
 * once. The list pane starts waiting for incoming connections as soon as it sees the connect
 * permission granted.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.zalvador.inzziicds.domain.MediaContent
import com.zalvador.inzziicds.domain.TransactionListPosition
import com.zalvador.inzziicds.presentation.components.AnimatedWidthRowLeft
import com.zalvador.inzziicds.presentation.components.AnimatedWidthRowRight
import com.zalvador.inzziicds.presentation.pages.CustomContent
import com.zalvador.inzziicds.presentation.viewmodel.BluetoothUiState
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
import kotlinx.coroutines.delay

@Composable
fun CustomerDisplayPage(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState
){
    // Bluetooth events handling

    val context = LocalContext.current
    // Either lookup may yield null, for example on hardware without Bluetooth, so every later use
    // of the adapter goes through a safe call and is skipped when it is null.
    val bluetoothManager = context.getSystemService(BluetoothManager::class.java)
    val bluetoothAdapter = bluetoothManager?.adapter
    val isBluetoothEnabled = remember { mutableStateOf(false) }
    // Set up the launcher
    val enableBluetoothLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Check if Bluetooth is enabled after the request
        isBluetoothEnabled.value = bluetoothAdapter?.isEnabled == true
    }
    // Set by a connect-permission grant; the keyed effect below watches it and turns it into an
    // enable-Bluetooth request.
    val shouldShowBluetoothDialog = remember { mutableStateOf(false) }

    val updatePermissionGranted = remember { mutableStateOf(false) }

    val bluetoothPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Bluetooth permission granted
                shouldShowBluetoothDialog.value = true
            }
        }

    // The effect restarts whenever the flag changes; clearing it first lets a later grant set it
    // true again, and the guard makes the restart caused by that clearing do nothing.
    LaunchedEffect(shouldShowBluetoothDialog.value) {
        if (shouldShowBluetoothDialog.value) {
            shouldShowBluetoothDialog.value = false

            // Request to enable Bluetooth if not already enabled
            bluetoothAdapter?.takeIf {
                // The system enable prompt is launched only while the adapter is off, so an
                // adapter that is already on never shows a prompt.
                !it.isEnabled
            }?.apply {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                enableBluetoothLauncher.launch(enableBtIntent)
            }
        }
    }

    LaunchedEffect(Unit) {
        //Test if permission is granted
        updatePermissionGranted.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 BLUETOOTH_CONNECT is a runtime permission that must be checked; on older
            // levels the branch below counts it as granted.
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    LaunchedEffect(Unit) {
        // Request the connect permission once; a grant goes on to ask for Bluetooth to be switched on.
        updatePermissionGranted.value = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Below API 31 nothing is requested here, so the grant callback, and with it the
            // enable prompt, only ever fires on API 31 and above.
            bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
        }
    }

    // API 31 and above use the scan and connect permissions; older levels need the legacy
    // Bluetooth permissions plus location, which they require for device discovery.
    val permissionsToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

    // Every requested permission is reported to the view model; one missing from the result map
    // counts as denied, because a null value is not equal to true.
    val multiplePermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
            permissionsToRequest.forEach { permission ->
                viewModel.onPermissionResult(
                    permission = permission,
                    isGranted = perms[permission] == true
                )
            }
        }

    // Keyed on Unit, so the request runs once each time this page enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        multiplePermissionLauncher.launch(permissionsToRequest)
    }


    CustomerDisplayPageContent(darkTheme, viewModel, mediaContent, state)
}

@Composable
fun CustomerDisplayPageContent(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState
){
    // Remembered, so the time of the last message survives recomposition; the idle timer measures
    // from it.
    val lastInputChangeTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The preference is in seconds and this converts it to milliseconds, for example 30 becomes
    // 30000; zero or less turns the timer off.
    val activationTime = state.userPreferences.fullScreenContentActivation * 1000L

    if (state.isConnected) {
        val currentMessageId = state.messageRevision
        // Each new revision resets the idle clock and forces the media pane out of full width.
        LaunchedEffect(currentMessageId) {
            lastInputChangeTime.longValue = System.currentTimeMillis()
            viewModel.setFullWidthContent(false)
        }

        if (activationTime > 0) {
            // Keyed on the timestamp, so a newer message cancels the running loop and starts a
            // fresh one measured from the new time.
            LaunchedEffect(lastInputChangeTime.longValue) {
                // This is a loop that keeps checking if the inactivity timeout has been reached
                while (true) {
                    // Delaying for a second before the next check
                    delay(1000)

                    // Getting the current time
                    val currentTime = System.currentTimeMillis()

                    // Calculating the elapsed time since the last input
                    val elapsedTime = currentTime - lastInputChangeTime.longValue

                    // If the elapsed time is greater than or equal to the inactive timeout, toggle `fullWidthContent`
                    if (elapsedTime >= activationTime) {
                        // Reads the current flag from the view model rather than the parameter and
                        // inverts it, then stops. With a 10 s setting, the check at about 10 s
                        // flips it once, and it stays that way until the next revision.
                        viewModel.setFullWidthContent(!viewModel.mediaContent.value.fullWidthContent)
                        break
                    }
                }
            }
        }
    } else {
        // While disconnected, full-width content is always off; this runs on every recomposition
        // in that state.
        viewModel.setFullWidthContent(false)
    }

    // valueOf throws IllegalArgumentException if the stored mode string matches no
    // TransactionListPosition constant name.
    if (TransactionListPosition.valueOf(viewModel.getTransactionListPositionMode()) == TransactionListPosition.OnLeft){
        TransactionListOnLeft(darkTheme, viewModel, mediaContent, state)
    } else {
        TransactionListOnRight(darkTheme, viewModel, mediaContent, state)

    }
}

/**
 * Opens this app's system details screen, built from its package name, where the user can change
 * permissions by hand.
 */
fun Activity.openAppSettings() {
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null),
        ),
    )
}

@Composable
fun TransactionListOnLeft(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState,
    ){
    // The transaction list goes in the first slot and the media pane in the second, with the
    // current full-width flag passed along.
    AnimatedWidthRowLeft(
            {CustomerDisplayTransactionList(darkTheme, viewModel, state, Modifier.fillMaxSize())},
            {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The divider comes first in this row, so it sits between the list on the left
                    // and the media.
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 16.dp),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outline
                    )
                    // Custom content display
                    CustomContent(
                        darkTheme,
                        Modifier
                            .fillMaxSize()
                            .weight(
                                weight = 1f
                            ),
                        viewModel.cacheManager,
                        mediaContent,
                        state
                    )
                }
            },
            mediaContent.fullWidthContent,
            darkTheme
        )
}

@Composable
fun TransactionListOnRight(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState,
    ){
    // Mirrors the left layout: media in the first slot and the list in the second.
    AnimatedWidthRowRight(
        {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Custom content display
                CustomContent(
                    darkTheme,
                    Modifier
                        .fillMaxSize()
                        .weight(
                            weight = 1f
                        ),
                    viewModel.cacheManager,
                    mediaContent,
                    state
                )
                // Placed after the media here, so it stays next to the list on the right.
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 16.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )
            }
        },
        { CustomerDisplayTransactionList(darkTheme, viewModel, state, Modifier.fillMaxSize()) },
        mediaContent.fullWidthContent,
        darkTheme
    )
}

@Composable
fun CustomerDisplayTransactionList(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    state: BluetoothUiState,
    modifier: Modifier
){
    val context = LocalContext.current
    // Checked again on every recomposition; below API 31 the legacy BLUETOOTH permission stands in
    // for the connect permission.
    val permissionGranted: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
        (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
    } else {
        (context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED)
    }

    // Keyed on the check result, so listening starts as soon as a recomposition sees the
    // permission granted, and never starts while it is denied.
    LaunchedEffect(permissionGranted){
        if (permissionGranted){
            viewModel.waitForIncomingConnections()
        }
    }

    if (state.isConnected) {
        // The sale screen gets the view model's disconnect and send functions as method
        // references.
        SaleScreen(state, modifier, darkTheme, false, viewModel::disconnectFromDevice, viewModel::sendMessage)
    } else
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                // The placeholder tells apart waiting for a connection from waiting for a grant,
                // using the same check that gates listening above.
                if (permissionGranted)
                    Text("Connecting...")
                else
                    Text("Waiting for permissions ...")
            }
}
