/*
 * Locates literal occurrences of a search text in a string, for highlighting.
 */
package highlight

import java.util.regex.Pattern

/**
 * Finds every occurrence of [text] in a string, taken literally (not as a pattern); [flags] are
 * [Pattern] flags such as [Pattern.CASE_INSENSITIVE]. An empty text finds nothing to highlight.
 */
class Highlighter(val text: String, val flags: Int) {

    /**
     * Pattern.quote makes characters such as '.' or '*' match themselves; the compiled pattern is
     * then turned into a Kotlin Regex for findAll.
     */
    private val regex = Pattern.compile(Pattern.quote(text), flags).toRegex()

    companion object {
        /** The matches of [highlighter] in [input], from the start; empty matches cover no index. */
        fun match(highlighter: Highlighter, input: CharSequence): Sequence<MatchResult> =
            highlighter.regex.findAll(input)
    }
}
