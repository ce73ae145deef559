/*
 * Holds a score summary screen under a ConstraintLayout root: close and continue buttons, six text
 * views, a Material Slider and a nested SubjectScoreRowBinding. The constructor stores each
 * argument as given, and getRoot returns only the ConstraintLayout.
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

import scorerow.SubjectScoreRowBinding;

public final class ScoreSummaryBinding implements ViewBinding {
    public final ConstraintLayout root;

    @NonNull public final MaterialButton closeButton;
    @NonNull public final TextView totalLabel;
    @NonNull public final TextView correctLabel;
    @NonNull public final TextView skippedLabel;
    @NonNull public final TextView countText;
    /**
     * Material Slider throws when its value lies outside valueFrom..valueTo or off its stepSize,
     * so any value set here must fit the slider's configured range.
     */
    @NonNull public final Slider progressSlider;
    @NonNull public final TextView percentText;
    @NonNull public final TextView sliderMinLabel;
    @NonNull public final Button continueButton;
    /**
     * Typed SubjectScoreRowBinding rather than View. The object is kept as passed, and its views
     * are reached through that type, not through root.
     */
    @NonNull public final SubjectScoreRowBinding statsView;

    /**
     * Six TextView parameters sit among the rest, so passing them out of order compiles but sends
     * each text to the wrong view.
     */
    public ScoreSummaryBinding(
        @NonNull ConstraintLayout root, @NonNull MaterialButton closeButton,
        @NonNull TextView totalLabel, @NonNull TextView correctLabel,
        @NonNull TextView skippedLabel, @NonNull TextView countText,
        @NonNull Slider progressSlider, @NonNull TextView percentText,
        @NonNull TextView sliderMinLabel, @NonNull Button continueButton,
        @NonNull SubjectScoreRowBinding statsView
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.totalLabel = totalLabel;
        this.correctLabel = correctLabel;
        this.skippedLabel = skippedLabel;
        this.countText = countText;
        this.progressSlider = progressSlider;
        this.percentText = percentText;
        this.sliderMinLabel = sliderMinLabel;
        this.continueButton = continueButton;
        this.statsView = statsView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
