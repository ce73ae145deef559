package app.quiz.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.binding.ViewBinding;
import app.checks.CustomTabsHelper;
import app.components.FragmentComponentManager;
import app.components.FragmentContextWrapper;
import app.di.AppComponentImpl;
import app.extensions.AndroidExtensions;
import app.fragments.FragmentContextHelper;
import app.inject.GeneratedComponentManager;

/**
 * Base for WeakestSubjectRalroTecFragment. It wraps the fragment context and injects analytics
 * once, on first attach.
 */
public abstract class BaseHiltBindingFragmentC<VB extends ViewBinding> extends BaseRalroTecBottomSheet<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentContext;
    public boolean retainedContextAllowed;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // With no host context and no retained context allowed, this returns null. Otherwise it
        // returns the wrapper, never the raw context.
        if (super.getContext() == null && !retainedContextAllowed) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper fragmentcontextwrapper = componentContext;
        // Attaching again to a different activity fails this check, so instances must not be
        // retained across activities.
        CustomTabsHelper.checkState(fragmentcontextwrapper == null || FragmentComponentManager.findActivity(fragmentcontextwrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public final java.lang.Object generatedComponent() {
        // componentManager is volatile and checked twice. This way only one manager is created,
        // and later reads skip the lock.
        if (componentManager == null) {
            Object obj2 = componentLock;
            synchronized (obj2) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return com.bumptech.glide.c_2.l(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutinflater = super.onGetLayoutInflater(bundle);
        // Views inflated by this fragment get the fragment-wrapped context.
        return layoutinflater.cloneInContext(new FragmentContextWrapper(layoutinflater, this));
    }

    public final void ensureComponentContext() {
        // Built only once, so later calls keep the first wrapper.
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = new FragmentContextWrapper(context, this);
            retainedContextAllowed = FragmentContextHelper.isRetainedContextAllowed(super.getContext());
        }
    }

    public final void injectOnce() {
        // The flag is set before injecting, so a failed injection is not retried on a later
        // attach.
        if (!injected) {
            injected = true;
            BaseHiltBindingFragmentC1 component = (BaseHiltBindingFragmentC1) generatedComponent();
            // This cast fails for any subclass other than WeakestSubjectRalroTecFragment.
            WeakestSubjectRalroTecFragment weakestsubjectquizconfigfragment2 = (WeakestSubjectRalroTecFragment) this;
            AppComponentImpl appcomponentimp4 = (AppComponentImpl) component;
            AndroidExtensions androidextensions5 = (AndroidExtensions) appcomponentimp4.singletonComponent.analyticsProvider.get();
            weakestsubjectquizconfigfragment2.analytics = androidextensions5;
        }
    }
}
