/*
 * Holds shared string keys and a process-wide alive flag, volatile so a write on one thread is
 * seen on others.
 */
package com.zalvador.inzziicds.data.local

object CdsUiState {
    const val AUTHORITY = "com.zalvador.inzziicds.status"
    const val METHOD_ALIVE = "uiAlive"
    const val EXTRA_ALIVE = "alive"
    @Volatile
    var alive: Boolean = false
}
