/*
 * Acts as a function object that supplies ViewModel creation extras for the activity.
 */
package com.zalvador.inzziicds.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class MainActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer, or one returning null, falls back to the activity's default extras.
        return extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
