// Part of the stand-in for the app's backend: the sample exam it serves, read from
// stubs/resources/stubs/sample-exam.json and shaped as the app's API models read it.
package stubs.server

import com.squareup.moshi.JsonAdapter
import java.time.LocalDate
import java.time.ZoneOffset

@Suppress("UNCHECKED_CAST")
internal class SampleData(private val json: JsonAdapter<Any>) {

    private val source = json.fromJson(
        javaClass.getResource("/stubs/sample-exam.json")!!.readText()
    ) as Map<String, Any?>

    val bundle: Map<String, Any?> = integral(source["bundle"]) as Map<String, Any?>

    private val exam = (bundle["exams"] as List<Map<String, Any?>>).first()
    private val compositeKey = exam["compositeKey"] as Map<String, Any?>
    private val examId = compositeKey["examId"] as String
    private val version = versionOf(compositeKey)

    /** A later version of the sample exam, with the same questions: in the catalogue once a test offers it. */
    private val secondVersion = integral(source["secondVersion"]) as Map<String, Any?>
    private val secondKey = secondVersion["compositeKey"] as Map<String, Any?>

    fun bundle(withSecondVersion: Boolean): Map<String, Any?> =
        if (withSecondVersion) bundle + ("exams" to listOf(exam, secondVersion)) else bundle

    private fun versionOf(key: Map<String, Any?>) = (key["version"] as Map<String, Any?>).let { "${it["major"]}.${it["minor"]}.${it["patch"]}" }
    private val subjects = (source["subjects"] as List<Map<String, Any?>>).associate { it["id"] as String to it - "levels" }

    /** Each subject (as the app's Subject JSON) with its number of Level-Up levels. */
    val subjectLevels: List<Pair<Map<String, Any?>, Int>> =
        (source["subjects"] as List<Map<String, Any?>>).map { subjects.getValue(it["id"] as String) to (it["levels"] as Double).toInt() }

    /** Every question, archived and unknown kinds included, as the app's Question JSON. */
    private val questions: List<Map<String, Any?>> = (source["questions"] as List<Map<String, Any?>>).map { q ->
        val choices = (q["choices"] as List<List<Any?>>?).orEmpty()
        mapOf(
            "serial" to q["serial"], "type" to q["type"], "prompt" to q["prompt"],
            "subject" to subjects.getValue(q["subject"] as String),
            "choices" to choices.map { mapOf("id" to it[0], "text" to it[1], "isCorrect" to it[2]) },
            "passage" to q["passage"], "passageLabel" to q["passageLabel"], "passageImage" to q["passageImage"],
            "explanation" to q["explanation"], "explanationImage" to null, "references" to listOf("Sample reference"),
            "isFree" to q["isFree"], "isMockQuestion" to (q["isMockQuestion"] ?: false), "isArchived" to (q["isArchived"] ?: false),
            "compositeKey" to compositeKey, "date" to null, "questionScenario" to q["scenario"],
            "matrixLabels" to q["matrixLabels"], "matrixChoiceLayout" to q["matrixChoiceLayout"]
        )
    }

    fun compositeKeyOf(examKey: String): Map<String, Any?> = compositeKey.takeIf { examKey.equals(examId, true) }
        ?: throw IllegalArgumentException("No exam $examKey")

    fun examIdFor(examKey: String): String? = examId.takeIf { it.equals(examKey, true) }

    /** The exam's content file, "<examId>_<version>.json". */
    fun contentFile(name: String): Map<String, Any?>? = when (name) {
        "${examId}_$version.json" -> mapOf("questions" to questions)
        "${examId}_${versionOf(secondKey)}.json" -> mapOf("questions" to questions.map { it + ("compositeKey" to secondKey) })
        else -> null
    }

    /** Open questions: all with access, else the free ones. */
    fun questions(hasAccess: Boolean, mock: Boolean, subjectIds: List<String> = emptyList()): List<Map<String, Any?>> =
        questions.filter { q ->
            q["isArchived"] == false && q["isMockQuestion"] == mock && (hasAccess || q["isFree"] == true) &&
                (subjectIds.isEmpty() || (q["subject"] as Map<String, Any?>)["id"] in subjectIds)
        }

    /** The free questions of the day for a day (days since the epoch) and the day after. */
    fun qotd(day: Long): List<Map<String, Any?>> {
        val free = questions(hasAccess = false, mock = false)
        return listOf(day, day + 1).map { d ->
            free[(d % free.size).toInt()] + ("date" to ParseServerStandIn.iso(LocalDate.ofEpochDay(d).atTime(12, 0).toInstant(ZoneOffset.UTC)))
        }
    }

    /** Moshi reads every JSON number as a Double; whole numbers are turned back into Ints. */
    private fun integral(value: Any?): Any? = when (value) {
        is Double -> if (value % 1.0 == 0.0) value.toInt() else value
        is Map<*, *> -> value.mapValues { integral(it.value) }
        is List<*> -> value.map { integral(it) }
        else -> value
    }
}
