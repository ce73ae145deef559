package app.studyactivity

/** The study-activity card on the stats tab: a figure with its title and caption. */
data class StudyActivityViewState(
    val title: String,
    val value: String,
    val caption: String,
    val contentDescription: String,
)
