/*
 * Two-way choice of side, left or right, for a transaction list.
 */
package com.zalvador.inzziicds.domain

enum class TransactionListPosition {
    OnLeft, OnRight
}
