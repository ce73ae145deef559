/*
 * Runs the steps of loading an exam's question JSON, chosen by type. Type 1 fetches the JSON
 * through the API and maps it with type 0, which writes it to storage and yields the ExamData.
 * Type 2 writes, parses and publishes the questions, then sets the selected exam. Any other type
 * treats its input as the Throwable from a failed local read, logs it, refetches the exam and
 * flatMaps the JSON into type 2. Each instance builds further instances with its own key and exam
 * data, so one chain shares them.
 */
package app.account

import app.exam.ExamReadAction
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.response.ExamQuestions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class ExamContentLoader(private val repository: AccountRepository, private val compositeKey: CompositeKey, private val selectedExamData: ExamData, private val type: Int) : Function<Any, Any> {

    /**
     * Recovery path: after logging, the same exam is fetched again and its JSON goes to a type-2
     * loader, so the result is a Single of Unit that succeeds once the questions are stored and
     * published.
     */
    private fun handleLocalLoadError(t: Throwable): Any {
        repository.analytics.logError("Failed to read exam content from local storage. Exception: ${t.message}", t)
        val api = repository.api
        val content = api.execute(ExamReadAction(compositeKey, selectedExamData.examId, api, 1))
        return content.flatMap(ExamContentLoader(repository, compositeKey, selectedExamData, 2) as Function<String, Single<Unit>>)
    }

    private fun loadExamContent(json: String): Any {
        return json.let { jsonPayload ->
            repository.deviceStorageUtil.writeExam(compositeKey, jsonPayload)
            // Parsing follows the raw write, and the selected exam is set only after
            // examQuestionsSubject has emitted the new questions.
            val questions: ExamQuestions = repository.parseExamQuestions(jsonPayload)
            repository.examQuestions = questions
            repository.examQuestionsSubject.onNext(questions)
            repository.selectedExamData.set(selectedExamData)
            Single.just(Unit)
        }
    }

    override fun apply(t: Any): Any {
        return when (type) {
            0 -> {
                val json = t as String
                repository.deviceStorageUtil.writeExam(compositeKey, json)
                // Type 0 saves the JSON without parsing it and returns the ExamData, so the type-1
                // chain ends in the selected exam rather than the content.
                selectedExamData
            }
            1 -> {
                val api = repository.api
                api.execute(ExamReadAction(compositeKey, selectedExamData.examId, api, 1))
                        .map(ExamContentLoader(repository, compositeKey, selectedExamData, 0))
            }
            2 -> loadExamContent(t as String)
            else -> handleLocalLoadError(t as Throwable)
        }
    }
}
