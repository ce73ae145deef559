package app.quiz.setup

import android.view.View

import com.google.android.material.button.MaterialButton
import com.google.android.material.timepicker.MaterialTimePicker
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.common.SubjectWithLevels
import com.cyriro.android.base.SimpleDialogFragment

import app.binding.SliderCardBinding
import examoptions.ExamOptionItem
import items.ItemClick
import items.ItemListAdapter
import items.ItemRow
import levelup.LevelUpSubjectAdapter
import levelup.LevelUpSubjectRow
import mockexam.MockExamAdapter
import options.OptionAdapter
import options.OptionItem
import purchase.PurchaseAdapter
import purchase.PurchaseRow
import reminders.ReminderTimeHandler
import settings.CountOptionItem
import settings.LengthOptionItem
import settings.ModeOptionItem
import settings.SettingHeader
import settings.SettingRow
import settings.SettingsAdapter
import subjectlist.SubjectListAdapter
import subjectlist.SubjectListItem
import subjectpicker.SubjectPickerAdapter
import subjectpicker.SubjectPickerItem
import subjectpicker.SubjectPickerSelection
import subjectpicker.SubjectPickerViewHolder
import subjectselect.SubjectSelectAdapter
import subjectselect.SubjectSelectItem

import java.time.LocalTime
import java.time.ZoneOffset

/** Shared click handler; [id] selects which screen's action runs. */
class ActionClickListener(
    private val target: Any,
    private val id: Int,
    private val data: Any?
) : View.OnClickListener {
    /**
     * Each branch casts target and data to the types its id was created with. A mismatched pair
     * fails with ClassCastException at click time, not when the listener is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when(id) {
            // The slider is read at click time and truncated toward zero by toInt, so 7.9 gives 7.
            0 -> {
                val binding = target as SliderCardBinding
                val fragment = data as QuestionCountFragment
                val result = QuestionCountResult(binding.slider.value.toInt())
                // The callback runs before dismiss. The fragment is dismissed even when
                // onPrimaryAction is null.
                fragment.onPrimaryAction?.invoke(result)
                fragment.dismiss()
            }
            1 -> {
                val adapter = target as LevelUpSubjectAdapter
                val subjectWithLevels: SubjectWithLevels = (data as LevelUpSubjectRow).entry.subjectWithLevels
                adapter.onSubjectClick.invoke(subjectWithLevels.subject)
            }
            2 -> (target as MockExamAdapter).onMockExamClick.invoke(data as String)
            3 -> (target as OptionAdapter).selections.post((data as OptionItem).value)
            4 -> (target as SubjectListAdapter).subjectClicks.post(data as SubjectListItem)
            5 -> (target as SubjectSelectAdapter).selections.post(data as SubjectSelectItem)
            6 -> {
                val dialog = target as SimpleDialogFragment
                // The dialog callback receives the clicked button's view id, so one callback can
                // tell the buttons apart.
                val button: View = data as MaterialButton
                val callback = dialog.onButtonClick
                if (callback != null) {
                    (callback as (Int) -> Unit).invoke(button.id)
                }
                // Dismisses whether or not a callback was set.
                dialog.dismiss()
            }
            7 -> (target as OptionAdapter).selections.post((data as ExamOptionItem).option)
            8 -> {
                val handler = target as ReminderTimeHandler
                val picker = data as MaterialTimePicker
                val time = LocalTime.of(picker.hour, picker.minute).atOffset(ZoneOffset.UTC).toLocalTime()
                handler.timeSelections.post(time)
            }
            9 -> {
                val adapter = target as SubjectPickerAdapter
                // Only SubjectPickerItem rows of the current list go into the selection. Other row
                // types in the adapter are left out.
                val pickerItems = adapter.currentList.filterIsInstance<SubjectPickerItem>()
                // data must not be null here, or the !! below throws NullPointerException.
                val item = data as SubjectPickerItem?
                val selection = SubjectPickerSelection(item!!, pickerItems)
                (adapter.onSelectionChange as (SubjectPickerSelection) -> Unit).invoke(selection)
            }
            10 -> (target as SubjectPickerViewHolder).onSubjectClick.invoke(data as Subject)
            11 -> (target as OptionAdapter).selections.post((data as LengthOptionItem).value)
            12 -> (target as OptionAdapter).selections.post((data as CountOptionItem).value)
            13 -> (target as OptionAdapter).selections.post((data as ModeOptionItem).value)
            14 -> (target as SettingsAdapter).selections.post((data as SettingRow).value)
            15 -> (target as SettingsAdapter).selections.post((data as SettingHeader).value)
            // Any id other than 0 to 16 is handled as a purchase click, and the casts below decide
            // whether that holds.
            16 -> (target as ItemListAdapter).itemViewClicks.post(ItemClick((data as ItemRow).item))
            else -> (target as PurchaseAdapter).purchaseClicks.post((data as PurchaseRow).product)
        }
    }
}
