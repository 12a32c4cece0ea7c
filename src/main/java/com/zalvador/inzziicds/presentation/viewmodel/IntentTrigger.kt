/*
 * Because timestamp takes part in data-class equality, repeated triggers with the same action
 * still compare unequal.
 */
package com.zalvador.inzziicds.presentation.viewmodel

data class IntentTrigger(
    val action: String?,
    val timestamp: Long = System.currentTimeMillis()
)
