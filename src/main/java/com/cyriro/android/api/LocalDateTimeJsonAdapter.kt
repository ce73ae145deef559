/*
 * Converts API date strings to LocalDateTime in the device's zone and back. fromJson turns the
 * text into an Instant and shifts it to the device zone, and toJson reverses that shift before
 * formatting with DateFormats.formatter.
 */
package com.cyriro.android.api

import app.account.DateFormats
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * Parse sends dates as UTC ISO strings; the app keeps them as LocalDateTime in the device's zone
 * (as ParseDate's parcel code expects), so reading shifts to the device zone and writing back.
 */
class LocalDateTimeJsonAdapter : JsonAdapter<LocalDateTime>() {

    override fun fromJson(reader: JsonReader): LocalDateTime? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val text = reader.nextString()
        // The yyyy-MM-dd date part puts its dashes at indexes 4 and 7, so a '-' past index 9 can
        // only be a negative offset. Text with no offset at all is read as UTC.
        val instant = if (text.endsWith("Z") || text.contains('+') || text.lastIndexOf('-') > 9) {
            OffsetDateTime.parse(text).toInstant()
        } else {
            LocalDateTime.parse(text).toInstant(ZoneOffset.UTC)
        }
        // On a device at UTC+2, T12:00:00Z reads as 14:00.
        return LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
    }

    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.value(DateFormats.formatter.format(
            value.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
        ))
    }
}
