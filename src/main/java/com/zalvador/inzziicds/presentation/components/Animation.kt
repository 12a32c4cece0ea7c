/*
 * Two-pane Compose rows that place contentA beside contentB and, when fullWidthB is true, collapse
 * one pane so the other takes nearly all of the width. Every variant also takes a darkTheme flag
 * that picks a black or white row background. They differ only in how the change is animated:
 * AnimatedContent swapping whole rows, animateContentSize on the boxes or on the row, or a
 * remembered Animatable driving a weight. The functions share no state, so each call site animates
 * independently.
 */
package com.zalvador.inzziicds.presentation.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun AnimatedContentRowTransition(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    darkTheme: Boolean
) {
    // The slide direction comes from the fullWidthB parameter: when it is true the new row enters
    // from the right (offset +width) and the old one leaves to the left, and when it is false both
    // directions are reversed.
    AnimatedContent(
        targetState = fullWidthB,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = {
            slideInHorizontally(
                initialOffsetX = { if (fullWidthB) it else -it } // Slide in from the right or left
            ) togetherWith slideOutHorizontally(
                targetOffsetX = { if (fullWidthB) -it else it } // Slide out to the left or right
            )
        }
    ) { isFullWidthB ->
        if (isFullWidthB) {
            // Show only contentB
            Row(
                modifier = Modifier
                    .background(if (darkTheme) Color.Black else Color.White)
                    .fillMaxWidth()
            ) {
                // In this branch contentA is not composed at all, so anything it remembers is
                // discarded and starts fresh when the split row returns.
                Box(modifier = Modifier.weight(1f)) {
                    contentB()
                }
            }
        } else {
            // Show both contentA and contentB
            Row(
                modifier = Modifier
                    .background(if (darkTheme) Color.Black else Color.White)
                    .fillMaxWidth()
            ) {
                // Equal weights split the row in half, so a 400 dp row gives each pane 200 dp.
                Box(modifier = Modifier.weight(1f)) {
                    contentA()
                }
                Box(modifier = Modifier.weight(1f)) {
                    contentB()
                }
            }
        }
    }
}

@Composable
fun AnimatedContentRowWithCustomDuration(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    darkTheme: Boolean
) {
    // The two rows crossfade over 300 ms while SizeTransform resizes the container over 10 * 200 =
    // 2000 ms. The lambda ignores initialSize and targetSize, so growing and shrinking use the
    // same duration.
    AnimatedContent(
        targetState = fullWidthB,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = {
            // Fade in/out, with a slower size change
            fadeIn(animationSpec = tween(300)) togetherWith
                    fadeOut(animationSpec = tween(300)) using
                    SizeTransform { initialSize, targetSize ->
                        // Custom animation duration for size change
                        tween(10 * 200)
                    }
        }
    ) { isFullWidthB ->
        Row(
            modifier = Modifier
                .background(if (darkTheme) Color.Black else Color.White)
                .fillMaxWidth()
        ) {
            // A weight must be greater than zero, so 0.001 is used instead of 0. Against
            // contentB's weight of 1, contentA gets 0.001 / 1.001, about 0.1% of the width, or
            // roughly 0.4 dp of a 400 dp row.
            Box(
                modifier = Modifier
                    .weight(
                        if (isFullWidthB) 0.001f else 1f
                    )
            ) {
                contentA()
            }
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                contentB()
            }
        }
    }
}

/**
 * When fullWidthB is true it is contentB that collapses, leaving contentA almost the whole row.
 * Both boxes use a spring with damping 0.75, which is below critical damping and can overshoot
 * slightly, and stiffness 1500.
 */
@Composable
fun AnimatedWidthRowRight(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    darkTheme: Boolean
) {
    Row(
        modifier = Modifier
            .background(if (darkTheme) Color.Black else Color.White)
            .fillMaxWidth()
    ) {
        // This box keeps weight 1 in both states, so its share goes from one half to about 99.9%
        // when the other box shrinks.
        Box(
            modifier = Modifier
                .animateContentSize(
                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f)
                )
                .weight(1f)
                .fillMaxHeight()
        ) {
            contentA()
        }
        Box(
            modifier = Modifier
                .animateContentSize(
                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f)
                )
                .weight(if (fullWidthB) 0.001f else 1f) // Smooth transition between 0.001 and 1
                .fillMaxHeight()
        ) {
            contentB()
        }
    }
}

/**
 * This is the mirror of AnimatedWidthRowRight: contentA is the pane that collapses when fullWidthB
 * is true.
 */
