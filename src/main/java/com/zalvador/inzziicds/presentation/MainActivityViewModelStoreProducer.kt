/*
 * Acts as a function object that returns the activity's ViewModelStore each time it is invoked.
 */
package com.zalvador.inzziicds.presentation

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MainActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
