/*
 * Checks ViewModelFragment's lifecycle with a fragment whose presenter records every call. Adding
 * the fragment inflates its binding and runs setupViews once; the presenter is then bound and
 * resumed, in that order. Removing the fragment pauses the presenter, disposes the
 * CompositeDisposable that bind returned, and sets the binding to null, while the view model
 * object remains. The model is looked up in the fragment's own ViewModelProvider under the default
 * key for its class.
 */
package app.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.viewbinding.ListItemQuizHistorySectionBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import presenter.Presenter

/** A view-model screen: its model from its own store, the presenter bound with the view and ended with it. */
@RunWith(RobolectricTestRunner::class)
class ViewModelFragmentTest {

    class CountModel : ViewModel()

    /**
     * Keeps the call names in order and every disposable that bind hands out, so the test can
     * check the order and that the single disposable was disposed.
     */
    class RecordingPresenter : Presenter() {
        val calls = mutableListOf<String>()
        val bound = mutableListOf<CompositeDisposable>()
        override fun bind(viewModel: ViewModel) = CompositeDisposable().also { bound += it; calls += "bind" }
        override fun resume(viewModel: ViewModel) { calls += "resume" }
        override fun pause(viewModel: ViewModel) { calls += "pause" }
    }

    class CountFragment : ViewModelFragment<CountModel, ListItemQuizHistorySectionBinding>() {
        val presenter = RecordingPresenter()
        var viewsSetUp = 0
        override fun getScreenPresenter() = presenter
        override fun getViewModelClass() = CountModel::class.java
        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            ListItemQuizHistorySectionBinding.inflate(inflater, container, false)
        override fun onWindowInsets(insets: androidx.core.view.WindowInsetsCompat) {}
        /**
         * The count shows setupViews ran exactly once. The text it writes is read back to show the
         * binding was live when it ran.
         */
        override fun setupViews() { viewsSetUp++; _binding!!.quizHistorySectionDate.text = "Today" }
    }

    @Test
    fun presenterFollowsTheViewAndTheModelIsKeptPerFragment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CountFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertEquals("Today", fragment._binding!!.quizHistorySectionDate.text.toString())
        assertEquals(listOf("bind", "resume"), fragment.presenter.calls)
        // This key is the one ViewModelProvider uses by default for a class. Getting the same
        // instance through the fragment as owner shows the model lives in the fragment's own
        // store, not the activity's.
        assertSame(fragment.viewModel, androidx.lifecycle.ViewModelProvider(fragment)
            .get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + CountModel::class.qualifiedName, CountModel::class.java))

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertEquals(listOf("bind", "resume", "pause"), fragment.presenter.calls)
        assertTrue(fragment.presenter.bound.single().isDisposed)
        // The binding is cleared with the view, but viewModel still answers because the model is
        // not tied to the view.
        assertNull(fragment._binding)
        assertNotNull(fragment.viewModel)
        assertEquals(1, fragment.viewsSetUp)
    }
}
