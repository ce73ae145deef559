/*
 * Event carrying the question of the day, which may be null.
 */
package app.galvevan

import com.cyriro.android.api.common.Question

data class SetQotd(val qotd: Question?) : GalveVanEvent()
