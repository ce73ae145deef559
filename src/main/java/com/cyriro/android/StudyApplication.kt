/*
 * The Application that holds the app's dependency component for Hilt.
 */
package com.cyriro.android

import android.app.Application
import app.di.ApplicationComponentImpl
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The app's Application (named in the manifest). It owns the singleton component, built once on
 * first use; LaunchActivity requires an Application that is a [GeneratedComponentManager].
 */
class StudyApplication : Application(), GeneratedComponentManager<Any> {

    /**
     * ApplicationComponentManager builds ApplicationComponentImpl, given this Application, on the
     * first generatedComponent call and returns that same instance afterwards.
     */
    private val componentManager = ApplicationComponentManager { ApplicationComponentImpl(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
