/*
 * Holds a LinearLayout with an app bar, a toolbar and a RecyclerView, each assigned once by the
 * constructor; getRoot returns the LinearLayout as the outermost view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class RecyclerToolbarBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarLayout appBar;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    /**
     * AppBarLayout is itself a LinearLayout, so the first two slots both accept an app bar and
     * only order keeps root correct.
     */
    public RecyclerToolbarBinding(LinearLayout linearLayout, AppBarLayout appBarLayout, RecyclerView recyclerView, MaterialToolbar materialToolbar) {
        this.root = linearLayout;
        this.appBar = appBarLayout;
        this.recyclerView = recyclerView;
        this.toolbar = materialToolbar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
