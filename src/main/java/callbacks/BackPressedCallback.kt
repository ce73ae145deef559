/*
 * Swallows back presses on the scoring screens while the callback is enabled.
 */
package callbacks

import androidx.activity.OnBackPressedCallback

/**
 * A back-press handler for the scoring screens. [kind] names the screen (0 mock-exam scoring, 1
 * Level-Up scoring); no kind holds anything to go back to, so while enabled a back press is taken
 * and dropped: these screens move on by themselves or by their own button.
 */
class BackPressedCallback(enabled: Boolean, val kind: Int) : OnBackPressedCallback(enabled) {
    /**
     * When disabled, the dispatcher skips this callback and back goes to the next callback or to
     * the default handling.
     */
    override fun handleOnBackPressed() = Unit
}
