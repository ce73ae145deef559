/*
 * Maps each kind of plan card onto one of the four section rows of view type 6. String resources
 * are resolved only in `toRow`, so the card itself holds no Resources. The sealed interface lets a
 * caller handle every card kind, and each implementation passes its fields positionally into its
 * row's constructor.
 */
package app.settings

import android.content.res.Resources

/**
 * The settings tab's plan card, as the view model words it. Its texts that are string resources
 * are read when the card becomes the list's row ([toRow]): one of the card sections of the list's
 * type 6 row (ActionRow, SwitchRow, InfoRow, LinkRow), field for field.
 */
sealed interface StudyPlanCardRow {
    fun toRow(resources: Resources): SettingsRow
}

/** A running store plan: its price or period, renewal or expiry date, and the store's manage action. */
data class ActiveSubscriptionCardRow(
    val colorRes: Int,
    val actionTextRes: Int,
    val actionViewId: Int,
    val priceText: String,
    val expiryText: String,
    val showAction: Boolean,
) : StudyPlanCardRow {
    /**
     * The link text is always null here, and `actionViewId` becomes the value the row's button
     * posts.
     */
    override fun toRow(resources: Resources) =
        ActionRow(priceText, expiryText, null, resources.getString(actionTextRes), showAction, actionViewId)
}

/** Access to this exam until a date (the date hidden when it is 5 or more years away). */
data class ExamAccessCardRow(val expiryText: String, val questionsText: String, val showExpiry: Boolean) : StudyPlanCardRow {
    /**
     * Needs no resources: every text arrives already formatted.
     */
    override fun toRow(resources: Resources) = SwitchRow(questionsText, showExpiry, expiryText)
}

/** The exam reached through a bundle or included in another plan. */
data class PartialAccessCardRow(val titleRes: Int, val accessText: String, val questionsText: String) : StudyPlanCardRow {
    override fun toRow(resources: Resources) = InfoRow(resources.getString(titleRes), accessText, questionsText)
}

/** No plan for this exam: the last plan's end, the free questions and the other exams the user reaches. */
data class UpgradeCardRow(
    val lastSubscriptionText: String,
    val upgradeTextRes: Int,
    val hasLastSubscription: Boolean,
    val questionsText: String,
    val otherExamsText: CharSequence,
    val showOtherExams: Boolean,
) : StudyPlanCardRow {
    /**
     * Only the upgrade label is looked up; the other texts pass straight through.
     */
    override fun toRow(resources: Resources) = LinkRow(
        lastSubscriptionText, resources.getString(upgradeTextRes), hasLastSubscription, questionsText, otherExamsText,
        showOtherExams,
    )
}
