/*
 * Several RxJava callbacks, an accessibility helper and a ViewBinding all share this one class.
 * Every interface method switches on the fixed kind and casts target to whatever that branch
 * expects. The BiFunction reduces actions into new screen state for the exam-selection and catalog
 * flows. The Function branches produce subscribe or mapped outputs. The Consumer branches push
 * emitted state or events into fragments, views and handlers. The Predicate gates interaction on
 * account and plan screens. A kind paired with the wrong target type fails at the first cast with
 * ClassCastException.
 */
package app.ui.callbacks

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import catalog.BundleResultReceived
import catalog.CatalogAction
import catalog.CatalogState
import catalog.DetailResultReceived
import catalog.ListResultReceived
import com.google.android.material.tabs.TabLayout
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.quizresults.MockExamSubjectScoresWidget
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.util.AccessibleText
import com.cyriro.android.widget.GaugeView
import com.cyriro.android.widget.PPLoadingButton
import com.cyriro.android.widget.QuizResultsInfoCard
import com.cyriro.android.widget.StateSavingMotionLayout
import connectivity.ConnectivityObserver
import databinding.FormBinding
import app.binding.QuizResultsBinding
import databinding.ReviewBinding
import examdata.Messages
import filters.ApplyFilters
import filters.FilterAction
import filters.FilterCommands
import filters.FilterController
import form.FormEvent
import form.FormEventHandler
import form.FormFragment
import form.LoadingState
import mapping.OutputMapper
import navigation.NavigationObserver
import planevents.SubscribeHandled
import plans.PlanScreen
import plans.PlanState
import plans.PlanViewModel
import quiz.QuizEvent
import quiz.QuizEventHandler
import results.GroupedQuestions
import results.QuestionFilter
import results.QuizResultsState
import results.ResultsHeader
import results.ScoreData
import review.ReviewFragment
import review.ReviewState

