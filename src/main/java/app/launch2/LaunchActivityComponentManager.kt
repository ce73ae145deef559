/*
 * Lazily builds and caches a dependency component for a launch activity, in one of two modes
 * chosen by the constructor. The activity constructor makes kind 0, which owns a kind-1 manager
 * for the same activity. Kind 0 builds an ActivityComponentImpl from the retained component
 * reached through that owner. Kind 1 reads the component out of a RetainedComponentViewModel kept
 * in the activity's ViewModelStore. Both modes cache the result with double-checked locking on a
 * lock held by each instance.
 */
package app.launch2

import Y8.O_2
import android.app.Application
import app.di.ActivityComponentImpl
import app.di.RetainedComponentImpl
import com.cyriro.android.launch.LaunchActivity
import d.n_2

class LaunchActivityComponentManager : ua.b_2 {
    /**
     * Volatile so that the unlocked null check in a() sees a component written inside the lock by
     * another thread.
     */
    @Volatile
    var component: ua.a_2? = null
    /**
     * Set to 0 or 1 by the constructor and never changed; a() branches on it.
     */
    val kind: Int
    val lock: Any
    val activity: n_2
    /**
     * For kind 0 this is a kind-1 manager over the same activity; for kind 1 it is the activity
     * itself.
     */
    val owner: Any

    constructor(activity: LaunchActivity) {
        kind = 0
        lock = Any()
        this.activity = activity
        owner = LaunchActivityComponentManager(activity as n_2)
    }

    constructor(n_: n_2) {
        kind = 1
        lock = Any()
        activity = n_
        owner = n_
    }

    // Kind 0 builds the activity component, kind 1 keeps the retained component in a ViewModel
    override fun a(): Any? {
        when (kind) {
            0 -> {
                // The outer check skips locking once the component exists; the inner check stops
                // two threads that both saw null from each creating one.
                if (component == null) {
                    synchronized(lock) {
                        if (component == null) {
                            component = createComponent()
                        }
                    }
                }
                return component
            }
            else -> {
                if (component == null) {
                    synchronized(lock) {
                        if (component == null) {
                            val ownerActivity = owner as n_2
                            val factory = l2.d_2(2, ownerActivity)
                            val store = activity.getViewModelStore()
                            val defaultExtras = activity.getDefaultViewModelCreationExtras()
                            val provider = O_2(store, factory, defaultExtras)
                            val modelClass = RetainedComponentViewModel::class
                            // A class with no canonical name, such as a local or anonymous class,
                            // throws here before any lookup.
                            val canonicalName = r7.b_2.v(modelClass)
                                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                            // Built in the same form as the default key of androidx
                            // ViewModelProvider, with the class's canonical name appended.
                            val defaultKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName
                            component = (provider.v(modelClass, defaultKey) as RetainedComponentViewModel).component
                        }
                    }
                }
                return component
            }
        }
    }

    fun createComponent(): ActivityComponentImpl {
        val activity = activity as LaunchActivity
        // Fails fast unless the Application implements ua.b_2. The hint differs when the
        // application is the plain Application class, meaning no custom class was named in the
        // manifest.
        if (activity.getApplication() !is ua.b_2) {
            val s =
                if (Application::class.java == activity.getApplication().javaClass) "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?" else "Found: " + activity.getApplication().javaClass.toString()
            val message = "Hilt Activity must be attached to an @HiltAndroidApp Application. $s"
            throw IllegalStateException(message)
        } else {
            val componentManager = owner as LaunchActivityComponentManager
            val entryPoint = ActivityEntryPoint::class.java
            val component = Wb.a_2.l(entryPoint, componentManager) as RetainedComponentImpl
            // Combines the parent and retained parts of the retained component with this activity
            // instance.
            return ActivityComponentImpl(component.parentComponent, component.retainedComponent, activity)
        }
    }
}
