// Stand-in for the app's backend (a Parse-style server: REST with a session token, and cloud
// functions), made for tests and the start command. It runs in-process on 127.0.0.1 with an
// ephemeral port, keeps its own data in memory and is seeded from the sample exam in
// stubs/resources/stubs/sample-exam.json. Its licence server always refuses, and it finds no
// purchase unless a test's own call marks one. Level Up: each right answer of a recorded Level-Up
// quiz earns its subject 1 xp, and every XP_PER_LEVEL xp move the subject up a level, up to the
// subject's number of levels in the sample exam.
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.Executors

class ParseServerStandIn private constructor(private val server: HttpServer) {

    /** What the app sets as its server base URL. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/parse/"

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val random = SecureRandom()
    private val data = SampleData(json)

    private class User(val objectId: String, var email: String, var password: String, var firstName: String?,
                       var lastName: String?, val createdAt: Instant) {
        var deleteRequestedDate: Map<String, Any?>? = null
        var currentMetadataId: String? = null
    }

    private class Metadata(val objectId: String, val userId: String, val examId: String) {
        var examKey: String? = null
        var examDate: Map<String, Any?>? = null
        var disabledSubjectIds: List<Any?> = emptyList()
        var bookmarkedQuestionIds: List<Any?> = emptyList()
    }

    private class RecordedQuiz(val userId: String, val examId: String, val updatedAt: Long, val quiz: Map<String, Any?>)

    private class Problem(val status: Int, val code: Int, message: String) : Exception(message)

    private val users = mutableMapOf<String, User>()
    private val sessions = mutableMapOf<String, String>()
    private val loginCodes = mutableMapOf<String, String>()
    private val metadata = mutableMapOf<String, Metadata>()
    private val quizzes = mutableListOf<RecordedQuiz>()
    private val metrics = mutableMapOf<String, IntArray>()
    private val purchases = mutableMapOf<String, MutableSet<String>>()
    private val subscriptions = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    private val verifiedReceipts = mutableMapOf<String, String>()
    private val loggedEvents = mutableListOf<Map<String, Any?>>()
    private val levelUpXp = mutableMapOf<Triple<String, String, Any?>, Int>()

    // --- A test's own calls -----------------------------------------------------------------

    /** The code that requestLoginCode would have e-mailed to this address. */
    @Synchronized
    fun loginCodeFor(email: String): String? = loginCodes[email.lowercase()]

    /** Marks a store purchase of the exam by this user, as restorePurchases would find it. */
    @Synchronized
    fun markPurchase(email: String, examId: String) {
        val user = users.values.first { it.email.equals(email, true) }
        purchases.getOrPut(user.objectId) { mutableSetOf() } += examId
    }

    /** Marks a Play purchase token as one that verifies, for the exam it buys. */
    @Synchronized
    fun markReceipt(purchaseToken: String, examId: String) {
        verifiedReceipts[purchaseToken] = examId
    }

    private var secondVersionOffered = false

    /** Puts the sample exam's later version (2.0.0) in the catalogue. */
    @Synchronized
    fun offerSecondVersion() {
        secondVersionOffered = true
    }

    @Synchronized
    fun events(): List<Map<String, Any?>> = loggedEvents.toList()

    fun stop() = server.stop(0)

