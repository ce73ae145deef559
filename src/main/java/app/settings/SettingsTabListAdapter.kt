/*
 * Shows a list of settings rows in a RecyclerView through five kinds of view holder, chosen by
 * each row's `type` value, 4 to 8. `onCreateViewHolder` inflates one layout for each type and
 * looks up every child it needs by id, failing at once if any is absent. `onBindViewHolder` then
 * matches the row's class, checks that the holder has the kind that row's type produced, and
 * copies the row's fields onto the views. It also attaches click listeners that carry this adapter
 * and an integer code. RecyclerView calls `getItemViewType`, then `onCreateViewHolder`, then
 * `onBindViewHolder`, so every `require` in binding depends on each row class reporting the type
 * that builds its holder.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.q_2
import com.cyriro.android.widget.BorderedCardView
import app.quiz.setup.ActionClickListener
import app.binding.ChartBinding
import app.binding.SwitchRowBinding
import app.core.FourViewBinding
import app.events.EventChannel
import app.exam.ExamOptions
import app.dispatch6.InfoBinding
import app.notification.IndexedHandler as LabelBinding
import app.crashlytics.settings.LinkBinding
import app.viewfinder.ViewFinder
import app.viewutils.applyCaption
import app.viewutils.applyLinkText
import app.widgets.ActionBinding

/**
 * Item diffing for `submitList` uses the companion `SettingsRow.diffCallback` passed to
 * `ListAdapter`, not the instance field declared below.
 */
class SettingsTabListAdapter() : ListAdapter<SettingsRow, RowViewHolder>(SettingsRow.diffCallback) {
    /**
     * This instance field is an `EventChannel`, not a diff callback; it shares only its name with
     * the constructor argument.
     */
    val diffCallback = EventChannel<Any>()
    /**
     * Both names point to the same channel instance, so anything read or sent through `events`
     * also goes through `diffCallback`.
     */
    val events = diffCallback

    /**
     * The row's own `type` becomes the view type with no mapping. For example, a row whose type is
     * 6 gets an `ActionViewHolder`, and a type outside 4 to 8 makes `onCreateViewHolder` throw.
     */
    override fun getItemViewType(i: Int) = getItem(i).type

