package com.cyriro.android.api

import app.account.UtmContent
import app.account.UtmSource

/** The UTM tags of a link the app opens or shares: where from, and which content. */
data class UtmParams(val source: UtmSource, val content: UtmContent)
