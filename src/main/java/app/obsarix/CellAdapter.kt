/*
 * Runs three different lists through one RecyclerView adapter. The constructor's viewType picks
 * the mode: 0 is the question grid, 1 is plan options, and any other value is settings rows. That
 * choice also picks the DiffUtil callback. In each mode, getItemViewType asks every item for its
 * own viewType, and RecyclerView hands that number to onCreateViewHolder. That method inflates the
 * matching layout, looks up its child views, and wraps them in a binding and holder.
 * onBindViewHolder then copies the item's fields onto that holder, so an item's class and its
 * viewType must agree.
 */
package app.obsarix

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ExamBuilder
import viewutils.ButtonViewUtils
import app.chooseplan.PlanCardViewHolder
import app.chooseplan.PlanHeaderViewHolder
import app.chooseplan.PlanOption
import app.chooseplan.PlanOptionHeader
import app.chooseplan.PlanOptionRow
import app.chooseplan.PlanViewHolder
import app.core.FourViewBinding
import app.dispatch6.ThreeViewBinding
import app.events.EventChannel
import app.exam.ExamOptions
import app.gridbinding.ObsaRixBinding
import app.header.HeaderViewHolder
import app.inflate.ViewInflater
import app.quiz.setup.ActionClickListener
import app.settings.SettingsActionRow
import app.settings.SettingsActionViewHolder
import app.settings.SettingsRow
import app.settings.SettingsSectionRow
import app.settings.SettingsSectionViewHolder
import app.settings.SettingsValueRow
import app.settings.SettingsValueViewHolder
import app.settings.SettingsViewHolder
import app.text.StringUtils
import com.google.firebase.messaging.q_2
import com.cyriro.android.widget.BorderedCardView

/**
 * The constructor value is fixed for the adapter's life and selects a branch here and in all three
 * overrides below. The unchecked cast to ItemCallback<Any> means the compiler does not check
 * submitted items. Every item must still be of the mode's type, because getItemViewType casts each
 * one to GridCell, PlanOption or SettingsRow and throws ClassCastException otherwise.
 */
