/*
 * Collects small RxJava mapping steps for question, exam and subscription data, with kind choosing
 * the behaviour and the companion holding one shared instance per kind. The one-argument apply
 * unwraps or filters response values. The two-argument apply combines two sources: it picks all or
 * free questions by an access flag, looks up an exam in a bundle, or decides exam access. Casts
 * follow the kind, so an instance given the wrong value type throws ClassCastException.
 */
package app.account

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.response.IsLevelUpEnabledResponse
import com.cyriro.android.api.response.ExamQuestions
import com.cyriro.android.api.response.FetchLevelUpQuizQuestionsResponse
import com.cyriro.android.api.response.FetchMockExamQuestionsResponse
import com.cyriro.android.api.response.FetchQuizQuestionsResponse
import com.cyriro.android.api.response.FetchReferralInfoResponse
import com.cyriro.android.api.response.SubscribeWithGoogleReceiptResponse
import model.QuestionType
import com.cyriro.android.api.response.questions
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import subscriptions.SubscriptionChecks
import java.util.Optional

class QuestionMapper(@JvmField val kind: Int) : Function<Any, Any?>, BiFunction<Any, Any, Any> {
    companion object {
        @JvmField val ALL_QUESTIONS = QuestionMapper(0)
        @JvmField val QUESTIONS_FOR_ACCESS = QuestionMapper(1)
        @JvmField val QUESTION_DETAIL_IDS = QuestionMapper(2)
        @JvmField val EXAM_FROM_BUNDLE = QuestionMapper(3)
        @JvmField val LEVEL_UP_QUESTIONS = QuestionMapper(4)
        @JvmField val MOCK_EXAM_QUESTIONS = QuestionMapper(5)
        @JvmField val QUIZ_QUESTIONS = QuestionMapper(6)
        @JvmField val EXAM_ACCESS = QuestionMapper(7)
        @JvmField val TO_UNIT = QuestionMapper(8)
        @JvmField val RECEIPT_SUBSCRIPTION = QuestionMapper(9)
        @JvmField val USER_TO_UNIT = QuestionMapper(10)
        @JvmField val REFERRAL_INFO = QuestionMapper(11)
        @JvmField val LEVEL_UP_ENABLED = QuestionMapper(12)
    }

    override fun apply(first: Any, second: Any): Any {
        when (this.kind) {
            1 -> {
                val questions = first as ExamQuestions
                // A true flag returns every question and false only the free ones; EXAM_ACCESS's
                // Boolean result fits this argument.
                return if (second as Boolean) {
                    questions.allQuestions
                } else {
                    questions.freeQuestions
                }
            }
            3 -> {
                val bundle = first as AppBundle
                val exam = second as ExamData
                // ofNullable turns a missing exam into an empty Optional, because RxJava values
                // cannot be null.
                return Optional.ofNullable(bundle.examFor(exam.compositeKey))
            }
            else -> {
                // This branch serves EXAM_ACCESS and any other kind used as a BiFunction. Access
                // is granted when a subscription matches the exam's composite key or the exam is
                // free.
                val examData = first as ExamData
                @Suppress("UNCHECKED_CAST")
                val subs = second as List<Subscription>
                return SubscriptionChecks.hasSubscription(subs, examData.compositeKey) || examData.isFree
            }
        }
    }

    override fun apply(value: Any): Any? {
        when (this.kind) {
            0 -> return (value as ExamQuestions).allQuestions
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val questions = value as List<Question>
                // Returns each subject id once, in order of first appearance; an empty list gives
                // an empty list.
                return questions.map { it.subject.id }.distinct()
            }
            // Kinds 4, 5 and 6 share one rule: archived questions and questions of UNKNOWN type
            // are dropped.
            4 -> return (value as FetchLevelUpQuizQuestionsResponse).questions.filter { !it.isArchived && it.type != QuestionType.UNKNOWN }
            5 -> return (value as FetchMockExamQuestionsResponse).questions.filter { !it.isArchived && it.type != QuestionType.UNKNOWN }
            6 -> return (value as FetchQuizQuestionsResponse).questions.filter { !it.isArchived && it.type != QuestionType.UNKNOWN }
            8 -> {
                // The cast only checks that the value is Unit before Unit is passed on.
                value as Unit
                return Unit
            }
            9 -> return (value as SubscribeWithGoogleReceiptResponse).result
            10 -> {
                // The user is checked by the cast and then dropped, leaving only completion.
                value as ParseUser
                return Unit
            }
            11 -> return (value as FetchReferralInfoResponse).referralInfo
            else -> return (value as IsLevelUpEnabledResponse).enabled
        }
    }
}
