/*
 * Holds the views of one of two widgets. Each secondary constructor fills the fields its widget
 * has and leaves the rest null or empty.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyriro.android.widget.CalendarView
import com.cyriro.android.widget.LevelUpGauge
import com.cyriro.android.widget.LevelUpProgressWidget

/**
 * The views of a [LevelUpProgressWidget] (badge, icon, gauge, label, footer), or of a
 * [CalendarView], whose headers, date cells and dividers are kept in [views] in the order passed.
 */
class ActionBinding private constructor(
    val root: View,
    val badge: View?,
    val icon: ImageView?,
    val gauge: LevelUpGauge?,
    val label: TextView?,
    val footer: View?,
    val views: List<View>,
) {
    /** [kind] is 3 for the level-up widget. */
    constructor(
        root: LevelUpProgressWidget,
        badge: View,
        icon: ImageView,
        gauge: LevelUpGauge,
        label: TextView,
        footer: View,
        kind: Int,
    ) : this(root, badge, icon, gauge, label, footer, emptyList())

    /**
     * The named slots stay null, so calendar code reads its views by position in views, while the
     * level-up form leaves views empty.
     */
    constructor(root: CalendarView, vararg views: View) :
        this(root, null, null, null, null, null, views.toList())
}
