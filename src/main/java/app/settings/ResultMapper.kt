/*
 * Turns each value the settings presenter observes into a change for its reducer, with one
 * function per source. Most functions only wrap their input. mapQuestions keeps just each
 * question's serial. mapAnsweredQuestions reduces quizzes to one deduplicated list.
 */
package app.settings

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.UserExamMetadata

/**
 * The argument is ignored, so every value maps to R.id.action_upgrade.
 */
fun <T> toUpgradeActionId(x: T) = R.id.action_upgrade
/**
 * Duplicates by QUESTION_SERIAL_KEY keep only their first occurrence, in sequence order.
 */
fun mapAnsweredQuestions(quizzes: List<Quiz>) = FilterAmount(quizzes.asSequence().filter(NOT_MOCK_EXAM).flatMap(QUIZ_ANSWERS).distinctBy(QUESTION_SERIAL_KEY).map(TO_QUESTION_SERIAL).toList())
fun mapQuestions(questions: List<Question>) = FilterQuestions(questions.map { it.serial })
fun mapBundle(bundle: AppBundle) = FilterTopic(bundle)
fun mapData(data: ExamData) = FilterSubtopic(data)
fun mapOrganizationMember(boolean: Boolean) = FilterDifficulty(boolean)
fun mapNewExamVersion(hasNewExamVersion: Boolean) = FilterSearch(hasNewExamVersion)
fun mapList(list: List<Any?>) = FilterStatus(list)
fun mapReferral(info: ReferralInfo?) = FilterReset(info)
fun mapUser(user: ParseUser) = FilterAll(user)
fun mapMetadata(data: UserExamMetadata) = FilterMode(data)
