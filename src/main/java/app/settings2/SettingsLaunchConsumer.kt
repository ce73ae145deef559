/*
 * Handles navigation-style clicks by kind. Kind 0 asks the user to confirm a progress reset. Any
 * other kind pops the back stack, which requires the navigator to be a LaunchActivity.
 */
package app.settings2

import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import io.reactivex.rxjava3.functions.Consumer

internal class SettingsLaunchConsumer(private val owner: ExamSettingsPresenter, private val kind: Int) : Consumer<Any> {
    override fun accept(action: Any) {
        when (kind) {
            0 -> {
                val message = owner.resources.getString(R.string.dialog_remove_logged_in_message)
                // The destructive button uses R.id.button_reset_progress, and the presenter turns
                // its clicks into the actual reset.
                owner.simpleDialogUtil.show(R.string.preference_reset_progress, message, arrayOf(
                    SimpleDialogFragment.ButtonConfig(R.id.button_reset_progress, R.string.preference_reset_progress_confirm, R.style.destructive_dialog_button, R.color.theme_destructive_button_tint_selector, null),
                    SimpleDialogFragment.ButtonConfig(R.id.button_reset_progress_cancel, R.string.preference_reset_progress_cancel, R.style.primary_dialog_button, R.color.theme_primary_button_tint_selector, null)
                ), true)
            }
            else -> {
                (owner.navigator as LaunchActivity).navController.popBackStack()
            }
        }
    }
}
