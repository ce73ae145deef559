/*
 * Binds a list of comparison table rows into a RecyclerView, choosing one of five row layouts per
 * item. ListAdapter diffs submitted lists with ComparisonTableRow.DIFF_CALLBACK. getItemViewType
 * hands each row's viewType to onCreateViewHolder, which inflates the matching layout and wraps it
 * in a holder; onBindViewHolder then fills that holder from the row. A row's viewType and its
 * class must agree: 0 goes with PaddedTextRow, 1 with IconTextRow, 2 with ComparisonRow, 3 with
 * Padding and 4 with DrawableTextRow, or binding fails a require check.
 */
package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import app.binding.ConstraintCardBinding
import app.core.FourViewBinding
import app.dispatch6.InfoBinding
import app.ui.callbacks.MultiDispatcher
import viewutils.ButtonViewUtils

/**
 * Keeps no fields of its own; rows come only from the list held by ListAdapter, so changing the
 * table means submitting a new list.
 */
class ComparisonTableAdapter : ListAdapter<ComparisonTableRow, RowViewHolder>(ComparisonTableRow.DIFF_CALLBACK) {
    /**
     * The returned value is the key onCreateViewHolder switches on, so a row whose viewType is
     * outside 0 to 4 makes holder creation throw IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Each branch sets every property it touches on both paths, such as padding to zero or
     * visibility to GONE. RecyclerView reuses holders, and a recycled view would otherwise keep
     * values from the row it showed before.
     */
    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val viewHolder = holder
        when (val data = getItem(position)) {
            is PaddedTextRow -> {
                // require throws IllegalArgumentException when the holder was created for a
                // different viewType than this row's class needs.
                require(viewHolder is PaddedTextViewHolder)
                viewHolder.binding.layout.contentDescription =
                    data.label.contentDescription
                viewHolder.binding.titleText.text = data.label.text
                // Only the top padding changes: with hasTopPadding it takes the holder's
                // overlayLabelPadding size, otherwise 0, while left, right and bottom keep the
                // layout's current values.
                if (data.hasTopPadding) {
                    viewHolder.binding.layout.setPadding(
                        viewHolder.binding.layout.paddingLeft,
                        viewHolder.padding,
                        viewHolder.binding.layout.paddingRight,
                        viewHolder.binding.layout.paddingBottom
                    )
                } else {
                    viewHolder.binding.layout.setPadding(
                        viewHolder.binding.layout.paddingLeft,
                        0,
                        viewHolder.binding.layout.paddingRight,
                        viewHolder.binding.layout.paddingBottom
                    )
                }
            }

            is IconTextRow -> {
                // The holder must have been created by viewType 1.
                require(viewHolder is IconRowViewHolder)
                (viewHolder.binding.rootView as ConstraintLayout).contentDescription =
                    data.label.contentDescription
                val titleText = viewHolder.binding.titleText as TextView
                titleText.text = data.label.text
                (viewHolder.binding.icon as ImageView).visibility =
                    if (data.hasIcon) View.VISIBLE else View.GONE
                // Multi-line titles get the larger vertical padding
                if (ButtonViewUtils.lineCountFor(titleText, data.label.text) > 1) {
                    // For example, if lineCountFor reports 2 lines, top and bottom both become
                    // rowPadding_large; for 1 line both become rowPadding_small, and the
                    // horizontal padding is left as it is.
                    titleText.setPadding(
                        titleText.paddingLeft,
                        viewHolder.paddingLarge,
                        titleText.paddingRight,
                        viewHolder.paddingLarge
                    )
                } else {
                    // Both cases are set explicitly, so a reused holder that last showed a
                    // multi-line title does not keep the large padding.
                    titleText.setPadding(
                        titleText.paddingLeft,
                        viewHolder.paddingSmall,
                        titleText.paddingRight,
                        viewHolder.paddingSmall
                    )
                }
            }

            is ComparisonRow -> {
                // This holder's binding was built from the root, spacer, first value, second value
                // and title views in that order, and this branch reads them as first, third,
                // fourth and fifth.
                require(viewHolder is ComparisonRowViewHolder)
                (viewHolder.binding.first as ConstraintLayout).contentDescription =
                    data.label.contentDescription
                val titleText = viewHolder.binding.fifth as TextView
                titleText.text = data.label.text
                (viewHolder.binding.third as TextView).text = data.firstValue
                (viewHolder.binding.fourth as TextView).text = data.secondValue
                // Same line-count rule as the icon row: titles longer than one line get
                // rowPadding_large above and below, the others get rowPadding_small.
                if (ButtonViewUtils.lineCountFor(titleText, data.label.text) > 1) {
                    titleText.setPadding(
                        titleText.paddingLeft,
                        viewHolder.paddingLarge,
                        titleText.paddingRight,
                        viewHolder.paddingLarge
                    )
                } else {
                    titleText.setPadding(
                        titleText.paddingLeft,
                        viewHolder.paddingSmall,
                        titleText.paddingRight,
                        viewHolder.paddingSmall
                    )
                }
            }

            is Padding -> {
                // Type 3 holders wrap the inflated TextView in a MultiDispatcher and read it back
                // through dispatcher.target, so the casts below hold only for holders made by case
                // 3.
                require(viewHolder is NavigationHost)
                ButtonViewUtils.setAccessibleText(viewHolder.dispatcher.target as TextView, data.label)
                val target = viewHolder.dispatcher.target as TextView
                // Same top-padding rule as PaddedTextRow, applied to the TextView itself because
                // in this layout the root view is the TextView.
                if (data.hasTopPadding) {
                    target.setPadding(
                        target.paddingLeft,
                        viewHolder.padding,
                        target.paddingRight,
                        target.paddingBottom
                    )
                } else {
                    target.setPadding(
                        target.paddingLeft,
                        0,
                        target.paddingRight,
                        target.paddingBottom
                    )
                }
            }

            is DrawableTextRow -> {
                // The holder must have been created by viewType 4.
                require(viewHolder is DrawableTextViewHolder)
                viewHolder.binding.layout.contentDescription =
                    data.label.contentDescription
                viewHolder.binding.titleText.text = data.label.text
                // iconRes goes on the start side, which follows layout direction. A 0 on the other
                // three sides means no drawable there, which also clears any drawable left from an
                // earlier bind.
                viewHolder.binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    data.iconRes,
                    0,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Every case inflates with attachToRoot false because RecyclerView adds the item view itself;
     * passing parent still lets the layout's own layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558637, parent, false)
                // Each child lookup throws NullPointerException naming the missing id's resource
                // name, so a layout without a required view fails when the holder is created
                // rather than during binding.
                val spacer = ViewBindings.findChildViewById<View>(view, 2131362000)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362000)}")
                ViewBindings.findChildViewById<TextView>(view, 2131362360)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362360)}")
                ViewBindings.findChildViewById<TextView>(view, 2131362735)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362735)}")
                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131363114)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363114)}")
                // Both viewType 0 and viewType 4 use ConstraintCardBinding; binding reads its
                // layout and titleText for these holders.
                PaddedTextViewHolder(
                    ConstraintCardBinding(view as ConstraintLayout, spacer, titleText, 0)
                )
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558635, parent, false)
                val spacer = ViewBindings.findChildViewById<View>(view, 2131362000)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362000)}")
                ViewBindings.findChildViewById<TextView>(view, 2131362360)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362360)}")
                val icon = ViewBindings.findChildViewById<ImageView>(view, 2131362361)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362361)}")
                ViewBindings.findChildViewById<TextView>(view, 2131362735)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362735)}")
                ViewBindings.findChildViewById<ImageView>(view, 2131362738)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362738)}")
                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131363114)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363114)}")
                // IconRowViewHolder reads its padding sizes from the root's resources once, when
                // it is constructed here.
                IconRowViewHolder(
                    InfoBinding(view as ConstraintLayout, spacer, icon, titleText, 7)
                )
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558636, parent, false)
                val spacer = ViewBindings.findChildViewById<View>(view, 2131362000)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362000)}")
                ViewBindings.findChildViewById<TextView>(view, 2131362360)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362360)}")
                val firstValueText = ViewBindings.findChildViewById<TextView>(view, 2131362363)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362363)}")
                ViewBindings.findChildViewById<TextView>(view, 2131362735)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362735)}")
                val secondValueText = ViewBindings.findChildViewById<TextView>(view, 2131362742)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362742)}")
                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131363114)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363114)}")
                ComparisonRowViewHolder(
                    FourViewBinding(view as ConstraintLayout, spacer, firstValueText, secondValueText, titleText, 11)
                )
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558639, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // This layout's inflated root is itself the TextView, so it is cast directly
                // instead of being looked up as a child.
                val textView = view as TextView
                // NavigationHost keeps the TextView through MultiDispatcher, and onBindViewHolder
                // gets it back from dispatcher.target.
                NavigationHost(MultiDispatcher(14, textView))
            }

            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558638, parent, false)
                val spacer = ViewBindings.findChildViewById<View>(view, 2131362000)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131362000)}")
                val titleText = ViewBindings.findChildViewById<TextView>(view, 2131363114)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131363114)}")
                DrawableTextViewHolder(
                    ConstraintCardBinding(view as ConstraintLayout, spacer, titleText, 1)
                )
            }

            else -> throw IllegalArgumentException(
                "Invalid viewType for ComparisonTableAdapter: $viewType"
            )
        }
    }
}
