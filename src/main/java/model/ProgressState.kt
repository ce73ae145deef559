/*
 * Models the widget's three states as a sealed class, so a when over them can be exhaustive; every
 * state returns its level as its text.
 */
package model

/**
 * What a level-up progress widget shows: the level text, and whether the level is just starting,
 * partly scored or complete.
 */
sealed class ProgressState {
    /** The level label. */
    abstract fun text(): String
}

/** No score yet at [level]. */
data class Initial(val level: String) : ProgressState() {
    override fun text() = level
}

/** [percent] (0 to 100) of [level] scored. */
data class ScorePercent(val level: String, val percent: Int) : ProgressState() {
    override fun text() = level
}

/** [level] completed with a perfect score. */
data class PerfectProgress(val level: String) : ProgressState() {
    override fun text() = level
}
