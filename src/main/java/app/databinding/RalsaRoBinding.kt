/*
 * View binding for the study reminders screen, built by bind from an already inflated root.
 */
package app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/** The views of layout fragment_study_reminders: toolbar with the save item, the reminder cards, the settings button. */
class RalsaRoBinding(
    private val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val recyclerView: RecyclerView,
    val actionButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root must be a LinearLayout; each lookup uses !!, so a missing toolbar, list or
         * button throws NullPointerException at bind time.
         */
        fun bind(view: View) = RalsaRoBinding(
            view as LinearLayout,
            view.findViewById(R.id.study_reminders_toolbar)!!,
            view.findViewById(R.id.study_reminders_list)!!,
            view.findViewById(R.id.study_reminders_action)!!,
        )
    }
}
