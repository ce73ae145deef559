package app.quiz

/** The first part of an exam version that grew. */
enum class VersionChange { MAJOR, MINOR, PATCH, NONE }
