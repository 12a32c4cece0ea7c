package com.zalvador.inzziicds.presentation.components

import android.content.Context
import android.content.ContextWrapper

import androidx.activity.ComponentActivity

/**
 * Unwraps ContextWrapper layers recursively; returns null if no ComponentActivity is found.
 */
fun Context.getActivity(): ComponentActivity? = when (this) {
    is ComponentActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
