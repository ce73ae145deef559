package app.account

import android.content.Context
import android.content.SharedPreferences

/** Session data kept between launches. */
class SwitchViewHolder(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("SessionData", Context.MODE_PRIVATE)
}
