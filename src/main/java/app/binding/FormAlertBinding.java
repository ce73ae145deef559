/*
 * Holds the views of a LinearLayout form with an app bar, a toolbar, an alert box, two text fields
 * and a button, each set once by the constructor; getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;

public final class FormAlertBinding implements ViewBinding {
    public final LinearLayout root;
    public final PPAlertBox alertBox;
    public final AppBarLayout appBar;
    public final PPTextField emailField;
    public final View divider;
    public final Button submitButton;
    public final PPTextField passwordField;
    public final MaterialToolbar toolbar;

    /**
     * The two PPTextField arguments are matched by position: the first goes to emailField and the
     * second, after the divider and button, to passwordField. Swapping them still compiles.
     */
    public FormAlertBinding(LinearLayout linearLayout, PPAlertBox pPAlertBox, AppBarLayout appBarLayout, PPTextField pPTextField, View view, Button button, PPTextField pPTextField2, MaterialToolbar materialToolbar) {
        this.root = linearLayout;
        this.alertBox = pPAlertBox;
        this.appBar = appBarLayout;
        this.emailField = pPTextField;
        this.divider = view;
        this.submitButton = button;
        this.passwordField = pPTextField2;
        this.toolbar = materialToolbar;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
