/*
 * Performs screen side effects chosen by kind. Kind 0 handles exam row intents, kind 1 renders
 * dialog events from the view model, and any other kind opens the license code sheet. Intents a
 * branch does not recognise are ignored.
 */
package app.settings2

import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.functions.Consumer

internal class SettingsActionConsumer(private val owner: ExamSettingsPresenter, private val kind: Int) : Consumer<Any> {
    override fun accept(action: Any) {
        when (kind) {
            0 -> {
                val action = action as ExamSettingsIntent
                when (action) {
                    ExamSettingsClick.ShowSourceHelp -> {
                        // Opens an external help page in the browser; this is reached when zero or
                        // one exam is listed.
                        owner.browserUtil.open("https://help.example/en/articles/3697276-where-do-your-practice-questions-come-from")
                    }
                    ExamSettingsClick.ShowSwitchExam -> {
                        owner.switchExamSheetUtil.show()
                    }
                    else -> {}
                }
            }
            1 -> {
                val action = action as ExamSettingsIntent
                // Both dialogs reuse the default negative label for their OK button.
                val buttonLabel = R.string.dialog_button_negative_default
                when (action) {
                    is ShowInfoDialog -> {
                        owner.simpleDialogUtil.show(R.string.info_dialog_title, action.message, arrayOf(
                            SimpleDialogFragment.ButtonConfig(R.id.button_ok, buttonLabel, R.style.custom_button_dialog, R.color.theme_stroked_button_tint_selector, null)
                        ), true)
                    }
                    is ShowConfirmDialog -> {
                        // Clicks on the confirm button are picked up in the presenter by its
                        // R.id.button_confirm subscription.
                        owner.simpleDialogUtil.show(R.string.confirm_dialog_title, action.message, arrayOf(
                            SimpleDialogFragment.ButtonConfig(R.id.button_ok, buttonLabel, R.style.custom_button_dialog, R.color.theme_stroked_button_tint_selector, null),
                            SimpleDialogFragment.ButtonConfig(R.id.button_confirm, R.string.dialog_button_positive_default, R.style.primary_dialog_button, R.color.theme_primary_button_tint_selector, null)
                        ), true)
                    }
                    is ShowSnackbar -> {
                        owner.snackbarUtil.show(action.message)
                    }
                    else -> {}
                }
            }
            else -> {
                // Opens the sheet with no argument each time the license code row is clicked.
                owner.licenseCodeSheetUtil.show(null)
            }
        }
    }
}
