/*
 * Shows the stats tab. The fragment inflates QuizHistoryBinding and hands its view model to the
 * injected presenter, whose returned subscriptions last until the view is destroyed. render turns
 * each view state into adapter rows. Quiz cards are traced back to the view model's rows through
 * shownQuizRows, which is rebuilt on every render, so a tapped card resolves to its latest row and
 * goes to either the locked or the unlocked stream.
 */
package app.quizhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.purchase.show
import androidx.recyclerview.widget.RecyclerView
import app.events.EventChannel
import com.cyriro.android.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The stats tab's views: the action button and the list. */
class QuizHistoryBinding(val root: LinearLayout, val actionButton: Button, val list: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): QuizHistoryBinding {
            val root = inflater.inflate(R.layout.fragment_quiz_history, container, false) as LinearLayout
            // A layout missing either id throws here rather than on first use.
            return QuizHistoryBinding(root, root.findViewById<Button>(R.id.quiz_history_action_button)!!, root.findViewById<RecyclerView>(R.id.quiz_history_list)!!)
        }
    }
}

/**
 * The stats tab. [render] turns the view model's state into the list's rows: the upgrade row while
 * unsubscribed, the figures' cards as they arrive, then the history by date.
 */
class QuizHistoryFragment : Fragment() {

    /** Set by the injector before the fragment is created. */
    lateinit var presenter: QuizHistoryViewModelBinder

    /**
     * If it is left null, onCreate falls back to the fragment's default factory.
     */
    var viewModelFactory: ViewModelProvider.Factory? = null

    lateinit var viewModel: QuizHistoryViewModel

    /**
     * Null outside the view's lifetime, when reading binding throws.
     */
    private var viewBinding: QuizHistoryBinding? = null

    val binding: QuizHistoryBinding get() = viewBinding!!

    /**
     * Created with the fragment, so it outlives each view; onDestroyView detaches it from the
     * list.
     */
    internal val adapter = StatsTabAdapter()

    /** The study-activity card's collapsed flag as the user sets it. */
    val onStudyActivityIsCollapsed = EventChannel<Boolean>()

    /** The view model's rows behind the quiz cards now shown. */
    private var shownQuizRows: Map<StatsTabRow.QuizHistoryQuizRow, QuizHistoryQuizRow> = emptyMap()

    /**
     * A card with no entry in shownQuizRows yields an empty Maybe, so its tap is dropped.
     */
    private val tappedQuizRows: Observable<QuizHistoryQuizRow>
        get() = adapter.quizClickSource.flatMapMaybe { io.reactivex.rxjava3.core.Maybe.fromCallable { shownQuizRows[it] } }

    /**
     * Each of the two streams subscribes to the adapter's clicks on its own.
     */
    val quizClicks: Observable<QuizHistoryQuizRow> get() = tappedQuizRows.filter { !it.isLocked }

    val lockedQuizClicks: Observable<QuizHistoryQuizRow> get() = tappedQuizRows.filter { it.isLocked }

    private var disposables: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = viewModelFactory ?: defaultViewModelProviderFactory
        // Scoped to this fragment, so the same view model comes back after a configuration change.
        viewModel = ViewModelProvider(this, factory)[QuizHistoryViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        QuizHistoryBinding.inflate(inflater, container).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.layoutManager = LinearLayoutManager(view.context)
        binding.list.adapter = adapter
        // The presenter's subscriptions and the upgrade row's subscription share one container,
        // which is disposed in onDestroyView.
        disposables = presenter.start(viewModel).apply {
            // The upgrade row opens the plan sheet, as a locked quiz does.
            add(adapter.upgradeClickSource.switchMapSingle { viewModel.choosePlanSource() }.subscribe { presenter.choosePlanSheetUtil.show(it) })
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.trackScreenView(viewModel)
    }

    override fun onDestroyView() {
        // Disposing first stops the subscriptions before the view goes. The adapter is detached
        // while binding still works, because binding reads viewBinding.
        disposables?.dispose()
        disposables = null
        binding.list.adapter = null
        viewBinding = null
        super.onDestroyView()
    }

    fun render(state: QuizHistoryViewState) {
        // Row order: upgrade, study progress, subject scores, quiz scores, study activity, then
        // the history.
        val rows = mutableListOf<StatsTabRow>()
        // Example: an unsubscribed user with no figures yet gets the upgrade row, followed only by
        // the history rows.
        if (!state.isSubscribed) rows += StatsTabRow.UpgradeButtonRow(getString(R.string.stats_upgrade_button))
        state.studyProgress?.let { rows += StatsTabRow.StudyProgressRow(it) }
        // Subject scores that are present but empty add no row.
        state.subjectScores?.let { if (it.scores.isNotEmpty()) rows += StatsTabRow.SubjectScoresRow(it) }
        state.quizScores?.let { rows += StatsTabRow.QuizScoresRow(it) }
        state.studyActivity?.let { rows += StatsTabRow.StudyActivityRow(it) }
        val quizRows = mutableMapOf<StatsTabRow.QuizHistoryQuizRow, QuizHistoryQuizRow>()
        // History rows of any other type are skipped, because return@forEach moves on to the next
        // row.
        state.historyRows.forEach { row ->
            rows += when (row) {
                is QuizHistoryDateRow -> StatsTabRow.QuizHistoryDateRow(row.dateText)
                is QuizHistoryFooterRow -> StatsTabRow.QuizHistoryFooterRow(row.text)
                is QuizHistoryQuizRow -> toCard(row).also { quizRows[it] = row }
                else -> return@forEach
            }
        }
        // Replaced as a whole, so taps on cards resolve only against this render's rows.
        shownQuizRows = quizRows
        adapter.submitList(rows)
    }

    /** A history row as its card: locked label, perfect-score marker, the day's-question icons, score badge. */
    private fun toCard(row: QuizHistoryQuizRow) = StatsTabRow.QuizHistoryQuizRow(
        quiz = row.quiz,
        iconTint = row.iconTintColorRes,
        levelUpText = row.levelUpText,
        showLockedLabel = row.isLocked,
        showPerfectScoreIcon = row.perfectScoreIconIsVisible,
        showQotdCorrectIcon = row.qotdCorrectIconIsVisible,
        showQotdIncorrectIcon = row.qotdIncorrectIconIsVisible,
        badgeColor = row.scoreBackgroundColorRes,
        badgeLabel = row.scoreText,
        showBadge = row.scoreIsVisible
    )
}
