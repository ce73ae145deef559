/*
 * Ordinals match the attribute's values, so the constants must keep this order.
 */
package aa

/**
 * The colour variants of the loading button, in the order of the values of its
 * iconSelectedColor attribute (0 Cherry, 1 Orange, 2 Red).
 */
enum class PPIconColor {
    Cherry,
    Orange,
    Red,
}
