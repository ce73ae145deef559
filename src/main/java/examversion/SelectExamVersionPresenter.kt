/*
 * Connects the version screen's fragment, view model and navigator: bind titles the toolbar, loads
 * the versions, shows them in the adapter and turns a tapped version into a navigation path.
 */
package examversion

import app.presenter.Presenter
import app.util.ExamSelectionPath
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Takes the version screen on: the path of the picked version, or back. */
interface ExamVersionNavigator {
    fun navigate(path: ExamSelectionPath)
    fun back()
}

/**
 * Lists the versions of the exam named by the fragment's arguments ("examName", "examGuid") and
 * sends the path of the picked one to the navigator.
 */
class SelectExamVersionPresenter(
    val view: SelectExamVersionFragment,
    val navigator: ExamVersionNavigator
) : Presenter<SelectExamVersionViewModel>() {

    override fun bind(state: SelectExamVersionViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val arguments = view.requireArguments()
        // Requires the view to exist; a null binding throws here.
        val toolbar = view.binding!!.toolbar
        toolbar.title = arguments.getString(ARG_EXAM_NAME)
        toolbar.setNavigationOnClickListener { navigator.back() }
        // A missing guid is loaded as an empty string.
        state.load(arguments.getString(ARG_EXAM_GUID).orEmpty())
        // versions is a BehaviorSubject, so the list loaded just above still reaches this later
        // subscription.
        disposables.add(state.versions.observeOn(AndroidSchedulers.mainThread()).subscribe { view.adapter.submitList(it) })
        // switchMapSingle drops the pending lookup of an earlier tap when a new one arrives, so
        // only the latest pick navigates.
        disposables.add(view.adapter.selections.switchMapSingle { state.select(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { navigator.navigate(it) })
        return disposables
    }

    companion object {
        const val ARG_EXAM_NAME = "examName"
        const val ARG_EXAM_GUID = "examGuid"
    }
}
