/*
 * Aliases only: these names are the model's own types.
 */
package progress

/** The gauge's states under the names the scoring screen uses: one family, [model.ProgressState]. */
typealias ScorePercent = model.ScorePercent

typealias PerfectProgress = model.PerfectProgress
