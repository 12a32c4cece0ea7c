/*
 * Shows the start screen for the presentation display and, when first composed, starts several
 * one-shot effects. On API levels below 32 it opens the overlay permission settings if overlays
 * are not allowed. It requests the notification permission when an activity is available and asks
 * the view model to show the presentation display. The screen shows a title, the logo and a
 * spinner that is removed after ten seconds. Private helpers bring another package's launcher
 * activity to the front and fall back to its launch intent, showing a toast when that fails.
 */
package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import android.Manifest
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zalvador.inzziicds.R
import com.zalvador.inzziicds.presentation.components.getActivity
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
import kotlinx.coroutines.delay

@Composable
fun PresentationDisplayStartPage(
    darkTheme: Boolean,
    viewModel: CdsViewModel
) {
    val context = LocalContext.current
    // May be null, which decides below whether the notification check runs and which context the
    // view model receives.
    val activity = context.getActivity()
    // Only ever set to true, from the request callback; a denial or an unanswered request leaves
    // it false.
    var permissionGranted by remember { mutableStateOf(false) }
    // Registered unconditionally during composition, so it exists before the effects below call
    // launch on it.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                permissionGranted = true
            }
        }
    )

    // A Unit key runs this once when the page enters composition, not on each recomposition; on
    // API 32 and above the overlay check is skipped entirely.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
            if (!Settings.canDrawOverlays(context)) {
                Toast.makeText(context, "Please agree to show window permissions", Toast.LENGTH_SHORT).show()
                // Nothing waits for the settings screen to return, so the page keeps composing
                // while the user decides.
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                )
            }
        }
    }

    // The rationale check needs an activity, so without one the notification permission is not
    // requested at all.
    if (activity != null) {
        LaunchedEffect(Unit) {
            checkAndRequestNotificationPermission(context, activity, permissionLauncher)
        }
    }

    LaunchedEffect(Unit) {
        // Passes the activity when found, otherwise the plain composition context.
        val appContext = activity ?: context
        viewModel.ensurePresentationDisplayShown(appContext);
    }

    var showProgressIndicator by remember { mutableStateOf(true) }

    // Hide the progress indicator after some time
    LaunchedEffect(Unit) {
        // 10000 ms is ten seconds; the spinner goes away after that whatever the view model has
        // done.
        delay(10000)
        showProgressIndicator = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (darkTheme) Color.Black else Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Presentation Display",
            modifier = Modifier.padding(30.dp),
            color = if (darkTheme) Color.White else Color.Black,
            fontSize = 30.sp
        )
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.inzzii_logo),
                contentDescription = "App icon"
            )
        }
        // Reading this state makes the column recompose and drop the row once the timer flips it.
        if (showProgressIndicator) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .padding(top = 26.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.width(96.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
            }
        }
    }

}

/**
 * The branches are tested in order and the first match wins. On API 32 nothing happens, as it does
 * on API 33 with the permission granted. On API 33 with it denied, it is requested only if no
 * rationale is due. The activity is dereferenced only in the third branch.
 */
@Suppress("DEPRECATION")
private fun checkAndRequestNotificationPermission(
    context: Context,
    activity: ComponentActivity?,
    requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
    val permission = Manifest.permission.POST_NOTIFICATIONS
    when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
            // Permission is implicitly granted on devices below API 33
        }
        ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED -> {
            // Permission is already granted
        }
        ActivityCompat.shouldShowRequestPermissionRationale(
            activity!!,
            permission
        ) -> {
            // A rationale would be needed; the permission is not requested
        }
        else -> {
            // Directly ask for the permission
            requestPermissionLauncher.launch(permission)
        }
    }
}

// Helper function for fallback to simple launch
private fun fallbackToSimpleLaunch(context: Context, packageName: String) {
    // Null when the package has no launch entry the package manager can resolve, which leads to
    // the "App not found" toast.
    val intent = context.packageManager.getLaunchIntentForPackage(packageName)
    if (intent != null) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Cannot open app", Toast.LENGTH_SHORT).show()
        }
    } else {
        Toast.makeText(context, "App not found", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Looks up the package's launcher activities and starts the first one by explicit component. Any
 * failure, or an empty result, falls back to the package's default launch intent.
 */
private fun switchToApp(context: Context, packageName: String) {
    // Create intent to find the app's main activity
    val intent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
        setPackage(packageName)
    }

    // Query for activities that match our criteria
    val activities = context.packageManager.queryIntentActivities(intent, 0)

    if (activities.isNotEmpty()) {
        Log.i("marek", "found POS ...")
        // Get the first matching activity
        val activityInfo = activities[0].activityInfo
        val componentName = ComponentName(
            activityInfo.packageName,
            activityInfo.name
        )

        // Create explicit intent with proper flags
        val launchIntent = Intent().apply {
            component = componentName
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)

            // Important flags for proper app switching
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                    Intent.FLAG_ACTIVITY_TASK_ON_HOME
        }

        try {
            // Basic options carry no animation or launch bounds, just an empty options bundle.
            val options = ActivityOptions.makeBasic()
            context.startActivity(launchIntent, options.toBundle())
        } catch (e: Exception) {
            // Any exception from the start, for example a missing FLAG_ACTIVITY_NEW_TASK when the
            // context is not an activity, is logged and then routed to the fallback.
            Log.e("marek", "Failed to switch: ${e.message}")

            // Fallback to simple launch as last resort
            fallbackToSimpleLaunch(context, packageName)
        }
    } else {

        Log.i("marek", "did not find POS ...")

        // Fallback to simple launch if no activities found
        fallbackToSimpleLaunch(context, packageName)
    }
}
