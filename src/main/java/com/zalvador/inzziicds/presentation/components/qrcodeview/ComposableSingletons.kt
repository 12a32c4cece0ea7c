/*
 * Stores one composable lambda that draws a round badge: a white ring around a yellow disc holding
 * a black face with two white eyes and a white smile arc. As a val in an object, every caller
 * shares the same lambda instance.
 */
package com.zalvador.inzziicds.presentation.components.qrcodeview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Smiley-face badge content defined in QrCodeView.kt.
 */

internal object ComposableSingletons {
    /**
     * The first clip and white background form the ring, then the 8dp padding and second clip
     * inset the yellow disc, so the ring stays 8dp wide at any size.
     */
    internal val smileyFaceBadge: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(Color.White)
                .padding(8.dp)
                .clip(CircleShape)
                .background(Color.Yellow),
            contentAlignment = Alignment.Center
        ) {
            // The canvas takes half the disc's size and is centered by contentAlignment, so a
            // 100px disc gives a 50px canvas.
            Canvas(modifier = Modifier.fillMaxSize(0.5f)) {
                // Every radius and the smile stroke scale from width.
                val width = size.width
                val height = size.height

                // Draw head
                drawCircle(
                    color = Color.Black,
                    radius = width / 2,
                    center = Offset(width / 2, height / 2)
                )

                // Draw eyes
                drawCircle(
                    color = Color.White,
                    radius = width / 8,
                    center = Offset(width / 2 - width / 4, height / 2 - height / 4)
                )
                // Each eye sits a quarter of the width from center and a quarter of the height
                // above it; a 40px canvas puts centers at x 10 and 30, y 10, radius 5.
                drawCircle(
                    color = Color.White,
                    radius = width / 8,
                    center = Offset(width / 2 + width / 4, height / 2 - height / 4)
                )

                // Draw smile
                drawArc(
                    color = Color.White,
                    startAngle = 0f,
                    sweepAngle = 180f,
                    useCenter = false,
                    topLeft = Offset(width / 4, height / 3),
                    size = Size(width / 2, height / 2),
                    style = Stroke(width = width / 8)
                )
            }
        }
    }
}
