package app.crashlytics.settings

/** The settings call's HTTP GET request: the headers sent with it (the file's name for it). */
class ExamOptions {
    val headers: MutableMap<String?, String?> = HashMap()
}
