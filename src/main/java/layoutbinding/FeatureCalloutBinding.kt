package layoutbinding

import android.widget.ImageView
import android.widget.TextView
import com.cyriro.android.widget.FeatureCallout

/** The views of a [FeatureCallout]: its icon and its title. */
class FeatureCalloutBinding(
    val root: FeatureCallout,
    val icon: ImageView,
    val title: TextView,
)
