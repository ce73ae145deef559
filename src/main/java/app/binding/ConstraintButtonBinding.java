/*
 * Holds a ConstraintLayout and its three buttons, filled once by the constructor; getRoot hands
 * back the layout as the outermost view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.PPLoadingButton;

public final class ConstraintButtonBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton primaryButton;
    public final Button secondaryButton;
    public final PPLoadingButton loadingButton;

    /**
     * secondaryButton is typed Button, so it also accepts a MaterialButton; only the argument
     * order keeps the primary and secondary buttons apart.
     */
    public ConstraintButtonBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, Button button, PPLoadingButton pPLoadingButton) {
        this.root = constraintLayout;
        this.primaryButton = materialButton;
        this.secondaryButton = button;
        this.loadingButton = pPLoadingButton;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
