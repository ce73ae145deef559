/*
 * Covers two base classes. The first is BindingBottomSheet, whose view binding exists only while
 * its view does and whose dialog opens expanded unless shouldExpand says otherwise. The second is
 * Presenter, whose attach and detach manage the DisposableBag from bindViewModel. The sheet test
 * shows a concrete subclass on a Robolectric activity and reads the BottomSheetDialog's behavior.
 * The presenter test counts the bags it hands out.
 */
package app.base

import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.mvp.Presenter
import app.rx.DisposableBag
import app.viewbinding.ListItemQuizHistorySectionBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.TestActivities

/** A setup sheet's base: its binding lives with its view, and it opens expanded unless it says not to. */
@RunWith(RobolectricTestRunner::class)
class BindingBottomSheetTest {

    @After
    fun destroy() = TestActivities.destroyAll()

    /**
     * The expand flag feeds shouldExpand. The no-argument constructor lets the fragment manager
     * recreate the sheet the standard way.
     */
    class Sheet(private val expand: Boolean) : BindingBottomSheet<ListItemQuizHistorySectionBinding>() {
        constructor() : this(true)
        override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?) =
            ListItemQuizHistorySectionBinding.inflate(inflater, group, false)
        override fun shouldExpand() = expand
    }

    /**
     * A shown sheet needs the transaction run and the main looper idled before its dialog, binding
     * and behavior state exist.
     */
    private fun shown(sheet: Sheet): Sheet {
        val activity = TestActivities.setUp(AppCompatActivity::class.java)
        sheet.show(activity.supportFragmentManager, "RalroTecBottomSheet")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    @Test
    fun sheetOpensExpandedAndDropsItsBindingWhenDismissed() {
        val sheet = shown(Sheet(expand = true))
        assertTrue(sheet.binding is ListItemQuizHistorySectionBinding)
        val behavior = (sheet.dialog as BottomSheetDialog).behavior
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        // An expanded sheet also skips the collapsed state, so dragging it down dismisses it
        // instead of stopping halfway.
        assertTrue(behavior.skipCollapsed)

        sheet.dismissNow()
        // Dismissing destroys the view, and the base class clears the binding along with it.
        assertNull(sheet.binding)

        val compact = shown(Sheet(expand = false))
        assertFalse((compact.dialog as BottomSheetDialog).behavior.skipCollapsed)
    }

    @Test
    fun presenterEndsItsSubscriptionsOnDetachAndOnAReattach() {
        class Model : ViewModel()
        val bags = mutableListOf<DisposableBag>()
        val presenter = object : Presenter<Model>() {
            /**
             * Each attach asks for a new bag, and the list keeps them in order so the test can
             * check which were disposed.
             */
            override fun bindViewModel(viewModel: Model) = DisposableBag(0).also { bags += it }
        }
        val model = Model()
        presenter.attach(model)
        // A second attach to the same model disposes the first bag before binding again. The
        // result is [true, false].
        presenter.attach(model)
        assertEquals(listOf(true, false), bags.map { it.isDisposed })
        presenter.detach(model)
        // Detach disposes the bag that is still live, so no subscription outlives the attachment.
        assertTrue(bags[1].isDisposed)
    }
}