    // --- HTTP -----------------------------------------------------------------------------------

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val path = exchange.requestURI.path.removePrefix("/parse/")
            val text = exchange.requestBody.readBytes().decodeToString()
            @Suppress("UNCHECKED_CAST")
            val request = (if (text.isBlank()) emptyMap<String, Any?>() else json.fromJson(text)) as Map<String, Any?>
            // Only the session token is read; no X-Parse-Application-Id is required here, while
            // Parse Server refuses requests without one.
            val token = exchange.requestHeaders.getFirst("X-Parse-Session-Token")
            synchronized(this) { route(exchange.requestMethod, path, request, token, text) }
        } catch (problem: Problem) {
            problem.status to mapOf("code" to problem.code, "error" to problem.message)
        } catch (error: RuntimeException) {
            500 to mapOf("code" to 1, "error" to error.toString())
        }
        val bytes = (body as? String ?: json.toJson(body)).encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, body: Map<String, Any?>, token: String?, text: String): Pair<Int, Any> {
        val parts = path.split("/")
        return when {
            method == "POST" && path == "users" -> 201 to signUp(body)
            method == "POST" && path == "login" -> 200 to login(body["username"] as String, body["password"] as String)
            method == "POST" && path == "functions/requestLoginCode" -> 200 to requestLoginCode(body["email"] as String)
            method == "POST" && path == "functions/loginWithCode" -> 200 to loginWithCode(body)
            // The query string is never read, so where, order and limit constraints are ignored,
            // unlike Parse, which applies them.
            method == "GET" && path == "classes/AppBundle" -> 200 to mapOf("results" to listOf(data.bundle(secondVersionOffered)))
            method == "GET" && parts[0] == "files" -> 200 to (data.contentFile(parts[1]) ?: throw Problem(404, 101, "File not found."))
            method == "POST" && path == "elk/events" -> 200 to logEvent(body)
            method == "PUT" && parts[0] == "users" -> 200 to putUser(user(token), parts[1], body)
            method == "PUT" && path.startsWith("classes/UserExamMetadata/") -> 200 to putMetadata(user(token), parts[2], body)
            // subscribeWithGoogleReceipt answers with the exam keys and the subscriptions side by side.
            method == "POST" && parts[0] == "functions" && parts[1] == "subscribeWithGoogleReceipt" ->
                200 to subscribeWithReceipt(user(token), body)
            method == "POST" && parts[0] == "functions" -> 200 to mapOf("result" to function(parts[1], user(token), body))
            else -> throw Problem(404, 101, "Nothing at $method /$path.")
        }
    }

    private fun user(token: String?): User =
        token?.let { sessions[it] }?.let { users[it] } ?: throw Problem(400, 209, "Invalid session token")

    private fun newSession(user: User): String {
        val token = "r:" + UUID.randomUUID().toString().replace("-", "")
        sessions[token] = user.objectId
        return token
    }

    private fun userJson(user: User, sessionToken: String?, createdAtAsDate: Boolean = false): Map<String, Any?> = mapOf(
        "objectId" to user.objectId, "sessionToken" to sessionToken, "username" to user.email, "email" to user.email,
        "firstName" to user.firstName, "lastName" to user.lastName,
        "createdAt" to if (createdAtAsDate) date(user.createdAt) else iso(user.createdAt),
        "deleteRequestedDate" to user.deleteRequestedDate,
        "currentUserExamMetadata" to user.currentMetadataId?.let { mapOf("__type" to "Pointer", "className" to "UserExamMetadata", "objectId" to it) }
    )

    private fun signUp(body: Map<String, Any?>): Map<String, Any?> {
        val email = (body["email"] as String).lowercase()
        if (users.values.any { it.email == email }) throw Problem(400, 202, "Account already exists for this username.")
        val user = User(id(), email, body["password"] as String, body["firstName"] as String?, body["lastName"] as String?, Instant.now())
        users[user.objectId] = user
        // The whole user comes back with its session token, where Parse Server's sign-up answers
        // only objectId, createdAt and sessionToken.
        return userJson(user, newSession(user))
    }

    private fun login(email: String, password: String): Map<String, Any?> {
        val user = users.values.firstOrNull { it.email == email.lowercase() && it.password == password }
            ?: throw Problem(404, 101, "Invalid username/password.")
        return userJson(user, newSession(user))
    }

    private fun requestLoginCode(email: String): Map<String, Any?> {
        if (users.values.any { it.email == email.lowercase() }) loginCodes[email.lowercase()] = (100000 + random.nextInt(900000)).toString()
        return mapOf("result" to true)
    }

    private fun loginWithCode(body: Map<String, Any?>): Map<String, Any?> {
        val email = (body["email"] as String).lowercase()
        val user = users.values.firstOrNull { it.email == email }
        if (user == null || loginCodes[email] != body["code"]) throw Problem(404, 101, "Invalid login code.")
        loginCodes.remove(email)
        return mapOf("result" to userJson(user, newSession(user), createdAtAsDate = true))
    }

    private fun putUser(user: User, objectId: String, body: Map<String, Any?>): Map<String, Any?> {
        if (user.objectId != objectId) throw Problem(404, 101, "Object not found.")
        val answer = mutableMapOf<String, Any?>("updatedAt" to iso(Instant.now()))
        if (body.containsKey("email")) user.email = (body["email"] as String).lowercase()
        if (body.containsKey("firstName")) user.firstName = body["firstName"] as String?
        if (body.containsKey("lastName")) user.lastName = body["lastName"] as String?
        @Suppress("UNCHECKED_CAST")
        if (body.containsKey("deleteRequestedDate")) user.deleteRequestedDate = body["deleteRequestedDate"] as Map<String, Any?>?
        if (body.containsKey("password")) {
            user.password = body["password"] as String
            sessions.values.removeAll { it == user.objectId }
            answer["sessionToken"] = newSession(user)
        }
        return answer
    }

    private fun putMetadata(user: User, objectId: String, body: Map<String, Any?>): Map<String, Any?> {
        val meta = metadata[objectId]?.takeIf { it.userId == user.objectId } ?: throw Problem(404, 101, "Object not found.")
        @Suppress("UNCHECKED_CAST")
        if (body.containsKey("examDate")) meta.examDate = body["examDate"] as Map<String, Any?>?
        @Suppress("UNCHECKED_CAST")
        if (body.containsKey("disabledSubjectIds")) meta.disabledSubjectIds = body["disabledSubjectIds"] as List<Any?>
        @Suppress("UNCHECKED_CAST")
        if (body.containsKey("bookmarkedQuestionIds")) meta.bookmarkedQuestionIds = body["bookmarkedQuestionIds"] as List<Any?>
        return mapOf("updatedAt" to iso(Instant.now()))
    }

    private fun logEvent(body: Map<String, Any?>): Map<String, Any?> {
        loggedEvents += body
        return emptyMap()
    }

    // --- Cloud functions ------------------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    private fun function(name: String, user: User, body: Map<String, Any?>): Any? = when (name) {
        "updateCurrentExam" -> metadataJson(currentMetadata(user, examIdOf(body)))
        "fetchUserData" -> userData(user, examIdOf(body), (body["since"] as Number?)?.toLong())
        "fetchQotd" -> data.qotd((body["day"] as Number).toLong())
        "fetchQuizQuestions" -> data.questions(hasAccess(user), mock = false,
            subjectIds = body["subjectIds"] as List<String>? ?: emptyList()).take((body["questionCount"] as Number).toInt())
        "fetchMockExamQuestions" -> data.questions(hasAccess(user), mock = true)
        "fetchLevelUpQuizQuestions" -> data.questions(hasAccess(user), mock = false, subjectIds = listOf(body["subjectId"] as String))
        "isLevelUpEnabled", "onboardingCompleted", "resetLevelUpProgress" -> true
        "recordQuiz", "recordQotd", "recordMockExam" -> recordQuiz(user, body)
        "fetchReferralInfo" -> mapOf("code" to "REF-" + user.objectId.take(6).uppercase(), "referralCount" to 0)
        "activateLicenseCode" -> throw Problem(400, 141, "The licence code could not be activated.")
        "restoreExamPurchases" -> purchases[user.objectId].orEmpty().map { data.compositeKeyOf(it) }
        "subscribeWithGoogleReceipt" -> subscribeWithReceipt(user, body)
        "getSubscriptions" -> subscriptions[user.objectId].orEmpty()
        else -> throw Problem(400, 141, "Invalid function: \"$name\"")
    }

    @Suppress("UNCHECKED_CAST")
    private fun examIdOf(body: Map<String, Any?>): String = (body["compositeKey"] as Map<String, Any?>)["examId"] as String

    private fun hasAccess(user: User): Boolean =
        purchases[user.objectId].orEmpty().isNotEmpty() || subscriptions[user.objectId].orEmpty().isNotEmpty()

    private fun currentMetadata(user: User, examId: String): Metadata {
        val meta = metadata.values.firstOrNull { it.userId == user.objectId && it.examId == examId }
            ?: Metadata(id(), user.objectId, examId).also { metadata[it.objectId] = it }
        user.currentMetadataId = meta.objectId
        return meta
    }

    private fun metadataJson(meta: Metadata): Map<String, Any?> = mapOf(
        "objectId" to meta.objectId, "examId" to meta.examId, "examKey" to meta.examKey, "examDate" to meta.examDate,
        "disabledSubjectIds" to meta.disabledSubjectIds, "selectedSubjects" to null, "subjectLevel" to null,
        "bookmarkedQuestionIds" to meta.bookmarkedQuestionIds,
        "levelUpProgress" to levelUp(meta.userId, meta.examId).map {
            mapOf("level" to it.level, "subjectId" to it.subject["id"], "levelId" to null,
                "xp" to it.xp, "levelXp" to (it.level - 1) * XP_PER_LEVEL, "nextLevelXp" to it.level * XP_PER_LEVEL)
        }
    )

    private class LevelUp(val subject: Map<String, Any?>, val level: Int, val levels: Int, val xp: Int)

    /** Each subject of the exam with its number of levels, the user's Level-Up level in it and the xp earned there. */
    private fun levelUp(userId: String, examId: String) = data.subjectLevels.map { (subject, levels) ->
        val xp = levelUpXp[Triple(userId, examId, subject["id"])] ?: 0
        LevelUp(subject, minOf(xp / XP_PER_LEVEL + 1, levels), levels, xp)
    }

    private fun userData(user: User, examId: String, since: Long?): Map<String, Any?> {
        val changed = quizzes.filter { it.userId == user.objectId && it.examId == examId && (since == null || it.updatedAt > since) }
        return mapOf(
            "quizzes" to changed.map { it.quiz },
            "globalMetrics" to metrics.map { (serial, counts) -> metricJson(serial, counts) },
            "userExamMetadata" to metadataJson(currentMetadata(user, examId)),
            "subscriptions" to subscriptions[user.objectId].orEmpty(),
            "subjectsWithLevels" to levelUp(user.objectId, examId).map {
                mapOf("subject" to it.subject, "level" to it.level, "numberOfLevels" to it.levels)
            },
            "syncTime" to date(Instant.now())
        )
    }

    private fun metricJson(serial: String, counts: IntArray) =
        mapOf("questionSerial" to serial, "answeredCorrectlyCount" to counts[0], "answeredIncorrectlyCount" to counts[1])

    @Suppress("UNCHECKED_CAST")
    private fun recordQuiz(user: User, body: Map<String, Any?>): Map<String, Any?> {
        val examId = (body["examKey"] as String).let { key -> data.examIdFor(key) ?: throw Problem(400, 141, "Unknown exam $key.") }
        val answers = body["answers"] as List<Map<String, Any?>>
        for (answer in answers) {
            val counts = metrics.getOrPut(answer["questionSerial"] as String) { IntArray(2) }
            counts[if (answer["isCorrect"] == true) 0 else 1]++
        }
        val levelUpSubjectId = body["levelUpSubjectId"] as String?
        if (levelUpSubjectId != null) levelUpXp.merge(Triple(user.objectId, examId, levelUpSubjectId), answers.count { it["isCorrect"] == true }, Int::plus)
        val now = Instant.now()
        val quiz = mapOf(
            "objectId" to id(), "createdAt" to date(now), "mode" to body["mode"], "examId" to examId, "displayMode" to "AS_I_GO",
            "correctCount" to body["numCorrect"], "incorrectCount" to body["numIncorrect"], "durationSeconds" to 0,
            "answers" to answers, "levelUpLevel" to null, "endTime" to body["endTime"],
            "questionSerials" to answers.map { it["questionSerial"] }, "currentQuestionIndex" to 0, "scope" to "AUTOMATIC",
            "questionSource" to null, "timeLimitMinutes" to 0, "subjectIds" to emptyList<String>(), "selections" to emptyMap<String, Any>(),
            "isSubmitted" to true, "halfwayPromptShown" to false, "isPaid" to hasAccess(user), "examVersion" to body["examVersion"],
            "levelUpSubjectId" to levelUpSubjectId, "mockExamId" to null, "levelUpProgress" to null,
            "levelUpOldLevelNumber" to (body["levelUpOldLevelNumber"] ?: 0)
        )
        quizzes += RecordedQuiz(user.objectId, examId, now.epochSecond, quiz)
        // The first quiz recorded in an exam issues the user's exam key for it.
        val meta = currentMetadata(user, examId)
        val issued = if (meta.examKey == null) "EK-" + id().uppercase() else null
        if (issued != null) meta.examKey = issued
        val answered = answers.map { it["questionSerial"] as String }.toSet()
        return mapOf("quiz" to quiz, "examKey" to issued,
            "globalMetrics" to metrics.filterKeys { it in answered }.map { (serial, counts) -> metricJson(serial, counts) })
    }

    private fun subscribeWithReceipt(user: User, body: Map<String, Any?>): Map<String, Any?> {
        val examId = verifiedReceipts[body["purchaseToken"]] ?: throw Problem(400, 141, "The receipt could not be verified.")
        val subscription = mapOf("objectId" to id(), "examKeys" to listOf(examId), "startDate" to date(Instant.now()),
            "expiresDate" to date(Instant.now().plusSeconds(30L * 86400)), "isAutoRenewing" to true, "source" to "google")
        subscriptions.getOrPut(user.objectId) { mutableListOf() } += subscription
        return mapOf("result" to listOf(data.compositeKeyOf(examId)), "subscriptions" to listOf(subscription))
    }

    private fun id(): String = UUID.randomUUID().toString().replace("-", "").take(10)

    companion object {
        private const val XP_PER_LEVEL = 3

        private val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        fun iso(instant: Instant): String = ISO.format(instant)

        fun date(instant: Instant): Map<String, Any?> = mapOf("__type" to "Date", "iso" to iso(instant))

        /** Starts a server on the loopback address with a free port. */
        @JvmStatic
        fun start(): ParseServerStandIn {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val standIn = ParseServerStandIn(http)
            http.createContext("/parse/") { standIn.handle(it) }
            http.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "parse-stand-in").apply { isDaemon = true } }
            http.start()
            return standIn
        }
    }
}
