/*
 * Wraps a list screen's LinearLayout root, app bar, toolbar, divider and RecyclerView in an
 * immutable holder whose getRoot meets the ViewBinding contract.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ListToolbarBinding2 implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final AppBarLayout appBar;
    /**
     * Typed as plain View, so only generic View calls such as setVisibility apply to it.
     */
    @NonNull public final View divider;
    /**
     * The RecyclerView lays out no rows until the caller sets both a LayoutManager and an Adapter
     * on it.
     */
    @NonNull public final RecyclerView recycler;
    @NonNull public final MaterialToolbar toolbar;

    public ListToolbarBinding2(
        @NonNull LinearLayout root,
        @NonNull AppBarLayout appBar,
        @NonNull View divider,
        @NonNull RecyclerView recycler,
        @NonNull MaterialToolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.divider = divider;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
