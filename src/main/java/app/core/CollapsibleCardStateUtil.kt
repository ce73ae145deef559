/*
 * Exposes the private CollapsibleCardState preferences file, opened once when this util is
 * created.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/** Which study-tab cards the user collapsed. */
class CollapsibleCardStateUtil(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("CollapsibleCardState", Context.MODE_PRIVATE)
}
