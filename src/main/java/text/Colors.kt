/*
 * Removes colour markup from question HTML with two case-insensitive regexes and keeps all other
 * markup and text.
 */
package text

/** Strips the colour markup that question texts may carry (font tags and colour styles). */
object Colors {
    private val fontTag = Regex("</?font[^>]*>", RegexOption.IGNORE_CASE)
    /**
     * For example, <span style="color:red">Hi</span> becomes <span>Hi</span>.
     */
    private val colorStyle = Regex("\\s*style=\"\\s*color:[^\"]*\"", RegexOption.IGNORE_CASE)

    fun clean(text: String): String = text.replace(fontTag, "").replace(colorStyle, "").trim()
}
