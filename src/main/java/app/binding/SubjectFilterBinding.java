/*
 * Holds a filter panel under a ConstraintLayout root. It has four checkboxes with labels, a
 * SelectSubjectsWidget, a NestedScrollView, four PPRadioButton controls across two RadioGroup
 * containers, a Material Slider with value and label texts, and save and reset buttons. The class
 * only stores references, so whoever holds the binding reads or changes the chosen options.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.slider.Slider;
import com.cyriro.android.widget.PPRadioButton;
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget;

public final class SubjectFilterBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * The four checkboxes and the numbered labels are separate fields, and nothing here ties any
     * label to any checkbox, so any pairing comes from the layout alone.
     */
    @NonNull public final MaterialCheckBox firstCheckBox;
    @NonNull public final TextView firstLabel;
    @NonNull public final View divider;
    @NonNull public final MaterialButton saveButton;
    @NonNull public final TextView secondLabel;
    @NonNull public final MaterialCheckBox secondCheckBox;
    @NonNull public final TextView thirdLabel;
    @NonNull public final TextView fourthLabel;
    @NonNull public final MaterialCheckBox thirdCheckBox;
    @NonNull public final TextView fifthLabel;
    @NonNull public final MaterialCheckBox fourthCheckBox;
    @NonNull public final TextView sixthLabel;
    /**
     * NestedScrollView accepts only one direct child, so anything it scrolls sits inside that
     * child.
     */
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final SelectSubjectsWidget subjectsWidget;
    /**
     * Which PPRadioButton belongs to radioGroup and which to secondRadioGroup is fixed by the
     * layout, not by field order here.
     */
    @NonNull public final PPRadioButton firstRadio;
    @NonNull public final PPRadioButton secondRadio;
    /**
     * RadioGroup.getCheckedRadioButtonId returns -1 while nothing in the group is checked, so a
     * reader must handle that case before mapping the ID to a choice.
     */
    @NonNull public final RadioGroup radioGroup;
    @NonNull public final Slider slider;
    /**
     * sliderValue does not follow the slider on its own. A caller that shows the current value
     * must update it from an OnChangeListener added to slider.
     */
    @NonNull public final TextView sliderValue;
    @NonNull public final TextView sliderLabel;
    @NonNull public final Button resetButton;
    @NonNull public final PPRadioButton thirdRadio;
    @NonNull public final TextView hintText;
    @NonNull public final PPRadioButton fourthRadio;
    @NonNull public final RadioGroup secondRadioGroup;
    @NonNull public final View footerDivider;

    /**
     * Twenty-seven parameters, nine of them TextView and four each of MaterialCheckBox and
     * PPRadioButton. Matching is purely positional, so argument order must mirror the field
     * declarations exactly.
     */
    public SubjectFilterBinding(
        @NonNull ConstraintLayout root, @NonNull MaterialCheckBox firstCheckBox,
        @NonNull TextView firstLabel, @NonNull View divider,
        @NonNull MaterialButton saveButton, @NonNull TextView secondLabel,
        @NonNull MaterialCheckBox secondCheckBox, @NonNull TextView thirdLabel,
        @NonNull TextView fourthLabel, @NonNull MaterialCheckBox thirdCheckBox,
        @NonNull TextView fifthLabel, @NonNull MaterialCheckBox fourthCheckBox,
        @NonNull TextView sixthLabel, @NonNull NestedScrollView scrollView,
        @NonNull SelectSubjectsWidget subjectsWidget, @NonNull PPRadioButton firstRadio,
        @NonNull PPRadioButton secondRadio, @NonNull RadioGroup radioGroup,
        @NonNull Slider slider, @NonNull TextView sliderValue,
        @NonNull TextView sliderLabel, @NonNull Button resetButton,
        @NonNull PPRadioButton thirdRadio, @NonNull TextView hintText,
        @NonNull PPRadioButton fourthRadio, @NonNull RadioGroup secondRadioGroup,
        @NonNull View footerDivider
    ) {
        this.root = root;
        this.firstCheckBox = firstCheckBox;
        this.firstLabel = firstLabel;
        this.divider = divider;
        this.saveButton = saveButton;
        this.secondLabel = secondLabel;
        this.secondCheckBox = secondCheckBox;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.thirdCheckBox = thirdCheckBox;
        this.fifthLabel = fifthLabel;
        this.fourthCheckBox = fourthCheckBox;
        this.sixthLabel = sixthLabel;
        this.scrollView = scrollView;
        this.subjectsWidget = subjectsWidget;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.radioGroup = radioGroup;
        this.slider = slider;
        this.sliderValue = sliderValue;
        this.sliderLabel = sliderLabel;
        this.resetButton = resetButton;
        this.thirdRadio = thirdRadio;
        this.hintText = hintText;
        this.fourthRadio = fourthRadio;
        this.secondRadioGroup = secondRadioGroup;
        this.footerDivider = footerDivider;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
