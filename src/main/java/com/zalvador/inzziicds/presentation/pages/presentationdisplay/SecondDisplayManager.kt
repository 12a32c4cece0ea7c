package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import android.content.Context

// Not implemented yet; the context is currently unused.
class SecondDisplayManager (
    context: Context,
)
