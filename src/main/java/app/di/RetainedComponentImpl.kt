/*
 * Links the application component to the activity components below it; retainedComponent returns
 * this same object, not a new component.
 */
package app.di

import dagger.hilt.internal.GeneratedComponent

/**
 * The activity-retained component: it outlives a configuration change of LaunchActivity (kept in
 * [app.launch2.RetainedComponentViewModel]) and is the parent of each new activity component.
 */
class RetainedComponentImpl(val parentComponent: ApplicationComponentImpl) : GeneratedComponent {

    val retainedComponent: RetainedComponentImpl
        get() = this
}
