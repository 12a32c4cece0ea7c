/*
 * Picks the first valid display whose flags include FLAG_PRESENTATION, or returns null when no
 * attached display matches.
 */
package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

object PresentationDisplayManager {
    fun findPresentationDisplay(context: Context): Display? {
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        return dm.displays.firstOrNull { d ->
            d.isValid && (d.flags and Display.FLAG_PRESENTATION) != 0
        }
    }

    /**
     * Returns exactly what findPresentationDisplay returns.
     */
    fun showSecondByDisplayManager(context: Context): Display? {
        return findPresentationDisplay(context)
    }
}
