/*
 * Holds a LinearLayout with an app bar, a toolbar, an icon, a title, an action Button, a
 * RecyclerView and a divider View, each set once by the constructor; getRoot returns the
 * LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarImageBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarLayout appBar;
    public final View divider;
    public final ImageView iconImage;
    public final TextView titleText;
    public final Button actionButton;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    /**
     * The divider slot is typed View and accepts any view, so order, not type, keeps it from
     * receiving the icon, the title or the button.
     */
    public ToolbarImageBinding(LinearLayout linearLayout, AppBarLayout appBarLayout, View view, ImageView imageView, TextView textView, Button button, RecyclerView recyclerView, MaterialToolbar materialToolbar) {
        this.root = linearLayout;
        this.appBar = appBarLayout;
        this.divider = view;
        this.iconImage = imageView;
        this.titleText = textView;
        this.actionButton = button;
        this.recyclerView = recyclerView;
        this.toolbar = materialToolbar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
