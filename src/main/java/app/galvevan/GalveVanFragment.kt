/*
 * Hosts the study tab. onCreateView binds the layout and merges every quiz card's clicks into one
 * shared event stream; onViewCreated hands the view model to the presenter, which subscribes to
 * the view's streams and calls render with each new state. render only projects StudyTabState onto
 * the views. The binding, the event stream and the presenter's subscriptions live from
 * onCreateView to onDestroyView and are all released there, while the view model outlives them.
 * The presenter and any factory must be set before onCreate runs.
 */
package app.galvevan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.TimeOfDay
import com.cyriro.android.R
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import quiz.QuizMode

/**
 * The study tab: greeting and week's summary, the calendar, study progress, the free-questions
 * panel with its upgrade button, the question of the day, and the quiz cards that start or resume
 * a quiz or open its setup sheet. Its presenter and view model are injected before it attaches.
 */
class GalveVanFragment : Fragment(), GalveVanView {

    lateinit var presenter: GalveVanPresenter

    /**
     * When left null, onCreate uses the fragment's default factory instead.
     */
    var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes and
     * is handed to the presenter each time a view is made.
     */
    lateinit var viewModel: GalveVanViewModel

    private var viewBinding: GalveVanBinding? = null

    /**
     * Throws between onDestroyView and the next onCreateView; render reads viewBinding directly so
     * it can skip instead.
     */
    override val binding: GalveVanBinding get() = viewBinding!!

    private var viewEvents: Observable<StudyTabEvent>? = null

    /** One listener per card, shared by the presenter's subscriptions. */
    override val events: Observable<StudyTabEvent> get() = viewEvents!!

    /**
     * Maps the checked radio id to a tab index: the month tab gives 1 and any other id gives 0.
     * Each read builds a new stream on the current binding.
     */
    override val onCalendarTabSelected: Observable<Int>
        get() = binding.header.calendarTabs.checkedChanges().map { if (it == R.id.study_tab_calendar_month) 1 else 0 }

    /**
     * The presenter's subscriptions for the current view; null while there is no view.
     */
    private var disposables: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An injected factory takes precedence over the default one.
        val factory = viewModelFactory ?: defaultViewModelProviderFactory
        viewModel = ViewModelProvider(this, factory)[GalveVanViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container only supplies layout parameters; the root is not attached to it here.
        val binding = GalveVanBinding.inflate(inflater, container)
        viewBinding = binding
        // share() matters because each clicks() stream sets the view's single click listener:
        // without it every extra subscription would replace the previous listener and only the
        // last subscriber would get taps.
        viewEvents = Observable.merge(listOf(
            binding.resume.clicks().map { StudyTabEvent.ResumeTapped },
            binding.quick10.clicks().map { StudyTabEvent.QuizTapped(QuizMode.QUICK_10) },
            binding.timed.clicks().map { StudyTabEvent.QuizTapped(QuizMode.TIMED) },
            binding.weakestSubject.clicks().map { StudyTabEvent.QuizTapped(QuizMode.WEAKEST_SUBJECT) },
            binding.missedQuestions.clicks().map { StudyTabEvent.QuizTapped(QuizMode.MISSED_QUESTIONS) },
            binding.buildYourOwn.clicks().map { StudyTabEvent.QuizTapped(QuizMode.BUILD_YOUR_OWN) },
            binding.mockExam.clicks().map { StudyTabEvent.QuizTapped(QuizMode.MOCK_EXAM) },
            binding.levelUp.clicks().map { StudyTabEvent.QuizTapped(QuizMode.LEVEL_UP) }))
            .share()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only after the binding and event stream exist; the returned subscriptions are kept
        // so onDestroyView can dispose them.
        disposables = presenter.start(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Asked on every resume, so each return of the tab to the foreground counts as a new
        // screen view.
        presenter.trackScreenView(viewModel)
    }

    override fun onDestroyView() {
        // Disposed first so no subscription renders into, or listens to, views about to be
        // dropped; clearing the fields then lets the old view tree be collected.
        disposables?.dispose()
        disposables = null
        viewEvents = null
        viewBinding = null
        super.onDestroyView()
    }

    override fun render(state: StudyTabState) {
        // A state can arrive after the view is gone; it is then ignored.
        val binding = viewBinding ?: return
        val header = binding.header
        // A null time of day leaves the greeting empty.
        val greeting = when (state.timeOfDay) {
            TimeOfDay.MORNING -> getString(R.string.study_tab_good_morning)
            TimeOfDay.AFTERNOON -> getString(R.string.study_tab_good_afternoon)
            TimeOfDay.EVENING -> getString(R.string.study_tab_good_evening)
            null -> ""
        }
        val firstName = state.user?.firstName
        // The name is added only when there is both a name and a greeting: AFTERNOON with a first
        // name formats both, while a null time of day shows nothing even with a name.
        header.greeting.text = if (firstName != null && greeting.isNotEmpty()) {
            getString(R.string.study_tab_greeting_name, greeting, firstName)
        } else greeting
        header.examName.text = state.examData?.name ?: ""
        // The plural form is chosen by the count, which is also passed as the format argument.
        val summary = mutableListOf(resources.getQuantityString(R.plurals.study_tab_quizzes_this_week, state.quizzesThisWeek, state.quizzesThisWeek))
        // The days left show only when zero or more, so a past exam date leaves just the weekly
        // count; the parts are joined with a middle dot.
        state.daysUntilExam?.takeIf { it >= 0 }?.let {
            summary += resources.getQuantityString(R.plurals.study_tab_days_until_exam, it.toInt(), it.toInt())
        }
        header.summary.text = summary.joinToString(" · ")
        // Only the tab group hides; the calendar toggle stays visible.
        header.calendarTabs.visibility = if (state.isCalendarVisible) View.VISIBLE else View.GONE
        // No progress yet leaves the text empty.
        binding.progress.text = state.studyProgress?.let {
            getString(R.string.study_tab_progress, it.answeredCount, it.questionCount, it.percent)
        } ?: ""
        val examData = state.examData
        // An exam counts as covered when it is free, unlocked, the user has access, or any
        // subscription includes its exam id.
        val covered = examData != null && (examData.isFree || examData.isUnlocked || state.hasAccess ||
            state.subscriptions.any { it.includesExam(examData.compositeKey.examId) })
        // The free-questions panel shows only for a selected exam that nothing covers; with no
        // exam it hides.
        binding.panelFree.visibility = if (examData != null && !covered) View.VISIBLE else View.GONE
        binding.cardQotd.visibility = if (state.qotd != null) View.VISIBLE else View.GONE
        binding.qotdPrompt.text = state.qotd?.prompt ?: ""
        // The resume button shows only while an unfinished quiz is held.
        binding.resume.visibility = if (state.inProgressQuiz != null) View.VISIBLE else View.GONE
    }
}
