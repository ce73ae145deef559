/*
 * Gives BaseFragment screens an inject-then-observe pair. injectPresenter returns early for an
 * already injected QuizPresenterFragment or for a host without a generated component, and
 * observeState ignores screens that are not QuizPresenterFragments. observeState splits the
 * presenter's work in two: adapters stays bound from the call until ON_DESTROY, while
 * bindWhileResumed is rebound on each resume and disposed on each pause before onPause runs.
 */
package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import app.di.ActivityComponentImpl
import dagger.hilt.internal.GeneratedComponentManager
import io.reactivex.rxjava3.disposables.Disposable
import quiz.BaseFragment
import quiz.QuizPresenterFragment

/**
 * Sets the screen's injected members through its activity's fragment component, unless they were
 * set when it attached. A screen that injects nothing is left as it is.
 */
fun BaseFragment<*>.injectPresenter() {
    // Skips a screen that is already marked injected, so it is not injected twice.
    if (this is QuizPresenterFragment<*, *> && isInjected) return
    val host = activity as? GeneratedComponentManager<*> ?: return
    (host.generatedComponent() as? ActivityComponentImpl)?.fragmentComponent(this)?.inject()
}

/**
 * Ties the screen's presenter to its view: bound now until the view goes, running while the
 * screen is resumed, told when it pauses and when its view is gone. A screen without a presenter
 * has nothing to observe.
 */
fun BaseFragment<*>.observeState() {
    @Suppress("UNCHECKED_CAST")
    val screen = this as? QuizPresenterFragment<ViewModel, *> ?: return
    val presenter = screen.presenter
    val model = screen.viewModel
    val bound = presenter.adapters(model)
    // Starts disposed, so a pause without a prior resume disposes nothing live.
    var running: Disposable = Disposable.disposed()
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> running = presenter.bindWhileResumed(model)
            Lifecycle.Event.ON_PAUSE -> {
                running.dispose()
                presenter.onPause(model)
            }
            Lifecycle.Event.ON_DESTROY -> {
                bound.dispose()
                presenter.onViewDestroyed(model)
            }
            else -> Unit
        }
    })
}
