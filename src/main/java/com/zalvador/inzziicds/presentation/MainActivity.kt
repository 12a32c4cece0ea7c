/*
 * Runs the customer display's Compose UI in one activity and, when the POS app launches it with
 * its launch action in presentation mode, sends control back to the POS app once the secondary
 * display is ready. The intent action passes from onCreate or onNewIntent into the view model,
 * whose trigger state re-runs a LaunchedEffect that polls MessengerService and then starts the POS
 * activity. The callbackSent flag allows one hand-back per launch, and only a new POS launch
 * intent clears it. CdsUiState.alive is set at creation and cleared in onDestroy, and the window
 * is kept awake, fullscreen and edge-to-edge.
 */
package com.zalvador.inzziicds.presentation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvador.inzziicds.data.local.CdsUiState
import com.zalvador.inzziicds.data.local.messengerservice.MessengerService
import com.zalvador.inzziicds.domain.WorkMode
import com.zalvador.inzziicds.navigation.AppNavigationHost
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
import com.zalvador.inzziicds.ui.theme.InzziiCDSTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes while
     * this field reads it lazily.
     */
    val viewModel: CdsViewModel by viewModels()

    // Track if callback has been sent for current launch
    private var callbackSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already true during the rest of creation;
        // onDestroy resets it.
        CdsUiState.alive = true
        super.onCreate(savedInstanceState)
        Log.i("CDS", "onCreate - action: ${intent?.action}")

        val action = intent?.action
        // Feeds the launch action into the view model, whose currentIntentTrigger drives the
        // LaunchedEffect below.
        viewModel.setIntentAction(action)

// Enable fullscreen immersive mode
        setFullscreen()

        // 2. Обявяване на целия екран (Edge-to-Edge)
        // Това позволява на приложението да "се разлива" зад системните барове
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        enableEdgeToEdge()

        setContent {

            val intentTrigger by viewModel.currentIntentTrigger.collectAsStateWithLifecycle()
            val currentAction = intentTrigger.action
            val userPreferences by viewModel.userPreferences.collectAsStateWithLifecycle()
            // valueOf throws for any name not in WorkMode, so an unknown or blank stored mode
            // counts as not presentation mode.
            val isPresentationMode = try {
                WorkMode.valueOf(userPreferences.workMode) == WorkMode.PresentationDisplay
            } catch (e: Exception) {
                false
            }
            Log.i("CDS", "MainActivity: isPresentationMode: ${userPreferences.workMode}")


            //Launch coroutine when action changes
            LaunchedEffect(intentTrigger, isPresentationMode) {
                Log.i("CDS", "MainActivity: LaunchedEffect triggered - action: $currentAction, timestamp: ${intentTrigger.timestamp}, IsPresentationMode : $isPresentationMode")
                // All three must hold: for example, a POS launch with callbackSent already true,
                // or with workMode set to another mode, skips this branch.
                if (currentAction == "com.zalvador.inzziicds.ACTION_LAUNCHED_FROM_POS" && !callbackSent && isPresentationMode) {
                    // Wait for MessengerService to finish Presentation.show() (up to 15s)
                    Log.i("CDS", "MainActivity: waiting for Presentation.show() before ACTION_CDS_READY...")
                    var waitedMs = 0
                    // Polls every 50 ms for at most 300 rounds (15000 ms counted by delay time
                    // only); leaving the composition or a change of either key cancels the loop.
                    while (!MessengerService.isPresentationDisplayReady() && waitedMs < 15000) {
                        delay(50)
                        waitedMs += 50
                    }
                    // Gives the display an extra 150 ms after it reports ready, or after the
                    // timeout.
                    delay(150)

                    // A timeout does not stop the hand-back; it is only logged and the POS
                    // activity is still started.
                    if (!MessengerService.isPresentationDisplayReady()) {
                        Log.w("CDS", "No customer display after ${waitedMs}ms — switching back to POS anyway")
                    }

                    // Send callback to POS to switch back (CDS is on presentation display)
                    val intent = Intent("com.zalvador.pos.ACTION_CDS_READY").apply {
                        setPackage("com.zalvador.pos")
                        // NEW_TASK, SINGLE_TOP and REORDER_TO_FRONT bring an existing POS activity
                        // forward instead of stacking a new copy.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }
                    try {
                        startActivity(intent)
                        // Set only when startActivity returns normally, so after a failure the
                        // next run of the effect for a POS launch tries again.
                        callbackSent = true
                        Log.i(
                            "CDS",
                            "MainActivity: Sent ACTION_CDS_READY (presentationReady=${MessengerService.isPresentationDisplayReady()}, waitedMs=$waitedMs)"
                        )
                    } catch (e: Exception) {
                        Log.e("CDS", "MainActivity: Failed to switch to POS: ${e.message}")
                    }
                }
                else if (currentAction == "com.zalvador.inzziicds.ACTION_LAUNCHED_FROM_POS" && !isPresentationMode) {
                    // Logging only; outside presentation mode nothing is sent back to the POS app.
                    Log.i("CDS", "MainActivity: CDS launched from POS but NOT in PresentationDisplay mode - no callback sent")
                }
            }

            val mediaContent by viewModel.mediaContent.collectAsStateWithLifecycle()
            val state by viewModel.state.collectAsStateWithLifecycle()

            InzziiCDSTheme(darkTheme = state.userPreferences.darkMode) {

                // Keyed on the message text, so the same message shown twice in a row does not
                // raise a second toast until it changes.
                LaunchedEffect(state.errorMessage) {
                    state.errorMessage?.let { message ->
                        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                    }
                }

                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // The settings and cloud-fetch callbacks go straight to the view model as
                    // method references.
                    AppNavigationHost(
                        darkTheme = state.userPreferences.darkMode,
                        viewModel = viewModel,
                        mediaContent = mediaContent,
                        state = state,
                        changeSettings = viewModel::onAction,
                        fetchDsPagesFromCloud = viewModel::fetchDsPages
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        CdsUiState.alive = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i("CDS", "onNewIntent - action: ${intent.action}")
        // Replaces the activity's stored intent so later reads of intent see this launch, not the
        // first one.
        setIntent(intent)

        // Reset callback flag for new launch from POS
        if (intent.action == "com.zalvador.inzziicds.ACTION_LAUNCHED_FROM_POS") {
            // Re-arms the one-time hand-back, because this activity instance and its field outlive
            // the earlier launch.
            callbackSent = false
            Log.i("CDS", "onNewIntent: Reset callbackSent flag for new POS launch")
        }

        // Update the intent action in ViewModel
        viewModel.setIntentAction(intent.action)
        // Reads back the trigger the view model now holds, which keys the LaunchedEffect in
        // setContent.
        Log.i("CDS", "onNewIntent: Emitted new trigger with timestamp ${viewModel.currentIntentTrigger.value.timestamp}")
    }

    /**
     * Hides the status bar and navigation bar; they reappear transiently on swipe
     *
     */
    private fun setFullscreen() {

        // 2. Работа с изрезките (Display Cutouts)
        // Нужно е за устройства с "нотч" или камери
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above, content may extend into cutout areas on the short screen edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // 3. Скриване на системните бари (Status & Navigation)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Изчистваме видимостта на системните бари в Insets Controller
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            // Bars hidden this way come back briefly on a swipe and then hide again; on versions
            // below API 30 this block is skipped and the bars stay visible.
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}
