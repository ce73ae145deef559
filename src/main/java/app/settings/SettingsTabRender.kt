/*
 * Applies a settings tab view state to the fragment: the header texts go straight onto the
 * binding, then one combined list goes to the adapter.
 */
package app.settings

import androidx.core.view.isVisible
import com.cyriro.android.R

/**
 * Draws [viewState]: the header's name and e-mail (under the tab's title, which the layout
 * words), then the list: the exam card, the plan card when there is one, the menu rows (the view
 * model's, then [moreMenuRows]) and the version footer.
 */
fun ExamSettingsFragment.render(viewState: SettingsTabViewState) {
    // Returns without drawing once the binding is gone, such as after the view is destroyed, so a
    // late state never touches a released view.
    val binding = binding ?: return
    binding.valueText.text = viewState.titleText
    binding.valueText.maxLines = viewState.titleMaxLines
    binding.subtitleText.text = viewState.subtitleText
    binding.subtitleText.visibility = viewState.subtitleVisibility
    val resources = binding.root.resources
    // The list runs in this order: the exam card, the plan card only when present, the view
    // model's rows, the five fixed rows, then the footer. `listOfNotNull` also drops a null exam
    // card. The plan card's strings are resolved here with the current resources.
    adapter.submitList(
        listOfNotNull(viewState.examCardRow, viewState.studyPlanCardRow?.toRow(resources)) +
            viewState.itemRows + moreMenuRows + viewState.footerRow
    )
}

/** The menu's rows after the view model's seven: app preferences, support, rating, terms, sign-out. */
private val moreMenuRows = listOf(
    IconRow(R.drawable.ic_settings_app_preferences, R.string.app_preferences_title, R.id.settings_app_preferences, true),
    IconRow(R.drawable.ic_settings_contact_support, R.string.settings_contact_support, R.id.settings_contact_support, false),
    IconRow(R.drawable.ic_settings_rate_app, R.string.settings_rate_app, R.id.settings_rate_app, false),
    IconRow(R.drawable.ic_settings_terms_of_service, R.string.settings_terms_of_service, R.id.settings_terms_of_service, false),
    IconRow(R.drawable.ic_settings_sign_out, R.string.settings_sign_out, R.id.settings_sign_out, true),
)
