/*
 * Renders a page that splits the screen between a sale screen and custom media content, with the
 * sale screen on the left or the right depending on a mode string read from the view model. The
 * entry point stores the time of the latest message revision in Compose state. Each new revision
 * calls setFullWidthContent(false) at once. Once the configured number of seconds passes with no
 * newer revision, it calls setFullWidthContent(true). Both layout functions pass
 * mediaContent.fullWidthContent to their animated row component as fullWidthB.
 */
package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvador.inzziicds.domain.MediaContent
import com.zalvador.inzziicds.domain.TransactionListPosition
import com.zalvador.inzziicds.presentation.components.AnimatedContentRowTransition
import com.zalvador.inzziicds.presentation.components.AnimatedWidthRowRight
import com.zalvador.inzziicds.presentation.pages.CustomContent
import com.zalvador.inzziicds.presentation.pages.cdpage.SaleScreen
import com.zalvador.inzziicds.presentation.viewmodel.BluetoothUiState
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PresentationDisplayPage(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState,
) {
    // Track last input change time
    val lastInputChangeTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val scope = rememberCoroutineScope()
    
    // Calculate activation time in milliseconds
    val fullScreenContentActivationTime = viewModel.getFullScreenContentActivation() * 1000L
    
    // Reset activity timer whenever a new message revision arrives
    LaunchedEffect(state.messageRevision) {
        // Changing this timestamp also changes the key of the inactivity effect, so every revision
        // starts a fresh wait.
        lastInputChangeTime.longValue = System.currentTimeMillis()
        // Reset full width content immediately on activity
        viewModel.setFullWidthContent(false)
    }
    
    // Monitor for inactivity and activate full width after specified time
    if (fullScreenContentActivationTime > 0) {
        // Keyed on the timestamp, so this runs once at first composition and again after each
        // revision.
        LaunchedEffect(lastInputChangeTime.longValue) {
            scope.launch {
                delay(fullScreenContentActivationTime)
                // For example, with 30000 ms and revisions at t=0 and t=10000, the first timer
                // wakes at 30000 and sees 20000 elapsed, so it does nothing; the second wakes at
                // 40000, sees 30000 and switches to full width.
                if (System.currentTimeMillis() - lastInputChangeTime.longValue >= fullScreenContentActivationTime) {
                    viewModel.setFullWidthContent(true)
                }
            }
        }
    }

    // valueOf throws if the stored string matches no constant name; every constant other than
    // OnLeft selects the right-hand layout.
    val isLeft =
        TransactionListPosition.valueOf(viewModel.getTransactionListPositionMode()) ==
            TransactionListPosition.OnLeft

    Box(modifier = Modifier.fillMaxSize()) {
        if (isLeft) {
            TransactionListOnPresentationLeft(
                darkTheme = darkTheme,
                viewModel = viewModel,
                mediaContent = mediaContent,
                state = state,
            )
        } else {
            TransactionListOnPresentationRight(
                darkTheme = darkTheme,
                viewModel = viewModel,
                mediaContent = mediaContent,
                state = state,
            )
        }
    }
}

@Composable
fun TransactionListOnPresentationRight(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState,
) {
    // Custom content is contentA and the sale screen is contentB, with the divider on the custom
    // content's right edge, between the two panes.
    AnimatedWidthRowRight(
        contentA = {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) lets the content take all row width not used by the divider.
                CustomContent(
                    darkTheme = darkTheme,
                    modifier = Modifier.fillMaxSize().weight(1f),
                    cacheManager = viewModel.cacheManager,
                    mediaContent = mediaContent,
                    state = state,
                )

                VerticalDivider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                )
            }
        },
        contentB = {
            SaleScreen(
                state = state,
                modifier = Modifier.fillMaxSize(),
                darkTheme = darkTheme,
                presentationDisplay = true,
                onDisconnect = PresentationRightDisconnectAction(viewModel),
                onSendMessage = PresentationRightSendMessageAction(viewModel),
            )
        },
        fullWidthB = mediaContent.fullWidthContent,
        darkTheme = darkTheme,
    )
}

@Composable
fun TransactionListOnPresentationLeft(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState,
) {
    // Mirror of the right-hand layout: here the sale screen is contentA and the custom content is
    // contentB, and the row component is AnimatedContentRowTransition.
    AnimatedContentRowTransition(
        contentA = {
            SaleScreen(
                state = state,
                modifier = Modifier.fillMaxSize(),
                darkTheme = darkTheme,
                presentationDisplay = true,
                onDisconnect = PresentationLeftDisconnectAction(viewModel),
                onSendMessage = PresentationLeftSendMessageAction(viewModel),
            )
        },
        contentB = {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Placed before the content so the divider sits on the edge next to the sale
                // screen.
                VerticalDivider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                )

                CustomContent(
                    darkTheme = darkTheme,
                    modifier = Modifier.fillMaxSize().weight(1f),
                    cacheManager = viewModel.cacheManager,
                    mediaContent = mediaContent,
                    state = state,
                )
            }
        },
        fullWidthB = mediaContent.fullWidthContent,
        darkTheme = darkTheme,
    )
}
