/*
 * Rebuilds TakeQuizParams from a Parcel in a fixed order. It reads the quiz, an int for reviewMode
 * and the review subscription string, then three optional requests, each preceded by an int
 * marker. Parcel reads are positional, so this order must match the order in which the params were
 * written.
 */
package app.quiz

import android.os.Parcel
import android.os.Parcelable
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.takequiz.TakeQuizParams

class TakeQuizParamsCreator : Parcelable.Creator<TakeQuizParams> {
    override fun createFromParcel(parcel: Parcel): TakeQuizParams {
        val quiz = Quiz.CREATOR.createFromParcel(parcel)
        // Any nonzero int means true.
        val reviewMode = parcel.readInt() != 0
        val reviewSubscription = parcel.readString()
        // A zero marker means the request was absent and yields null; any other marker lets the
        // request's own creator read it next. The two following requests use the same rule.
        val fetchQuizQuestionsRequest = if (parcel.readInt() != 0) {
            FetchQuizQuestionsRequest.CREATOR.createFromParcel(parcel)
        }
        else {
            null
        }
        val fetchMockExamQuestionsRequest = if (parcel.readInt() != 0) {
            FetchMockExamQuestionsRequest.CREATOR.createFromParcel(parcel)
        }
        else {
            null
        }
        val fetchLevelUpQuizQuestionsRequest = if (parcel.readInt() != 0) {
            FetchLevelUpQuizQuestionsRequest.CREATOR.createFromParcel(parcel)
        }
        else {
            null
        }

        return TakeQuizParams(
            quiz = quiz,
            reviewMode = reviewMode,
            reviewSubscription = reviewSubscription,
            fetchQuizQuestionsRequest = fetchQuizQuestionsRequest,
            fetchMockExamQuestionsRequest = fetchMockExamQuestionsRequest,
            fetchLevelUpQuizQuestionsRequest = fetchLevelUpQuizQuestionsRequest
        )
    }

    /**
     * Returns an array of p0 null slots.
     */
    override fun newArray(p0: Int): Array<TakeQuizParams?> {
        return arrayOfNulls(p0)
    }
}