// Shared implementation of several callback interfaces; [kind] selects the behaviour.
public class MultiDispatcher : io.reactivex.rxjava3.functions.BiFunction<Any?, Any?, Any?>, io.reactivex.rxjava3.functions.Function<Any?, Any?>, io.reactivex.rxjava3.functions.Consumer<Any?>,
    io.reactivex.rxjava3.functions.Predicate<Any?>, androidx.viewbinding.ViewBinding {
    
    companion object {
        /**
         * Builds a kind 5 instance whose target is a non-hierarchical CollectionInfo, for example
         * 3 rows, 1 column and a selection mode.
         */
        @JvmStatic
        public fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): MultiDispatcher {
            return MultiDispatcher(5, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode))
        }
    }
    
    /**
     * Set once at construction and never changed. A kind that no branch matches falls through to
     * that method's default branch.
     */
    @JvmField
    public val kind: Int
    /**
     * Holds the object the chosen branch acts on, such as a fragment, view model, controller or
     * view. It is typed Any, so nothing checks it until a branch casts it.
     */
    @JvmField
    public var target: Any? = null
    
    public constructor(kind: Int) {
        this.kind = kind
    }
    
    public constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }
    
    /**
     * Reducer step. Kind 0 folds SelectExamAction into SelectExamState, and every other kind folds
     * CatalogAction into CatalogState.
     */
    public override fun apply(first: Any?, second: Any?): Any? {
        when (this.kind) {
            0 -> {
                val action = first as SelectExamAction
                val state = second as SelectExamState
                // Changes go to a copy, and only one field is reassigned, so the incoming state
                // object's own fields stay as they were. An action of any other subtype returns an
                // unchanged copy.
                val newState = state.copy()
                if (action is ExamResultChanged) {
                    newState.examResult = action.result
                } else if (action is RowsLoaded) {
                    newState.rows = action.rows
                } else if (action is ExamBundleSuccess) {
                    newState.bundleResult = action.result
                }
                return newState
            }
            else -> {
                val action = first as CatalogAction
                val state = second as CatalogState
                // This when is used as an expression and has no else, so it compiles only while
                // these three cases cover every CatalogAction. A new action subtype needs a branch
                // here.
                return when (action) {
                    is ListResultReceived -> state.copy(listResult = action.result)
                    is DetailResultReceived -> state.copy(detailResult = action.result)
                    is BundleResultReceived -> state.copy(bundleResult = action.result)
                }
            }
        }
    }
    
    /**
     * Kind 6 hands the value to OutputMapper. Every other kind ignores the value, reads the plan
     * view model's config and always returns SubscribeHandled.
     */
    public override fun apply(value: Any?): Any? {
        if (this.kind != 6) {
            val viewModel = this.target as PlanViewModel
            // Subscribe event parameters; the map is built but not sent anywhere.
            if ((viewModel.getState() as PlanState).config.isChoice) {
                mapOf("choice" to "Subscribed")
            } else {
                mapOf("result" to "Subscribed")
            }
            
            return SubscribeHandled
        } else {
            return (this.target as OutputMapper).mapOutput(value)
        }
    }
    
    /**
     * Consumer side. Each kind routes one emitted value to its target, and any unlisted kind pops
     * the navigation back stack.
     */
    public override fun accept(value: Any?) {
        when (this.kind) {
            8 -> {
                // Kind 8 closes the plan screen only when the emitted number equals this one fixed
                // id. Any other number is ignored.
                if ((value as Number).toInt() == 2131362091) {
                    (this.target as PlanScreen).closeHandler.close()
                }
            }
            11 -> {
                val state = value as LoadingState
                val fragment = this.target as FormFragment
                // The double-bang throws NullPointerException if the fragment's binding is null
                // when a state arrives.
                val button: PPLoadingButton = (fragment.viewBinding!! as FormBinding).submitButton
                val loading = state.isLoading
                button.setLoading(loading)
                // Equivalent to !loading, so the submit button is disabled for as long as it shows
                // the spinner, and re-enabled when loading ends.
                button.setEnabled(loading xor true)
            }
            12 -> {
                (this.target as FormEventHandler).handle(value as FormEvent)
            }
            16 -> {
                val isConnected = value as Boolean
                val activity = (this.target as ConnectivityObserver).host as LaunchActivity
                val offlineBanner = activity.binding.offlineBanner as TextView
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the offline banner shows
                // only while isConnected is false.
                offlineBanner.setVisibility(if (!isConnected) 0 else 8)
            }
            // Renders a full QuizResultsState on every emission. Header, gauge, metrics, banners,
            // the optional mock-exam widget, the info card, question lists and tab counts are all
            // rewritten.
            19 -> {
                val state = value as QuizResultsState
                val fragment = this.target as QuizResultsFragment
                val resultsBinding = fragment.viewBinding!! as QuizResultsBinding
                val rootLayout: StateSavingMotionLayout = resultsBinding.rootLayout
                // MotionLayout keeps view visibility per ConstraintSet, so each visibility change
                // below is written into both sets. Otherwise a view could appear or vanish when
                // the layout moves between them.
                val constraintSets: List<androidx.constraintlayout.widget.ConstraintSet> = listOf(
                    rootLayout.getConstraintSet(2131362321),
                    rootLayout.getConstraintSet(2131362105)
                )
                val data: ScoreData = state.score
                val scoreString: String = data.scoreText
                // If scoreText is "85", the label shows "85%". The number text shows "85" but is
                // read aloud as "85%".
                val percentText: String = scoreString + "%"
                val header: ResultsHeader = state.header
                resultsBinding.headerImage.setImageResource(header.imageRes)
                resultsBinding.headerTitle.setText(header.title)
                resultsBinding.headerSubtitle.setText(header.subtitle)
                resultsBinding.headerBadge.visibility = if (header.showBadge) View.VISIBLE else View.GONE
                val gauge: GaugeView = resultsBinding.gauge
                gauge.setValues(data.startColor, data.value, data.endColor)
                gauge.setDotPercentage(data.dotPercentage)
                // Colors come from theme attributes resolved against the gauge's context.
                // invalidate is called after the paints change so the new colors are drawn.
                gauge.valuePaint.setColor(com.google.android.material.color.MaterialColors.getColor(gauge, data.valueColorAttr))
                gauge.trackPaint.setColor(com.google.android.material.color.MaterialColors.getColor(gauge, data.trackColorAttr))
                gauge.invalidate()
                val dotVisibility: Int = data.dotVisibility
                // dotVisibility is a View visibility value. The gauge dot is turned on only for 0
                // (VISIBLE), and the same value is written into both constraint sets below.
                gauge.setDotIsVisible(dotVisibility == 0)
                resultsBinding.scoreLabel.setText(percentText)
                val scoreTextView: TextView = resultsBinding.scoreText
                scoreTextView.setText(scoreString)
                scoreTextView.setContentDescription(percentText)
                val firstMetric: AccessibleText = data.firstMetric
                resultsBinding.firstMetricText.setText(firstMetric.text)
                val firstMetricCard: View = resultsBinding.firstMetricCard
                firstMetricCard.setContentDescription(firstMetric.contentDescription)
                resultsBinding.middleMetricText.setText(data.middleMetric)
                val secondMetric: AccessibleText = data.secondMetric
                resultsBinding.secondMetricText.setText(secondMetric.text)
                val secondMetricCard: View = resultsBinding.secondMetricCard
                secondMetricCard.setContentDescription(secondMetric.contentDescription)
                // One theme color, resolved against the root layout, tints both metric card
                // backgrounds so the two cards always match.
                val metricColor: Int = com.google.android.material.color.MaterialColors.getColor(rootLayout, data.metricColorAttr)
                firstMetricCard.getBackground().setTint(metricColor)
                secondMetricCard.getBackground().setTint(metricColor)
                resultsBinding.upperBanner.visibility = if (data.showUpperBanner) View.VISIBLE else View.GONE
                resultsBinding.lowerBanner.visibility = if (data.showLowerBanner) View.VISIBLE else View.GONE
                
                for (constraintSet in constraintSets) {
                    constraintSet.setVisibility(2131362108, dotVisibility)
                    constraintSet.setVisibility(2131362106, state.summaryVisibility)
                    constraintSet.setVisibility(2131362846, state.retakeVisibility)
                }
                
                resultsBinding.resultsTitle.setText(state.resultsTitle)
                val mockExamScores = state.mockExamScores
                // The mock-exam widget is made visible (0) and filled only when scores are
                // present. A null value hides it (8) in both sets.
                if (mockExamScores != null) {
                    for (constraintSet in constraintSets) {
                        constraintSet.setVisibility(2131363059, 0)
                    }
                    
                    val widget: MockExamSubjectScoresWidget = resultsBinding.mockExamScores
                    widget.setTitleText(mockExamScores.title)
                    widget.setScores(mockExamScores)
                    widget.refresh()
                } else {
                    for (constraintSet in constraintSets) {
                        constraintSet.setVisibility(2131363059, 8)
                    }
                }
                
                // hasAnimated is set before the delayed post, so later emissions of an animating
                // state don't schedule the transition again. The transition runs 500 ms after the
                // first such state.
                if (state.shouldAnimate && !fragment.hasAnimated) {
                    fragment.hasAnimated = true
                    rootLayout.postDelayed({ resultsBinding.rootLayout.transitionToEnd() }, 500L)
                }
                
                val infoCard: QuizResultsInfoCard = resultsBinding.infoCard
                infoCard.setTitle(state.infoTitle)
                infoCard.setBody(state.infoBody)
                
                for (constraintSet in constraintSets) {
                    constraintSet.setVisibility(2131362822, state.infoCardVisibility)
                }
                
                // Each question filter has its own adapter and gets its own list from the state.
                // The tab counts below come from separate count fields, not from these list sizes.
                val adapter = fragment.adapter
                adapter.allAdapter.submitList(state.allQuestions)
                adapter.correctAdapter.submitList(state.correctQuestions)
                adapter.incorrectAdapter.submitList(state.incorrectQuestions)
                adapter.flaggedAdapter.submitList(state.flaggedQuestions)
                val tabBindings = fragment.tabBindings
                // A tab binding missing from the map is skipped through the safe calls, not
                // treated as an error.
                tabBindings[QuestionFilter.ALL]?.countText?.setText(state.allCount.toString())
                tabBindings[QuestionFilter.FLAGGED]?.countText?.setText(state.flaggedCount.toString())
                tabBindings[QuestionFilter.INCORRECT]?.countText?.setText(state.incorrectCount.toString())
                tabBindings[QuestionFilter.CORRECT]?.countText?.setText(state.correctCount.toString())
            }
            // Renders ReviewState. The title, selected tab, visible question list and per-filter
            // counts all come from the same state object.
            20 -> {
                val state = value as ReviewState
                val fragment = this.target as ReviewFragment
                val binding = fragment.viewBinding!! as ReviewBinding
                binding.titleText.setText(state.title)
                // The tab picked is the one at the filter's position in QuestionFilter.entries, so
                // tab order has to follow enum declaration order.
                val tabIndex = QuestionFilter.entries.indexOf(state.filter)
                val layout: TabLayout = binding.tabs
                layout.selectTab(layout.getTabAt(tabIndex), true)
                fragment.adapter.submitList(state.questions)
                val tabBindings = fragment.tabBindings
                val groups: GroupedQuestions = state.groups
                // Unlike the quiz results branch, these counts are derived here from the sizes of
                // the grouped lists.
                tabBindings[QuestionFilter.ALL]?.countText?.setText(groups.all.size.toString())
                tabBindings[QuestionFilter.CORRECT]?.countText?.setText(groups.correct.size.toString())
                tabBindings[QuestionFilter.INCORRECT]?.countText?.setText(groups.incorrect.size.toString())
                tabBindings[QuestionFilter.FLAGGED]?.countText?.setText(groups.flagged.size.toString())
            }
            22 -> {
                val action = value as FilterAction
                val controller = this.target as FilterController
                // ApplyFilters passes the chosen subjects to the fragment's callback, if one is
                // set, and then dismisses it. CANCEL shows a message and dismisses. IDLE and any
                // other action change nothing.
                when {
                    action is ApplyFilters -> {
                        val fragment = controller.listener as FilterBottomSheetFragment
                        val selectedSubjects = action.selectedSubjects
                        fragment.onSubjectsSelected?.invoke(selectedSubjects)
                        fragment.dismiss()
                    }
                    action == FilterCommands.CANCEL -> {
                        // The message is shown through the controller's host before the sheet is
                        // dismissed.
                        Messages.show(controller.messageHost, 2132017411)
                        (controller.listener as FilterBottomSheetFragment).dismiss()
                    }
                    else -> action == FilterCommands.IDLE
                }
            }
            26 -> {
                (this.target as QuizEventHandler).handle(value as QuizEvent)
            }
            else -> {
                // The fallback for all other kinds ignores the value and pops one destination off
                // the activity's navigation back stack.
                val activity = (this.target as NavigationObserver).activity as LaunchActivity
                activity.navController.popBackStack()
            }
        }
    }
    
    /**
     * As a ViewBinding, the root is the target cast to TextView, so this only works for instances
     * whose target is a TextView.
     */
    public override fun getRoot(): View {
        return this.target as TextView
    }
    
    public fun reset() {
    }
    
    /**
     * Kind 10 gates the onboarding plan screen. Every other kind returns the account details
     * fragment's isInteractive flag. The tested value is never read.
     */
    public override fun test(value: Any?): Boolean {
        if (this.kind != 10) {
            return (this.target as AccountDetailsFragment).isInteractive
        } else {
            val fragment = this.target as OnboardingChoosePlanFragment
            // The result is false while a purchase is in progress, and otherwise it is
            // canContinue. A null isPurchasing value fails the Boolean cast.
            return if (fragment.isPurchasing.value as Boolean) false else fragment.canContinue
        }
    }
}
