/*
 * Holds a LinearLayout with an app bar, a toolbar, a divider View and a RecyclerView, each
 * assigned once by the constructor; getRoot returns the LinearLayout as the outermost view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ListToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarLayout appBar;
    public final View divider;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    /**
     * The divider slot is typed View, so it would also accept the RecyclerView or the toolbar;
     * only argument order keeps the divider there.
     */
    public ListToolbarBinding(LinearLayout linearLayout, AppBarLayout appBarLayout, View view, RecyclerView recyclerView, MaterialToolbar materialToolbar) {
        this.root = linearLayout;
        this.appBar = appBarLayout;
        this.divider = view;
        this.recyclerView = recyclerView;
        this.toolbar = materialToolbar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
