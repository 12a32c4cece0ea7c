/*
 * Names the two work modes and tests stored mode text.
 */
package com.zalvador.inzziicds.domain

enum class WorkMode {
    BluetoothServer,
    PresentationDisplay;

    companion object {
        fun workModeIsPresentationDisplay(
            workModeStr: String
        ): Boolean {
            // valueOf throws IllegalArgumentException on unknown text.
            return WorkMode.valueOf(workModeStr) == PresentationDisplay
        }
    }
}
