/*
 * Turns one parcel string back into a ParseDate by parsing it with DateFormats.formatter as a UTC
 * wall-clock time and keeping the device zone's local time for that same instant.
 */
package parceling

import android.os.Parcel
import android.os.Parcelable
import app.account.DateFormats
import com.cyriro.android.api.common.ParseDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

/** Reads back the UTC string that ParseDate.writeToParcel writes, in the device's zone. */
class ParseDateCreator : Parcelable.Creator<ParseDate> {

    override fun createFromParcel(parcel: Parcel): ParseDate {
        val utc = LocalDateTime.parse(parcel.readString(), DateFormats.formatter)
        // In a zone at UTC+2, a stored 10:00 comes back as 12:00.
        return ParseDate(utc.atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime())
    }

    override fun newArray(size: Int): Array<ParseDate?> = arrayOfNulls(size)
}
