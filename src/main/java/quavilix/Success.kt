/*
 * A case of ExamLoadResult that holds the name of the loaded exam.
 */
package quavilix

data class Success(val examName: String) : ExamLoadResult()