    /**
     * Holders are recycled, so every branch sets each text, visibility, enabled state and listener
     * it uses again on each bind, so nothing is left over from a previous row.
     */
    override fun onBindViewHolder(holder: RowViewHolder, i: Int) {
        val row = getItem(i)

        when (row) {
            is FragmentActivityHost -> {
                // `require` throws `IllegalArgumentException` if this row reports a type other
                // than 4, the only type that builds a `HeaderViewHolder`.
                require(holder is HeaderViewHolder)
                // This binding is the `ExamOptions` built for type 4, which holds the root, the
                // button and the message text.
                val binding = holder.binding

                (binding.messageText as TextView).text = row.message
                (binding.button as MaterialButton).setOnClickListener(SettingsClickListener(this, 0))
            }
            is ToggleRow -> {
                // Holds only when this row's type is 5, the only type that builds a
                // ExamCardViewHolder.
                require(holder is ExamCardViewHolder)
                val binding = holder.binding

                ((binding.legend as LabelBinding).label as TextView).isVisible = row.showOrganizationBadge
                // The binding is the `ChartBinding` built for type 5, so these fields are the
                // views found in that branch of `onCreateViewHolder`.
                binding.subtitleText.text = row.subtitle
                binding.valueText.text = row.value
                binding.captionText.applyCaption(row.caption)
                // The title view gets both its text and its visibility from the row, so a hidden
                // title still holds the current row's text.
                binding.titleText.apply {
                    text = row.title
                    isVisible = row.showExamDate
                }
                // Group visibility is set on every bind, so a recycled card does not keep the
                // previous row's state.
                binding.group.isVisible = row.showGroup

                (binding.bottomDivider as Button).setOnClickListener(SettingsClickListener(this, 1))
                (binding.chartView as Button).setOnClickListener(SettingsClickListener(this, 2))
            }
            is LinkRow -> {
                // Type 6 inflates one card holding four sections, and `LinkRow`, `ActionRow`,
                // `InfoRow` and `SwitchRow` all share that holder kind. Each branch hides the
                // three other sections before showing its own; without this, a recycled card would
                // still show whatever section its previous row used.
                require(holder is ActionViewHolder)
                val binding = holder.binding

                ((binding.fourth as ActionBinding).root as ConstraintLayout).isVisible = false
                ((binding.third as InfoBinding).root as ConstraintLayout).isVisible = false
                ((binding.fifth as q_2).z as ConstraintLayout).isVisible = false

                ((binding.second as LinkBinding).root as ConstraintLayout).isVisible = true
                (binding.second as LinkBinding).apply {
                    (titleText as TextView).text = row.title
                    (descriptionText as TextView).text = row.subtitle
                    (group as Group).isVisible = row.showGroup
                    (valueText as TextView).text = row.label
                    (detailText as TextView).apply {
                        // The detail text is always written, even when `showDetail` hides the
                        // view.
                        text = row.detail
                        isVisible = row.showDetail
                    }
                }

                ((binding.second as LinkBinding).actionButton as Button).setOnClickListener(SettingsClickListener(this, 3))
            }
            is ActionRow -> {
                // Same four-section card as `LinkRow`, but here the fourth (`ActionBinding`)
                // section is the one left visible.
                require(holder is ActionViewHolder)
                val binding = holder.binding

                ((binding.second as LinkBinding).root as ConstraintLayout).isVisible = false
                ((binding.third as InfoBinding).root as ConstraintLayout).isVisible = false
                ((binding.fifth as q_2).z as ConstraintLayout).isVisible = false

                ((binding.fourth as ActionBinding).root as ConstraintLayout).isVisible = true
                (binding.fourth as ActionBinding).apply {
                    (primaryView as TextView).text = row.title
                    (secondaryView as TextView).apply {
                        text = row.description
                        // `applyLinkText` runs after the description text is assigned, so it
                        // receives the view already holding the new row's text.
                        applyLinkText(row.linkText)
                    }
                    (labelText as TextView).text = row.label
                    (button as Button).apply {
                        // The listener gets this adapter, code 14 and the row itself, so a click
                        // refers to the row bound at that moment.
                        setOnClickListener(ActionClickListener(this@SettingsTabListAdapter, 14, row))
                        // The enabled state is reset on every bind, so a disabled button does not
                        // carry over to a recycled row that should be enabled.
                        isEnabled = row.enabled
                    }
                }
            }
            is InfoRow -> {
                // The info section gets no click listener; only its three texts are filled.
                require(holder is ActionViewHolder)
                val binding = holder.binding

                ((binding.second as LinkBinding).root as ConstraintLayout).isVisible = false
                ((binding.fourth as ActionBinding).root as ConstraintLayout).isVisible = false
                ((binding.fifth as q_2).z as ConstraintLayout).isVisible = false

                ((binding.third as InfoBinding).root as ConstraintLayout).isVisible = true
                (binding.third as InfoBinding).apply {
                    (titleText as TextView).text = row.title
                    (valueText as TextView).text = row.value
                    (detailText as TextView).text = row.detail
                }
            }
            is SwitchRow -> {
                // This branch shows only the fifth section of the card and hides the other three.
                require(holder is ActionViewHolder)
                val binding = holder.binding

                ((binding.second as LinkBinding).root as ConstraintLayout).isVisible = false
                ((binding.fourth as ActionBinding).root as ConstraintLayout).isVisible = false
                ((binding.third as InfoBinding).root as ConstraintLayout).isVisible = false

                ((binding.fifth as q_2).z as ConstraintLayout).isVisible = true
                (binding.fifth as q_2).apply {
                    (B as TextView).text = row.title
                    (C as Group).isVisible = row.showGroup
                    (A as TextView).text = row.detail
                }
            }
            is IconRow -> {
                // Holds only when this row's type is 7, the only type that builds a MenuRowViewHolder.
                require(holder is MenuRowViewHolder)
                // This binding is the `ActionBinding` built for type 7, constructed there from the
                // button, background, icon, space and label text.
                val binding = holder.binding

                (binding.primaryView as ImageView).setImageResource(row.iconRes)
                (binding.labelText as TextView).apply {
                    setText(row.label)
                }
                (binding.secondaryView as Space).isVisible = row.showSpace
                (binding.button as Button).apply {
                    // This must follow the `setText` above, because it copies the label's current
                    // text; placed earlier, the button would carry the previous row's description.
                    contentDescription = (binding.labelText as TextView).text
                    // Code 15 together with the row tells this click apart from the `ActionRow`
                    // button, which uses code 14.
                    setOnClickListener(ActionClickListener(this@SettingsTabListAdapter, 15, row))
                }
            }
            // `SettingsRows.ITEM` is matched by equality as a single value, not by a type check
            // like the other branches.
            SettingsRows.ITEM -> {
                // Only type 8 builds an `EmptyRowViewHolder`, whose binding exposes just the
                // button and its background.
                require(holder is EmptyRowViewHolder)

                (holder.binding.button as Button).setOnClickListener(SettingsClickListener(this, 4))
            }
        }
    }

