/*
 * Rebuilds an AccessibleText by reading two char sequences in write order, the text first and the
 * description second. Swapping the two reads would swap the fields.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyriro.android.util.AccessibleText

/** Reads what [AccessibleText.writeToParcel] wrote: the text, then its description. */
class AccessibleTextCreator : Parcelable.Creator<AccessibleText> {

    override fun createFromParcel(source: Parcel): AccessibleText {
        val text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
        val contentDescription = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
        return AccessibleText(text, contentDescription)
    }

    override fun newArray(size: Int): Array<AccessibleText?> = arrayOfNulls(size)
}
