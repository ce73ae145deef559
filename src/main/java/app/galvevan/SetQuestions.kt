package app.galvevan

import com.cyriro.android.api.common.Question

/**
 * The questions of the selected exam open to the user.
 */
data class SetQuestions(val questions: List<Question>) : GalveVanEvent()