    /**
     * Each branch inflates with `attachToRoot` false, because RecyclerView adds the view itself.
     * Lookups whose result is discarded still call `missingView` when null, so the layout must
     * contain those children even though nothing is bound to them. Any other view type throws
     * `IllegalArgumentException` naming the type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RowViewHolder = when (i) {
        4 -> {
            // Passing `parent` lets the inflater use the parent's layout parameters for the root
            // view without attaching it.
            val view = LayoutInflater.from(parent.context).inflate(2131558657, parent, false)
            // `missingView` returns `Nothing`, so the elvis gives `button` a non-null type; an
            // absent view ends inflation with an exception rather than a null.
            val button = ViewFinder.findChildViewById(view, 2131362536) as MaterialButton?
                ?: missingView(view, 2131362536)
            if (ViewFinder.findChildViewById(view, 2131362725) as ImageView? == null) missingView(view, 2131362725)
            if (ViewFinder.findChildViewById(view, 2131362929) as TextView? == null) missingView(view, 2131362929)
            val messageText = ViewFinder.findChildViewById(view, 2131362930) as TextView?
                ?: missingView(view, 2131362930)
            // The root is cast to `ConstraintLayout`; a layout with another root type would throw
            // `ClassCastException` here.
            HeaderViewHolder(ExamOptions(view as ConstraintLayout, button, messageText, 29))
        }
        // Type 5 checks 16 child ids; 11 of the views, plus the root, go into the `ChartBinding`,
        // and the rest are only checked for presence.
        5 -> {
            val view = LayoutInflater.from(parent.context).inflate(2131558669, parent, false)
            if (ViewFinder.findChildViewById(view, 2131362050) as BorderedCardView? == null) missingView(view, 2131362050)
            val firstText = ViewFinder.findChildViewById(view, 2131362245) as TextView?
                ?: missingView(view, 2131362245)
            val secondText = ViewFinder.findChildViewById(view, 2131362252) as TextView?
                ?: missingView(view, 2131362252)
            val thirdText = ViewFinder.findChildViewById(view, 2131362255) as TextView?
                ?: missingView(view, 2131362255)
            val button = ViewFinder.findChildViewById(view, 2131362257) as Button?
                ?: missingView(view, 2131362257)
            val divider: View = ViewFinder.findChildViewById(view, 2131362258) ?: missingView(view, 2131362258)
            if (ViewFinder.findChildViewById(view, 2131362491) as Guideline? == null) missingView(view, 2131362491)
            if (ViewFinder.findChildViewById(view, 2131362643) as TextView? == null) missingView(view, 2131362643)
            val group = ViewFinder.findChildViewById(view, 2131362644) as Group?
                ?: missingView(view, 2131362644)
            if (ViewFinder.findChildViewById(view, 2131362645) as ImageView? == null) missingView(view, 2131362645)
            val labelView: View = ViewFinder.findChildViewById(view, 2131362741) ?: missingView(view, 2131362741)
            // The looked-up view is cast to `TextView` and wrapped in a `LabelBinding` with the
            // value 16.
            val labelBinding = LabelBinding(16, labelView as TextView)
            if (ViewFinder.findChildViewById(view, 2131362856) as Guideline? == null) missingView(view, 2131362856)
            val fourthText = ViewFinder.findChildViewById(view, 2131363039) as TextView?
                ?: missingView(view, 2131363039)
            val secondButton = ViewFinder.findChildViewById(view, 2131363077) as Button?
                ?: missingView(view, 2131363077)
            val bottomView: View = ViewFinder.findChildViewById(view, 2131363078) ?: missingView(view, 2131363078)
            if (ViewFinder.findChildViewById(view, 2131363141) as TextView? == null) missingView(view, 2131363141)
            ExamCardViewHolder(
                ChartBinding(
                    view as ConstraintLayout, firstText, secondText, thirdText, button, divider,
                    group, labelBinding, fourthText, secondButton, bottomView
                )
            )
        }
        // Type 6 builds the four-section card. Each section's children are looked up under that
        // section's own root, so the same id, checked under `linkRoot`, `infoRoot`, `actionRoot`
        // and `switchRoot`, resolves to a different view in each section.
        6 -> {
            val view = LayoutInflater.from(parent.context).inflate(2131558670, parent, false)
            if (ViewFinder.findChildViewById(view, 2131362050) as BorderedCardView? == null) missingView(view, 2131362050)

            // Link section
            val linkRoot: View = ViewFinder.findChildViewById(view, 2131362362) ?: missingView(view, 2131362362)
            // These lookups are scoped to `linkRoot` and also report `linkRoot` to `missingView`
            // when a child is absent.
            val linkFirstText = ViewFinder.findChildViewById(linkRoot, 2131362695) as TextView?
                ?: missingView(linkRoot, 2131362695)
            val linkSecondText = ViewFinder.findChildViewById(linkRoot, 2131362714) as TextView?
                ?: missingView(linkRoot, 2131362714)
            val linkGroup = ViewFinder.findChildViewById(linkRoot, 2131362715) as Group?
                ?: missingView(linkRoot, 2131362715)
            val linkThirdText = ViewFinder.findChildViewById(linkRoot, 2131362716) as TextView?
                ?: missingView(linkRoot, 2131362716)
            if (ViewFinder.findChildViewById(linkRoot, 2131362761) as TextView? == null) missingView(linkRoot, 2131362761)
            if (ViewFinder.findChildViewById(linkRoot, 2131362772) as TextView? == null) missingView(linkRoot, 2131362772)
            if (ViewFinder.findChildViewById(linkRoot, 2131362777) as TextView? == null) missingView(linkRoot, 2131362777)
            val linkFourthText = ViewFinder.findChildViewById(linkRoot, 2131362778) as TextView?
                ?: missingView(linkRoot, 2131362778)
            if (ViewFinder.findChildViewById(linkRoot, 2131362801) as TextView? == null) missingView(linkRoot, 2131362801)
            if (ViewFinder.findChildViewById(linkRoot, 2131362802) as TextView? == null) missingView(linkRoot, 2131362802)
            if (ViewFinder.findChildViewById(linkRoot, 2131363141) as TextView? == null) missingView(linkRoot, 2131363141)
            val linkButton = ViewFinder.findChildViewById(linkRoot, 2131363186) as Button?
                ?: missingView(linkRoot, 2131363186)
            val linkBottomView: View = ViewFinder.findChildViewById(linkRoot, 2131363187)
                ?: missingView(linkRoot, 2131363187)
            // This binding becomes the `second` section that `onBindViewHolder` casts to
            // `LinkBinding`.
            val linkBinding = LinkBinding(
                linkRoot as ConstraintLayout, linkFirstText, linkSecondText, linkGroup,
                linkThirdText, linkFourthText, linkButton, linkBottomView, 5
            )

            // These two children hang off the card root, not a section root, so they are checked
            // against `view`.
            if (ViewFinder.findChildViewById(view, 2131362381) as TextView? == null) missingView(view, 2131362381)
            if (ViewFinder.findChildViewById(view, 2131362491) as Guideline? == null) missingView(view, 2131362491)

            // Info section
            val infoRoot: View = ViewFinder.findChildViewById(view, 2131362694) ?: missingView(view, 2131362694)
            // Info section lookups use `infoRoot`; only three of its texts are kept for the
            // binding.
            if (ViewFinder.findChildViewById(infoRoot, 2131362777) as TextView? == null) missingView(infoRoot, 2131362777)
            val infoFirstText = ViewFinder.findChildViewById(infoRoot, 2131362778) as TextView?
                ?: missingView(infoRoot, 2131362778)
            if (ViewFinder.findChildViewById(infoRoot, 2131362801) as TextView? == null) missingView(infoRoot, 2131362801)
            if (ViewFinder.findChildViewById(infoRoot, 2131362802) as TextView? == null) missingView(infoRoot, 2131362802)
            val infoSecondText = ViewFinder.findChildViewById(infoRoot, 2131363070) as TextView?
                ?: missingView(infoRoot, 2131363070)
            val infoThirdText = ViewFinder.findChildViewById(infoRoot, 2131363141) as TextView?
                ?: missingView(infoRoot, 2131363141)
            // This binding becomes the `third` section, which the `InfoRow` branch fills.
            val infoBinding = InfoBinding(infoRoot as ConstraintLayout, infoFirstText, infoSecondText, infoThirdText, 8)

            // Action section
            val actionRoot: View = ViewFinder.findChildViewById(view, 2131362739) ?: missingView(view, 2131362739)
            // Action section lookups use `actionRoot`; its button and divider are kept along with
            // three texts.
            val actionButton = ViewFinder.findChildViewById(actionRoot, 2131362224) as Button?
                ?: missingView(actionRoot, 2131362224)
            val actionDivider: View = ViewFinder.findChildViewById(actionRoot, 2131362225)
                ?: missingView(actionRoot, 2131362225)
            if (ViewFinder.findChildViewById(actionRoot, 2131362710) as TextView? == null) missingView(actionRoot, 2131362710)
            if (ViewFinder.findChildViewById(actionRoot, 2131362711) as TextView? == null) missingView(actionRoot, 2131362711)
            val actionFirstText = ViewFinder.findChildViewById(actionRoot, 2131362751) as TextView?
                ?: missingView(actionRoot, 2131362751)
            if (ViewFinder.findChildViewById(actionRoot, 2131362752) as TextView? == null) missingView(actionRoot, 2131362752)
            if (ViewFinder.findChildViewById(actionRoot, 2131362777) as TextView? == null) missingView(actionRoot, 2131362777)
            if (ViewFinder.findChildViewById(actionRoot, 2131362778) as TextView? == null) missingView(actionRoot, 2131362778)
            if (ViewFinder.findChildViewById(actionRoot, 2131362801) as TextView? == null) missingView(actionRoot, 2131362801)
            if (ViewFinder.findChildViewById(actionRoot, 2131362802) as TextView? == null) missingView(actionRoot, 2131362802)
            val actionSecondText = ViewFinder.findChildViewById(actionRoot, 2131362830) as TextView?
                ?: missingView(actionRoot, 2131362830)
            val actionThirdText = ViewFinder.findChildViewById(actionRoot, 2131362985) as TextView?
                ?: missingView(actionRoot, 2131362985)
            if (ViewFinder.findChildViewById(actionRoot, 2131363141) as TextView? == null) missingView(actionRoot, 2131363141)
            // This binding becomes the `fourth` section, which the `ActionRow` branch fills.
            val actionBinding = ActionBinding(
                actionRoot as ConstraintLayout, actionButton, actionDivider,
                actionFirstText, actionSecondText, actionThirdText, 8
            )

            // Like the check before the info section, this one searches the card root.
            if (ViewFinder.findChildViewById(view, 2131362856) as Guideline? == null) missingView(view, 2131362856)

            // Switch section
            val switchRoot: View = ViewFinder.findChildViewById(view, 2131363073) ?: missingView(view, 2131363073)
            // Switch section lookups use `switchRoot`.
            if (ViewFinder.findChildViewById(switchRoot, 2131362360) as TextView? == null) missingView(switchRoot, 2131362360)
            if (ViewFinder.findChildViewById(switchRoot, 2131362777) as TextView? == null) missingView(switchRoot, 2131362777)
            val switchFirstText = ViewFinder.findChildViewById(switchRoot, 2131362778) as TextView?
                ?: missingView(switchRoot, 2131362778)
            if (ViewFinder.findChildViewById(switchRoot, 2131362801) as TextView? == null) missingView(switchRoot, 2131362801)
            if (ViewFinder.findChildViewById(switchRoot, 2131362802) as TextView? == null) missingView(switchRoot, 2131362802)
            val switchSecondText = ViewFinder.findChildViewById(switchRoot, 2131362830) as TextView?
                ?: missingView(switchRoot, 2131362830)
            if (ViewFinder.findChildViewById(switchRoot, 2131362831) as TextView? == null) missingView(switchRoot, 2131362831)
            val switchGroup = ViewFinder.findChildViewById(switchRoot, 2131362832) as Group?
                ?: missingView(switchRoot, 2131362832)
            if (ViewFinder.findChildViewById(switchRoot, 2131363141) as TextView? == null) missingView(switchRoot, 2131363141)
            // This binding becomes the `fifth` section, which only the `SwitchRow` branch shows.
            val switchBinding = q_2(switchRoot as ConstraintLayout, switchFirstText, switchSecondText, switchGroup, 9)

            // The four section bindings go in the order link, info, action, switch, matching the
            // `second` to `fifth` casts made in `onBindViewHolder`.
            ActionViewHolder(
                FourViewBinding(view as ConstraintLayout, linkBinding, infoBinding, actionBinding, switchBinding, 16)
            )
        }
        // Type 7 keeps all five children it looks up, and `IconRow` binding uses the icon, label,
        // space and button.
        7 -> {
            val view = LayoutInflater.from(parent.context).inflate(2131558658, parent, false)
            val button = ViewFinder.findChildViewById(view, 2131362147) as Button?
                ?: missingView(view, 2131362147)
            val background: View = ViewFinder.findChildViewById(view, 2131362206) ?: missingView(view, 2131362206)
            val icon = ViewFinder.findChildViewById(view, 2131362413) as ImageView?
                ?: missingView(view, 2131362413)
            val space = ViewFinder.findChildViewById(view, 2131362987) as Space?
                ?: missingView(view, 2131362987)
            val labelText = ViewFinder.findChildViewById(view, 2131363114) as TextView?
                ?: missingView(view, 2131363114)
            // `ActionBinding` is reused here with a different argument layout than in the card's
            // action section, passing 6 as the last value.
            MenuRowViewHolder(ActionBinding(view as ConstraintLayout, button, background, icon, space, labelText, 6))
        }
        // Type 8 looks up the same ids as type 7 plus one more, but keeps only the button and
        // background; the rest are presence checks.
        8 -> {
            val view = LayoutInflater.from(parent.context).inflate(2131558659, parent, false)
            val button = ViewFinder.findChildViewById(view, 2131362147) as Button?
                ?: missingView(view, 2131362147)
            val background: View = ViewFinder.findChildViewById(view, 2131362206) ?: missingView(view, 2131362206)
            if (ViewFinder.findChildViewById(view, 2131362413) as ImageView? == null) missingView(view, 2131362413)
            if (ViewFinder.findChildViewById(view, 2131362824) as TextView? == null) missingView(view, 2131362824)
            if (ViewFinder.findChildViewById(view, 2131362987) as Space? == null) missingView(view, 2131362987)
            if (ViewFinder.findChildViewById(view, 2131363114) as TextView? == null) missingView(view, 2131363114)
            // `SwitchRowBinding` wraps only the root, the button and the background, which is all
            // the `SettingsRows.ITEM` branch touches.
            EmptyRowViewHolder(SwitchRowBinding(view as ConstraintLayout, button, background, 0))
        }
        else -> throw IllegalArgumentException("Invalid viewType for SettingsTabListAdapter: $i")
    }

    // Fails inflation when a required child view is absent from the layout.
    private fun missingView(view: View, id: Int): Nothing {
        // `getResourceName` returns the full `package:type/entry` name, and it throws
        // `Resources.NotFoundException` if the id itself is unknown to the resources.
        val resourceName = view.resources.getResourceName(id)
        // A missing child throws `NullPointerException`, so inflation stops instead of returning a
        // holder with absent views.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
