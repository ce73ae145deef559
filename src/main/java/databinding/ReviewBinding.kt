/*
 * Binds the review screen's root, title text and filter tabs as a ViewBinding whose getRoot
 * returns the given root.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout

/** The review screen's views: its root, title and filter tabs. */
class ReviewBinding(private val rootView: View, val titleText: TextView, val tabs: TabLayout) : ViewBinding {
    override fun getRoot(): View = rootView
}
