/*
 * Draws a full-screen splash layout with a title above a row that holds the app logo and a
 * spinning progress indicator. The darkTheme flag swaps the background and title colours between
 * black and white.
 */
package com.zalvador.inzziicds.presentation.pages.splash

import android.util.Log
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziicds.R

@Composable
fun SplashPage(
    darkTheme: Boolean,
    onNavigate: () -> Unit
) {
    // Runs on every composition, so the message repeats each time this page recomposes.
    Log.i("devuser", "In SplashPage")
    // Children are centred vertically but start-aligned horizontally, so the title sits at the
    // left while the full-width row below it centres its own items.
    Column(
        Modifier
            .fillMaxSize()
            .background(if (darkTheme) Color.Black else Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Presentation Display",
            modifier = Modifier.padding(30.dp),
            color = if (darkTheme) Color.White else Color.Black,
            fontSize = 30.sp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the logo all the width left after the spinner is measured, which
            // pushes the spinner to the right edge.
            Image(
                painterResource(id = R.drawable.inzzii_logo),
                contentDescription = "App icon",
                modifier = Modifier.weight(1f)
            )
            // With no progress value it spins endlessly, and its colours come from the Material
            // theme rather than from darkTheme.
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.secondary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
        }
    }
}
