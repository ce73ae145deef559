/*
 * Holds a LinearLayout with a toolbar, a divider View and a FragmentContainerView for hosting a
 * fragment; the constructor sets each once and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final View divider;
    public final FragmentContainerView fragmentContainer;
    public final MaterialToolbar toolbar;

    public FragmentToolbarBinding(LinearLayout linearLayout, View view, FragmentContainerView fragmentContainerView, MaterialToolbar materialToolbar) {
        this.root = linearLayout;
        this.divider = view;
        this.fragmentContainer = fragmentContainerView;
        this.toolbar = materialToolbar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
