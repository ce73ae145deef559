package questionlist

import com.cyriro.android.api.common.Question

/** A loaded question as one entry of the quiz's question list. */
data class QuestionEntry(val question: Question)
