package app.settings

import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.UserExamMetadata

/**
 * Ignores its argument, so every emission maps to action_upgrade.
 */
fun <T> resourceIdFunction(x: T) = R.id.action_upgrade
/**
 * Duplicates by ANSWER_TEXT keep only their first occurrence, in sequence order.
 */
fun mapQuizChain(quizzes: List<QuizGroup>) = FilterAmount(quizzes.asSequence().filter(NOT_MOCK_EXAM).flatMap(QUIZ_GROUP).distinctBy(ANSWER_TEXT).map(ANSWER_FLAG).toList())
/**
 * Only each question's serial is kept.
 */
fun mapQuestions(questions: List<Question>) = FilterQuestions(questions.map { it.serial })
fun mapBundle(bundle: AppBundle) = FilterTopic(bundle)
fun mapData(data: ExamData) = FilterSubtopic(data)
fun mapBoolean(boolean: Boolean) = FilterDifficulty(boolean)
fun mapVersion(verison: Boolean) = FilterSearch(verison)
fun mapList(list: List<Any?>) = FilterStatus(list)
fun mapReferral(info: ReferralInfo?) = FilterReset(info)
fun mapUser(user: ParseUser) = FilterAll(user)
fun mapMetadata(data: UserExamMetadata) = FilterMode(data)
