package quavilix

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintButtonsBinding
import com.cyriro.android.widget.PPLoadingButton
import Y8.SwitchRowBinding

// The switch-exam sheet's names for the views of its binding.

/** The exam page's list. */

/** The version page's list. */

/** The button that goes on (and shows a load running). */
val ConstraintButtonsBinding.nextButton: PPLoadingButton get() = loadingButton

/** The empty (loading) state's title. */
val SwitchRowBinding.title: TextView get() = textView
