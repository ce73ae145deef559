/*
 * Pairs a required tag with an optional value, both fixed at construction.
 */
package app.dispatch6

class TagPair {
    val tag: String
    val value: String?

    constructor (
        tag: String,
        value: String?
    ) {
        this.tag = tag
        this.value = value
    }
}