class CellAdapter(val viewType: Int) : ListAdapter<Any, RecyclerView.ViewHolder>(
    when (viewType) {
        0 -> GridCell.diffCallback
        1 -> PlanOption.diffCallback
        else -> SettingsRow.diffCallback
    } as DiffUtil.ItemCallback<Any>
) {

    // Returns the item's own viewType, not the adapter's mode. For example, in settings mode a row
    // whose viewType is 1 makes onCreateViewHolder build a SettingsActionViewHolder, and a row
    // with 2 gets a SettingsSectionViewHolder.
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0 -> (getItem(position) as GridCell).viewType
            1 -> (getItem(position) as PlanOption).viewType
            else -> (getItem(position) as SettingsRow).viewType
        }
    }

    // Dispatches first on the adapter mode, then on the item's class. Each branch casts the holder
    // to the mode's base holder type. It then uses require to check that the holder is the
    // subclass that fits the item, so a viewType that disagrees with the item's class fails with
    // IllegalArgumentException instead of binding the wrong views.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val typedHolder = holder as GridViewHolder
                val cell = getItem(position) as GridCell
                // Only QuestionCell items are bound here, and any other GridCell gets no binding
                // in this method.
                if (cell is QuestionCell) {
                    require(typedHolder is CellViewHolder)
                    val item = cell
                    // A new listener is made on every bind so that it carries the current cell,
                    // not one left over from before the holder was recycled.
                    val listener = ActionClickListener(this, 3, cell)
                    val binding = typedHolder.binding
                    (binding.card as BorderedCardView).setBackgroundTint(item.backgroundTint)
                    (binding.card as BorderedCardView).setBorderColor(item.borderColor)
                    ButtonViewUtils.bindText(binding.titleView as TextView, item.label)
                    (binding.accessoryView as ImageView).setVisibility(if (item.showIndicator) 0 else 8)
                    (binding.mainView as ImageView).setImageResource(item.iconRes)
                    (binding.card as BorderedCardView).setOnClickListener(listener)
                }
            }
            1 -> {
                val typedHolder = holder as PlanViewHolder
                val row = getItem(position) as PlanOption
                // The header row only sets text and gets no click listener, unlike PlanOptionRow.
                if (row is PlanOptionHeader) {
                    require(typedHolder is PlanHeaderViewHolder)
                    val item = row
                    (typedHolder.binding.titleView as TextView).setText(item.title)
                    (typedHolder.binding.subtitleView as TextView).setText(item.subtitle)
                } else if (row is PlanOptionRow) {
                    require(typedHolder is PlanCardViewHolder)
                    val item = row
                    // Each row class passes its own number with the listener: 3 for grid cells, 7
                    // for plan rows, and 11 to 13 for the three settings row classes.
                    val listener = ActionClickListener(this, 7, row)
                    val binding = typedHolder.binding
                    (binding.card as BorderedCardView).setOnClickListener(listener)
                    (binding.card as BorderedCardView).setContentDescription(item.contentDescription)
                    (binding.titleText as TextView).setText(item.title)
                    (binding.subtitleText as TextView).setText(item.subtitle)
                    (binding.badge as TextView).setText(item.badgeText)
                    (binding.badge as TextView).setVisibility(if (item.showBadge) 0 else 8)
                    (binding.badge as TextView).background.setTint((binding.root as ConstraintLayout).context.getColor(item.badgeColorRes))
                    (binding.detailText as TextView).setText(item.detail)
                    (binding.selectionIndicator as View).setVisibility(if (item.isSelected) 0 else 4)
                    // Selected rows pass the holder's selectedBorderColorRes and others pass unselectedBorderColorRes.
                    // Applying it on every bind resets the card after recycling.
                    HeaderViewHolder.applyState(
                        binding.card as BorderedCardView,
                        if (item.isSelected) typedHolder.selectedBorderColorRes else typedHolder.unselectedBorderColorRes
                    )
                }
            }
            else -> {
                // Settings rows attach their listener to a different view for each row class, so
                // changing a layout means checking which view is made clickable here.
                val typedHolder = holder as SettingsViewHolder
                val row = getItem(position) as SettingsRow
                if (row is SettingsValueRow) {
                    require(typedHolder is SettingsValueViewHolder)
                    val item = row
                    // The listener is rebuilt on each bind so that it holds the current row after
                    // recycling.
                    val listener = ActionClickListener(this, 11, row)
                    val binding = typedHolder.binding
                    (binding.mainView as View).setOnClickListener(listener)
                    (binding.titleView as TextView).setText(item.title)
                    (binding.accessoryView as TextView).setText(item.value)
                    (binding.mainView as View).setContentDescription(
                        "${(binding.titleView as TextView).text}. ${(binding.accessoryView as TextView).text}"
                    )
                } else if (row is SettingsActionRow) {
                    require(typedHolder is SettingsActionViewHolder)
                    val item = row
                    val listener = ActionClickListener(this, 12, row)
                    val binding = typedHolder.binding
                    (binding.A as View).setOnClickListener(listener)
                    (binding.C as TextView).setText(item.title)
                    (binding.A as View).setContentDescription((binding.C as TextView).text)
                } else if (row is SettingsSectionRow) {
                    require(typedHolder is SettingsSectionViewHolder)
                    val item = row
                    val listener = ActionClickListener(this, 13, row)
                    val binding = typedHolder.binding
                    (binding.titleView as TextView).setText(item.title)
                    (binding.container as View).setOnClickListener(listener)
                }
            }
        }
    }

    // Two viewType values meet here. this.viewType is the adapter mode, while the parameter is the
    // per-item number from getItemViewType, and the nested when picks a layout from both. For
    // example, mode 1 with parameter 1 inflates the plan card layout and returns a
    // PlanCardViewHolder. Any pair not listed throws IllegalArgumentException.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> when (viewType) {
                0 -> {
                    // The grid cell layout is inflated with a null parent. The plan and settings
                    // layouts below get the RecyclerView as parent but are not attached to it.
                    val view = ViewInflater.inflate(parent, 2131558628, null, false)
                    // Each lookup records its ID first so a missing view can be reported by name.
                    var missingId = 2131361944
                    // The lookups run as a fixed chain. The first child that comes back null stops
                    // the chain and drops through to the throw after the nested ifs.
                    val iconView = ViewBindings.findChildViewById<View>(view, missingId) as ImageView?
                    if (iconView != null) {
                        missingId = 2131362050
                        val card = ViewBindings.findChildViewById<View>(view, missingId) as BorderedCardView?
                        if (card != null) {
                            missingId = 2131362348
                            val markerView = ViewBindings.findChildViewById<View>(view, missingId) as ImageView?
                            if (markerView != null) {
                                missingId = 2131362784
                                val titleView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                if (titleView != null) {
                                    val binding = FourViewBinding(view as FrameLayout, iconView, card, markerView, titleView, 10)
                                    return CellViewHolder(binding)
                                }
                            }
                        }
                    }
                    // This is reached only when a lookup returned null. missingId still holds that
                    // lookup's ID, so if the icon is found but the card is not, the message names
                    // the card's resource and not the icon's.
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                // Grid item types 1 to 3 each inflate a different layout, but all three wrap a
                // LinearLayout root in an InProgressQuizStore.
                1 -> {
                    // This branch inflates through the ObsaRixBinding class with a null parent,
                    // not through ViewInflater.
                    val binding = ObsaRixBinding.inflate(LayoutInflater.from(parent.context), null)
                    InProgressQuizStore(binding.root as LinearLayout)
                }
                2 -> {
                    // A null result from ViewInflater becomes a NullPointerException naming
                    // rootView, raised before the LinearLayout cast would fail.
                    val view = ViewInflater.inflate(parent, 2131558459, null, false)
                        ?: throw NullPointerException("rootView")
                    InProgressQuizStore(view as LinearLayout)
                }
                3 -> {
                    val view = ViewInflater.inflate(parent, 2131558453, null, false)
                        ?: throw NullPointerException("rootView")
                    InProgressQuizStore(view as LinearLayout)
                }
                else -> throw IllegalArgumentException(StringUtils.concat(viewType, "Invalid viewType for Question Grid: "))
            }
            1 -> when (viewType) {
                0 -> {
                    // Header and card layouts are inflated against the parent with attachToRoot
                    // false, because RecyclerView adds item views itself.
                    val view = ViewInflater.inflate(parent, 2131558643, parent, false)
                    var missingId = 2131363070
                    val subtitleView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                    if (subtitleView != null) {
                        missingId = 2131363141
                        val titleView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                        if (titleView != null) {
                            // ExamOptions receives the views in lookup order, with the subtitle
                            // view before the title view.
                            val binding = ExamOptions(view as LinearLayout, subtitleView, titleView, 28)
                            return PlanHeaderViewHolder(binding)
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                1 -> {
                    val view = ViewInflater.inflate(parent, 2131558642, parent, false)
                    var missingId = 2131361998
                    // The selection indicator is kept as a plain View with no cast, because
                    // binding only changes its visibility.
                    val selectionIndicator = ViewBindings.findChildViewById<View>(view, missingId)
                    if (selectionIndicator != null) {
                        missingId = 2131362050
                        val card = ViewBindings.findChildViewById<View>(view, missingId) as BorderedCardView?
                        if (card != null) {
                            missingId = 2131362199
                            val badge = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                            if (badge != null) {
                                missingId = 2131362751
                                val detailText = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                if (detailText != null) {
                                    missingId = 2131362753
                                    val subtitleText = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                    if (subtitleText != null) {
                                        missingId = 2131363141
                                        val titleText = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                        if (titleText != null) {
                                            // The six looked-up views go in with the
                                            // ConstraintLayout root, and onBindViewHolder reads
                                            // them back by name from this binding.
                                            val binding = ExamBuilder(
                                                view as ConstraintLayout, selectionIndicator, card, badge,
                                                detailText, subtitleText, titleText, 4
                                            )
                                            return PlanCardViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Six lookups can fail here, and the message names whichever one did.
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                else -> throw IllegalArgumentException(StringUtils.concat(viewType, "Invalid viewType for PlanAdapter: "))
            }
            else -> when (viewType) {
                // The value, action and section layouts each begin with the same two lookups,
                // rowArea and dividerView. They differ in the title lookup and in the binding
                // class.
                0 -> {
                    val view = ViewInflater.inflate(parent, 2131558654, parent, false)
                    var missingId = 2131362147
                    // rowArea and dividerView stay plain Views with no cast. Each must still be
                    // present, or the row fails with the missing ID.
                    val rowArea = ViewBindings.findChildViewById<View>(view, missingId)
                    if (rowArea != null) {
                        missingId = 2131362206
                        val dividerView = ViewBindings.findChildViewById<View>(view, missingId)
                        if (dividerView != null) {
                            missingId = 2131363070
                            val valueView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                            if (valueView != null) {
                                missingId = 2131363141
                                val titleView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                                if (titleView != null) {
                                    // FourViewBinding also backs the grid cell holder, but here it
                                    // wraps a ConstraintLayout root instead of a FrameLayout.
                                    val binding = FourViewBinding(view as ConstraintLayout, rowArea, dividerView, valueView, titleView, 14)
                                    return SettingsValueViewHolder(binding)
                                }
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                1 -> {
                    val view = ViewInflater.inflate(parent, 2131558655, parent, false)
                    var missingId = 2131362147
                    val rowArea = ViewBindings.findChildViewById<View>(view, missingId)
                    if (rowArea != null) {
                        missingId = 2131362206
                        val dividerView = ViewBindings.findChildViewById<View>(view, missingId)
                        if (dividerView != null) {
                            missingId = 2131363114
                            val titleView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                            if (titleView != null) {
                                // The action row binding takes three child views, one fewer than
                                // the value row.
                                val binding = q_2(view as ConstraintLayout, rowArea, dividerView, titleView, 8)
                                return SettingsActionViewHolder(binding)
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                2 -> {
                    val view = ViewInflater.inflate(parent, 2131558656, parent, false)
                    var missingId = 2131362147
                    val rowArea = ViewBindings.findChildViewById<View>(view, missingId)
                    if (rowArea != null) {
                        missingId = 2131362206
                        val dividerView = ViewBindings.findChildViewById<View>(view, missingId)
                        if (dividerView != null) {
                            missingId = 2131363114
                            val titleView = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                            if (titleView != null) {
                                // The section row uses the same three lookups as the action row,
                                // but wraps them in ThreeViewBinding for a
                                // SettingsSectionViewHolder.
                                val binding = ThreeViewBinding(view as ConstraintLayout, rowArea, dividerView, titleView, 8)
                                return SettingsSectionViewHolder(binding)
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                else -> throw IllegalArgumentException(StringUtils.concat(viewType, "Invalid viewType for SettingsDetailAdapter: "))
            }
        }
    }

    // sharedEvents is the same EventChannel instance as sharedState, so both names reach one
    // channel. The order of these two properties matters, because initializers run top to bottom,
    // and sharedState must be set before sharedEvents copies it.
    val sharedState: EventChannel<Any> = EventChannel()
    val sharedEvents: EventChannel<Any> = sharedState
}
