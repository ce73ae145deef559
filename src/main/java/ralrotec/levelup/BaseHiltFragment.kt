/*
 * Sets up dependency injection for the level-up config bottom sheet. On attach, it wraps the base
 * context, builds a fragment component from the host's component and fills the presenter, adapter
 * and analytics once. The wrapped context is created lazily by initHiltContext and then returned
 * by getContext and used for layout inflation. The component is built once, using double-checked
 * locking on a volatile field and componentLock.
 */
package ralrotec.levelup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponentImpl
import app.quiz.setup.BaseRalroTecBottomSheet
import app.di.FragmentComponent
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

abstract class Hilt_LevelUpConfigFragment<VB : ViewBinding> : BaseRalroTecBottomSheet<VB>(), GeneratedComponentManager<Any> {

    /**
     * Null until initHiltContext runs, then kept for the fragment's life.
     */
    var hiltContext: FragmentContextWrapper? = null

    /**
     * Becomes true once the wrapper exists, so getContext keeps returning it even when
     * super.getContext is null.
     */
    var retainedContextAllowed = false

    /**
     * Written only under componentLock, and volatile so the unlocked first check in
     * generatedComponent sees a complete value.
     */
    @Volatile
    var componentManager: FragmentComponent? = null
    val componentLock = Any()
    /**
     * Makes both onAttach overloads inject only on the first call.
     */
    var injected = false
    override fun onAttach(context: Context) {
        super.onAttach(context)

        initHiltContext()

        injectIfNeeded()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val currentContext = hiltContext
        // If a wrapper already exists, its activity must be this same activity instance, otherwise
        // an exception with this message is thrown.
        Preconditions.checkState(
            currentContext == null || FragmentComponentManager.findActivity(currentContext) === activity,
            "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained."
        )

        initHiltContext()

        injectIfNeeded()
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    // The host must be a GeneratedComponentManager whose component is an
                    // ActivityComponentImpl, or the casts throw.
                    componentManager = ((host as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl).fragmentComponent(this)
                }
            }
        }
        return componentManager!!
    }

    override fun getContext(): Context? {
        // Without a base context this returns null unless retainedContextAllowed is set. Otherwise
        // the wrapped context is built on demand.
        return if (super.getContext() == null && !retainedContextAllowed) {
            null
        } else {
            initHiltContext()
            hiltContext
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through the clone get the fragment's wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    fun initHiltContext() {
        if (hiltContext == null) {
            // Uses super.getContext rather than getContext, because the override calls back into
            // this method.
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this) as FragmentContextWrapper
            retainedContextAllowed = true
        }
    }

    // Fills the fragment's dependencies from the component, only once
    fun injectIfNeeded() {
        if (!injected) {
            // The flag is set before the component work starts.
            injected = true
            val injector = generatedComponent()
            // These casts require this instance to be a LevelUpConfigFragment and the activity to
            // be a LevelUpConfigHost.
            val target = this as LevelUpConfigFragment
            val component = injector as FragmentComponent
            val fragment = component.fragment as LevelUpConfigFragment
            val host = component.activityComponent.activity as LevelUpConfigHost
            val dependency = component.choosePlanLauncherProvider.get()
            // A new presenter is built per injection, from the fragment, the host and a launcher
            // taken from the provider.
            target.presenter = LevelUpConfigPresenter(fragment, host, dependency)
            target.adapter = LevelUpConfigAdapter()
            target.analytics = component.appComponent.analyticsProvider.get()
        }
    }
}