@Composable
fun AnimatedWidthRowLeft(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    darkTheme: Boolean
) {
    Row(
        modifier = Modifier
            .background(if (darkTheme) Color.Black else Color.White)
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .animateContentSize(
                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f)
                )
                .weight(if (fullWidthB) 0.001f else 1f) // Smooth transition between 0.001 and 1
                .fillMaxHeight()
        ) {
            contentA()
        }
        Box(
            modifier = Modifier
                .animateContentSize(
                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 1500f)
                )
                .weight(1f)
                .fillMaxHeight()
        ) {
            contentB()
        }
    }
}

/**
 * Here animateContentSize sits on the Row itself, with damping 0.5 for a bouncier spring. The
 * child boxes only change weights and carry no animation of their own.
 */
@Composable
fun AnimatedWidthRow2Left(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    darkTheme: Boolean
) {
    Row(
        modifier = Modifier.animateContentSize(
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
        )
            .background(if (darkTheme) Color.Black else Color.White)
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .weight(if (fullWidthB) 0.001f else 1f) // Smooth transition between 0.001 and 1
                .fillMaxHeight()
        ) {
            contentA()
        }
        // contentB's weight stays at 1 in both states, so contentA's collapse alone decides how
        // the width is split.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        ) {
            contentB()
        }
    }
}

/**
 * This is the mirror of AnimatedWidthRow2Left: contentB collapses when fullWidthB is true, while
 * the row-level spring stays the same.
 */
@Composable
fun AnimatedWidthRow2Right(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    darkTheme: Boolean
) {
    Row(
        modifier = Modifier.animateContentSize(
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f)
        )
            .background(if (darkTheme) Color.Black else Color.White)
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        ) {
            contentA()
        }
        Box(
            modifier = Modifier
                .weight(if (fullWidthB) 0.001f else 1f) // Smooth transition between 0.001 and 1
                .fillMaxHeight()
        ) {
            contentB()
        }
    }
}

/**
 * Both boxes use a tween with a 500 ms delay before animationDuration, so with the default of 9000
 * ms a change can take up to 9.5 s. Only contentA's weight depends on fullWidthB.
 */
@Composable
fun AnimatedWidthRowWithDuration(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    animationDuration: Int = 9000, // Custom animation duration in milliseconds
    darkTheme: Boolean
) {
    Row(
        modifier = Modifier
            .background(if (darkTheme) Color.Black else Color.White)
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .animateContentSize(
                    // Tween animation to control the duration
                    animationSpec = tween(
                        durationMillis = animationDuration,
                        delayMillis = 500,
                        easing = FastOutSlowInEasing // Smooth easing curve
                    )
                )
                .weight(if (fullWidthB) 0.001f else 1f) // Smooth transition between 0.001 and 1
                .fillMaxHeight()
        ) {
            contentA()
        }
        Box(
            modifier = Modifier
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = animationDuration,
                        delayMillis = 500,
                        easing = FastOutSlowInEasing // Smooth easing curve
                    )
                )
                .weight(1f)
                .fillMaxHeight()
        ) {
            contentB()
        }
    }
}

@Composable
fun AnimatedWidthRowWithDuration2(
    contentA: @Composable () -> Unit,
    contentB: @Composable () -> Unit,
    fullWidthB: Boolean,
    darkTheme: Boolean,
    animationDuration: Int = 1500
) {
    // Animatable to control the weight of the composables
    val animatable = remember {
        // The starting value matches the current flag, so the first composition shows the settled
        // layout without animating. Because the instance is remembered, later flag changes animate
        // from wherever the value is rather than resetting it.
        Animatable(
            initialValue = if (fullWidthB) 0.999f else 0f
        )
    }

    // Launching an animation when fullWidthB changes
    LaunchedEffect(fullWidthB) {
        // LaunchedEffect restarts whenever fullWidthB changes and cancels a running animateTo. The
        // new animation starts from the current value, so flipping the flag midway reverses
        // smoothly instead of jumping.
        animatable.animateTo(
            targetValue = if (fullWidthB) 0.999f else 0f,
            animationSpec = tween(
                durationMillis = animationDuration,  // Custom animation duration
                easing = FastOutSlowInEasing  // Bezier curve easing
            )
        )
    }

    // Row containing the animated weights
    Row(
        modifier = Modifier
            .background(if (darkTheme) Color.Black else Color.White)
            .fillMaxWidth()
    ) {
        // Reading animatable.value here recomposes the row on every frame. The weight runs from 1
        // down to 1 - 0.999 = 0.001; the cap at 0.999 keeps it above zero. Midway, at a value of
        // 0.5, the weights are 0.5 and 1, so contentA gets one third of the width.
        Box(
            modifier = Modifier.weight(1f - animatable.value)  // Contracting width
        ) {
            contentA()
        }
        // contentB holds weight 1, so its share grows from one half to about 99.9% as contentA's
        // weight shrinks.
        Box(
            modifier = Modifier.weight(1f)
        ) {
            contentB()
        }
    }
}
