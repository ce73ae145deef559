/*
 * Gives typed access to a two-field form rooted at a LinearLayout. It holds email and password
 * PPTextField inputs, an alert box, a loading submit button, a cancel button and an app bar with a
 * toolbar. The constructor copies each argument into the field of the same name and does nothing
 * else.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPLoadingButton;
import com.cyriro.android.widget.PPTextField;

public final class SignInBinding implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final AppBarLayout appBar;
    @NonNull public final PPTextField emailField;
    @NonNull public final PPAlertBox alertBox;
    /**
     * emailField and passwordField are both PPTextField, told apart only by field name here and
     * only by position in the constructor.
     */
    @NonNull public final PPTextField passwordField;
    @NonNull public final PPLoadingButton submitButton;
    @NonNull public final MaterialButton cancelButton;
    @NonNull public final MaterialToolbar toolbar;

    public SignInBinding(
        @NonNull LinearLayout root,
        @NonNull AppBarLayout appBar,
        @NonNull PPTextField emailField,
        @NonNull PPAlertBox alertBox,
        @NonNull PPTextField passwordField,
        @NonNull PPLoadingButton submitButton,
        @NonNull MaterialButton cancelButton,
        @NonNull MaterialToolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.emailField = emailField;
        this.alertBox = alertBox;
        this.passwordField = passwordField;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
