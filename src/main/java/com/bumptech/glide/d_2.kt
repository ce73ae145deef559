package com.bumptech.glide

import java.time.LocalDateTime
import java.time.ZoneId

/** Date helper under the name the study tab calls it by. */
object d_2 {

    /** [dateTime] on this device's clock as Unix seconds, the form of the user attributes' "_at" dates. */
    @JvmStatic
    fun D(dateTime: LocalDateTime): Long = dateTime.atZone(ZoneId.systemDefault()).toEpochSecond()
}
