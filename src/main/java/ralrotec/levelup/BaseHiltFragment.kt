package ralrotec.levelup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.quiz.setup.BaseRalroTecBottomSheet
import di.FragmentComponentImpl

abstract class Hilt_LevelUpConfigFragment<VB : S3.a_2> : BaseRalroTecBottomSheet<VB>(), ua.b_2 {

    var hiltContext: sa.j_2? = null

    var hiltContextDisabled = false

    /**
     * Volatile, together with componentLock, makes the double-checked creation in a() hand other
     * threads a fully built componentManager.
     */
    @Volatile
    var componentManager: sa.f_2? = null
    val componentLock = Any()
    var injected = false
    override fun onAttach(context: Context) {
        super.onAttach(context)

        initHiltContext()

        injectIfNeeded()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val currentContext = hiltContext
        X3.y_2.k(
            currentContext == null || sa.f_2.d(currentContext) === activity,
            "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained."
        )

        initHiltContext()

        injectIfNeeded()
    }

    override fun a(): Any {
        // The outer check skips locking after the first call. The inner check stops two threads
        // from each creating a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = sa.f_2(this)
                }
            }
        }
        return componentManager!!.a()
    }

    override fun getContext(): Context? {
        // Without a base context this returns null unless hiltContextDisabled is set. Otherwise
        // the wrapped context is built on demand.
        return if (super.getContext() == null && !hiltContextDisabled) {
            null
        } else {
            initHiltContext()
            hiltContext
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return com.bumptech.glide.c_2.l(this, super.getDefaultViewModelProviderFactory())
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(sa.j_2(inflater, this))
    }

    fun initHiltContext() {
        // Built only on the first call, after which the first context and flag are kept.
        if (hiltContext == null) {
            hiltContext = sa.j_2(super.getContext(), this)
            hiltContextDisabled = g4.f_2.d0(super.getContext())
        }
    }

    // Fills the fragment's dependencies from the component, only once
    fun injectIfNeeded() {
        if (!injected) {
            // Set before injecting so that both onAttach overloads reaching here inject only once.
            injected = true
            // Each cast throws ClassCastException if the component or fragment is of another type.
            val injector = a() as LevelUpConfigFragmentInjector
            val target = this as LevelUpConfigFragment
            val component = injector as FragmentComponentImpl
            val fragment = component.fragment as LevelUpConfigFragment
            val host = component.activityComponent.activity as LevelUpConfigHost
            val dependency = component.presenterDependencyProvider.get()
            target.presenter = LevelUpConfigPresenter(fragment, host, dependency)
            target.adapter = LevelUpConfigAdapter()
            target.analytics = component.appComponent.analyticsProvider.get()
        }
    }
}
