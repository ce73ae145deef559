package com.cyriro.android.review.filtersheet

import app.events.EventChannel

/** Posts [value] to the channel's subscribers. */
internal fun <T : Any> EventChannel<T>.push(value: T) = post(value)
