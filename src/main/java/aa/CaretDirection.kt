/*
 * Maps each caret direction to a Material Components arrow drawable.
 */
package aa

import androidx.annotation.DrawableRes
import com.google.android.material.R

/** Which way a caret points, and its icon: up when expanded, down when collapsed. */
enum class CaretDirection(@DrawableRes val res: Int) {
    UP(R.drawable.mtrl_ic_arrow_drop_up),
    DOWN(R.drawable.mtrl_ic_arrow_drop_down),
}
