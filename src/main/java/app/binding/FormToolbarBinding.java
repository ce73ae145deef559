/*
 * Gives callers typed access to a one-field form screen with an app bar, toolbar, alert box and
 * loading submit button, rooted at a LinearLayout. The constructor only stores what it is given,
 * and getRoot returns the stored root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPLoadingButton;
import com.cyriro.android.widget.PPTextField;

public final class FormToolbarBinding implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final AppBarLayout appBar;
    @NonNull public final PPTextField emailField;
    @NonNull public final PPAlertBox alertBox;
    @NonNull public final PPLoadingButton submitButton;
    /**
     * Navigation and menu callbacks are set on this MaterialToolbar through
     * setNavigationOnClickListener and setOnMenuItemClickListener; AppBarLayout offers neither.
     */
    @NonNull public final MaterialToolbar toolbar;

    public FormToolbarBinding(
        @NonNull LinearLayout root,
        @NonNull AppBarLayout appBar,
        @NonNull PPTextField emailField,
        @NonNull PPAlertBox alertBox,
        @NonNull PPLoadingButton submitButton,
        @NonNull MaterialToolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.emailField = emailField;
        this.alertBox = alertBox;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
