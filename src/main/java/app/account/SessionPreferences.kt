/*
 * Exposes the private SessionData preferences file, which callers read and write directly.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences

/** Session data kept between launches. */
class SessionPreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("SessionData", Context.MODE_PRIVATE)
}
