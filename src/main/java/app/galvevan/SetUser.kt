package app.galvevan

import com.cyriro.android.api.common.ParseUser

/**
 * The signed-in user.
 */
data class SetUser(val user: ParseUser) : GalveVanEvent()
