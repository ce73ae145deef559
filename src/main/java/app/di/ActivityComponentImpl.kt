package app.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cyriro.android.launch.LaunchActivity
import dagger.hilt.internal.GeneratedComponent

/**
 * The activity component of one [LaunchActivity], child of the retained component. Every fragment
 * of the activity's fragment manager gets its members from a [FragmentComponent] made here,
 * before it attaches.
 */
class ActivityComponentImpl(
    val parentComponent: ApplicationComponentImpl,
    val retainedComponent: RetainedComponentImpl,
    val activity: LaunchActivity,
) : GeneratedComponent {

    fun fragmentComponent(fragment: Fragment): FragmentComponent =
        FragmentComponent(parentComponent, this, fragment)

    /** Injects each fragment before it attaches, including the ones restored from saved state. */
    val fragmentInjector: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                fragmentComponent(f).inject()
            }
        }
}
