package com.zalvador.inzziicds.presentation.components

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity

/**
 * Unwraps ContextWrapper layers recursively; returns null if no AppCompatActivity is found.
 */
fun Context.getActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
