/*
 * Holds a ConstraintLayout root with a title text, a Material Slider and a primary and a secondary
 * button, giving callers fixed references to each.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class SliderCardBinding implements ViewBinding {
    public final ConstraintLayout root;

    @NonNull public final MaterialButton primaryButton;
    @NonNull public final TextView titleText;
    /**
     * The Slider does not update titleText or any other view by itself. A caller that mirrors its
     * value must register a listener with addOnChangeListener.
     */
    @NonNull public final Slider slider;
    @NonNull public final Button secondaryButton;

    public SliderCardBinding(
        @NonNull ConstraintLayout root, @NonNull MaterialButton primaryButton,
        @NonNull TextView titleText, @NonNull Slider slider,
        @NonNull Button secondaryButton
    ) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.slider = slider;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
