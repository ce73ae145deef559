/*
 * Gives QuestionCountFragment its Hilt wiring without generated injection code. The first attach
 * wraps the host context in a FragmentContextWrapper, builds a fragment component from the hosting
 * activity's component and writes the application Analytics into the fragment's analytics field.
 * Later calls reuse the same wrapper and component, and the inflater and view model factory are
 * routed through them.
 */
package app.quiz.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import app.di.ActivityComponentImpl;
import app.di.FragmentComponent;
import app.analytics.Analytics;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseHiltBindingFragmentB<VB extends ViewBinding> extends BaseRalroTecBottomSheet<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentContext;
    /**
     * Turns true with the first wrapper; from then on getContext returns the wrapper even when the
     * fragment has no context of its own.
     */
    public boolean retainedContextAllowed;
    /**
     * Written at most once, under componentLock; volatile makes the unlocked first read in
     * generatedComponent see a complete object.
     */
    public volatile FragmentComponent componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Example: called before onAttach, super.getContext() is null and the flag is false, so
        // null is returned.
        if (super.getContext() == null && !retainedContextAllowed) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach runs first so super.getContext() has the host context that the wrapper
        // wraps.
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper currentContext = componentContext;
        // Checks that a second attach uses the same activity as the wrapper made on the first one,
        // and fails otherwise.
        Preconditions.checkState(currentContext == null || FragmentComponentManager.findActivity(currentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public final java.lang.Object generatedComponent() {
        if (componentManager == null) {
            Object obj2 = componentLock;
            synchronized (obj2) {
                if (componentManager == null) {
                    // Asks the host activity's component for a fragment component bound to this
                    // fragment; the host must be attached and implement GeneratedComponentManager.
                    componentManager = ((ActivityComponentImpl) ((GeneratedComponentManager) getHost()).generatedComponent()).fragmentComponent(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory is layered over the superclass factory, which it gets as a
        // fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context wrapper bound to this fragment rather than the plain
        // inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            retainedContextAllowed = true;
        }
    }

    public final void injectOnce() {
        if (!injected) {
            // Marked first so that repeat onAttach calls skip the component lookup.
            injected = true;
            Object component = generatedComponent();
            // The analytics field is written on the QuestionCountFragment that this instance is
            // cast to.
            QuestionCountFragment sheet = (QuestionCountFragment) this;
            FragmentComponent fragmentComponent = (FragmentComponent) component;
            Analytics analytics = fragmentComponent.getApplicationComponent().getAnalytics().get();
            sheet.analytics = analytics;
        }
    }
}
