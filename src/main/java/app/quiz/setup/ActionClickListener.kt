/*
 * Routes clicks from several screens through one listener. The constructor's id picks a branch,
 * and that branch casts target and data to the types it expects. It then either hands a result to
 * a callback or posts the chosen value to an adapter's selections. The clicked view passed to
 * onClick is never read, so everything a branch needs must be captured when the listener is built.
 */
package app.quiz.setup

import android.view.View

import com.google.android.material.button.MaterialButton
import com.cyriro.android.base.SimpleDialogFragment

import app.binding.SliderCardBinding
import app.chooseplan.PlanOptionRow
import app.obsarix.CellAdapter
import app.obsarix.QuestionCell
import app.obsarix.selections
import app.settings.ActionRow
import app.settings.IconRow
import app.settings.SettingsActionRow
import app.settings.SettingsSectionRow
import app.settings.SettingsTabListAdapter
import app.settings.SettingsValueRow
import app.ralsaro.StudyReminderItem
import app.ralsaro.SetTimeButtonTapped
import app.ralsaro.StudyReminderAdapter
import app.settings.selections
import quiz.results.QuestionRow
import quiz.results.QuestionRowSelection
import quiz.results.QuestionRowsAdapter
/** Shared click handler; [id] selects which screen's action runs. */
class ActionClickListener(
    private val target: Any,
    private val id: Int,
    private val data: Any?
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // An id with no branch does nothing, because the when has no else. A target or data of the
        // wrong type for its id throws ClassCastException.
        when(id) {
            0 -> {
                val binding = target as SliderCardBinding
                val fragment = data as QuestionCountFragment
                val result = QuestionCountResult(binding.slider.value.toInt())
                fragment.onPrimaryAction?.invoke(result)
                // Dismissing comes after the callback, so the result is delivered before the
                // fragment closes. The slider value is truncated, so 7.9f becomes a count of 7.
                fragment.dismiss()
            }
            3 -> (target as CellAdapter).selections.post((data as QuestionCell).value)
            6 -> {
                val dialog = target as SimpleDialogFragment
                val button: View = data as MaterialButton
                val callback = dialog.onButtonClick
                // The id passed on comes from the MaterialButton in data, not from the clicked
                // view. The dialog is dismissed even when no callback is set.
                if (callback != null) {
                    (callback as (Int) -> Unit).invoke(button.id)
                }
                dialog.dismiss()
            }
            7 -> (target as CellAdapter).selections.post((data as PlanOptionRow).option)
            9 -> {
                val adapter = target as QuestionRowsAdapter
                // Only QuestionRow rows of the current list go into the selection. Other row
                // types in the adapter are left out.
                val pickerItems = adapter.currentList.filterIsInstanceTo(ArrayList<QuestionRow>())
                val item = data as QuestionRow?
                val selection = QuestionRowSelection(item!!, pickerItems)
                adapter.onQuestionRowClick.invoke(selection)
            }
            11 -> (target as CellAdapter).selections.post((data as SettingsValueRow).value)
            12 -> (target as CellAdapter).selections.post((data as SettingsActionRow).value)
            13 -> (target as CellAdapter).selections.post((data as SettingsSectionRow).value)
            14 -> (target as SettingsTabListAdapter).selections.post((data as ActionRow).value)
            15 -> (target as SettingsTabListAdapter).selections.post((data as IconRow).value)
            16 -> (target as StudyReminderAdapter).setTimeTapEvents.onNext(SetTimeButtonTapped((data as StudyReminderItem).kind))
        }
    }
}
