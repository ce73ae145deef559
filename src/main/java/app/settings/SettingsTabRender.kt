package app.settings

import androidx.core.view.isVisible

/**
 * Draws [viewState]: the header's name and e-mail, then the list: the exam card, the plan card
 * when there is one, the menu rows and the version footer.
 */
fun ExamSettingsFragment.render(viewState: SettingsTabViewState) {
    val binding = binding ?: return
    binding.valueText.text = viewState.titleText
    binding.valueText.maxLines = viewState.titleMaxLines
    binding.titleText.text = viewState.titleText
    binding.subtitleText.text = viewState.subtitleText
    binding.subtitleText.visibility = viewState.subtitleVisibility
    val resources = binding.root.resources
    adapter.submitList(
        listOfNotNull(viewState.examCardRow, viewState.studyPlanCardRow?.toRow(resources)) +
            viewState.itemRows + viewState.footerRow
    )
}
