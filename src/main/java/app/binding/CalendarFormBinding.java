/*
 * Gives typed access to the views of a study reminder card and its content area, in one of two
 * field layouts chosen by constructor. inflate puts the card layout into a given parent. bind then
 * looks up every child by resource ID through find and passes them to the layout-1 constructor.
 * rootType is fixed at construction and tells getRoot whether the outermost view is the
 * ConstraintLayout or the card itself. It also tells a caller how to cast loosely typed fields
 * such as extraSwitch and calendar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.cyriro.android.R;
import com.cyriro.android.widget.CalendarView;
import com.cyriro.android.widget.DayOfWeekToggle;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;
import com.cyriro.android.widget.TwoLineSwitch;

import app.ralsaro.StudyReminderSwitchCard;
import app.dispatch6.InfoBinding;

public final class CalendarFormBinding implements ViewBinding {
    /**
     * Set only by the constructors, 0 by the first and 1 by the second; getRoot and any cast of
     * extraSwitch or calendar depend on it.
     */
    public final int rootType;
    /**
     * In layout 1 this is the StudyReminderSwitchCard passed to bind, which getRoot returns; in
     * layout 0 it holds a CalendarView.
     */
    public final ViewGroup calendar;
    public final CompoundButton firstDivider;
    public final ConstraintLayout root;
    public final TextView titleText;
    public final View headerDivider;
    public final View secondDivider;
    public final Group group;
    public final CompoundButton dayDivider;
    public final PPTextField thirdDivider;
    public final Group secondGroup;
    public final CompoundButton fourthDivider;
    public final CompoundButton firstToggleText;
    public final TextView secondToggleText;
    public final TextView thirdToggleText;
    public final CompoundButton firstButton;
    public final CompoundButton fourthToggleText;
    public final TextView subtitleText;
    public final CompoundButton switchRow;
    /**
     * Typed Object because layout 0 stores an InfoBinding here and layout 1 a TwoLineSwitch, so a
     * reader casts it according to rootType.
     */
    public final Object extraSwitch;
    public final CompoundButton toggleButton;

    /**
     * Layout 0: root is the ConstraintLayout. No caller builds it; the fields are typed for layout 1.
     */
    public CalendarFormBinding(ConstraintLayout constraintLayout, CalendarView calendarView, Group group2, View view, TextView textView, TextView textView2, CompoundButton view2, View view3, CompoundButton textView3, TextView textView4, Group group3, CompoundButton view4, TextView textView5, PPTextField view5, CompoundButton textView6, CompoundButton imageView, InfoBinding infoBinding, CompoundButton textView7, ToggleButton toggleButton2, CompoundButton view6) {
        this.rootType = 0;
        this.root = constraintLayout;
        this.calendar = calendarView;
        this.group = group2;
        this.headerDivider = view;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.firstDivider = view2;
        this.secondDivider = view3;
        this.firstToggleText = textView3;
        this.secondToggleText = textView4;
        this.secondGroup = group3;
        this.dayDivider = view4;
        this.thirdToggleText = textView5;
        this.thirdDivider = view5;
        this.firstButton = textView6;
        this.switchRow = imageView;
        this.extraSwitch = infoBinding;
        this.fourthToggleText = textView7;
        this.toggleButton = toggleButton2;
        this.fourthDivider = view6;
    }

    /**
     * Layout 1, built by bind. By the IDs bind passes, dayDivider holds the Saturday toggle,
     * fourthDivider Tuesday, firstToggleText Sunday, firstButton Monday, fourthToggleText Friday,
     * switchRow Wednesday and toggleButton Thursday. secondToggleText and thirdToggleText hold the
     * date and time buttons, and firstDivider the countdown switch. Arguments of the same type are
     * matched by position only, so a swap still compiles.
     */
    public CalendarFormBinding(StudyReminderSwitchCard studyReminderSwitchCard, MaterialSwitch materialSwitch, ConstraintLayout constraintLayout, TextView textView, View view, PPAlertBox pPAlertBox, Group group2, DayOfWeekToggle dayOfWeekToggle, PPTextField pPTextField, Group group3, DayOfWeekToggle dayOfWeekToggle2, DayOfWeekToggle dayOfWeekToggle3, MaterialButton materialButton, MaterialButton materialButton2, DayOfWeekToggle dayOfWeekToggle4, DayOfWeekToggle dayOfWeekToggle5, TextView textView2, DayOfWeekToggle dayOfWeekToggle6, TwoLineSwitch twoLineSwitch, DayOfWeekToggle dayOfWeekToggle7) {
        this.rootType = 1;
        this.calendar = studyReminderSwitchCard;
        this.firstDivider = materialSwitch;
        this.root = constraintLayout;
        this.titleText = textView;
        this.headerDivider = view;
        this.secondDivider = pPAlertBox;
        this.group = group2;
        this.dayDivider = dayOfWeekToggle;
        this.thirdDivider = pPTextField;
        this.secondGroup = group3;
        this.fourthDivider = dayOfWeekToggle2;
        this.firstToggleText = dayOfWeekToggle3;
        this.secondToggleText = materialButton;
        this.thirdToggleText = materialButton2;
        this.firstButton = dayOfWeekToggle4;
        this.fourthToggleText = dayOfWeekToggle5;
        this.subtitleText = textView2;
        this.switchRow = dayOfWeekToggle6;
        this.extraSwitch = twoLineSwitch;
        this.toggleButton = dayOfWeekToggle7;
    }

    /** The card's on/off header, held in extraSwitch (layout 1). */
    public TwoLineSwitch getTwoLineSwitch() {
        return (TwoLineSwitch) this.extraSwitch;
    }

    /** The part of the card that collapses when its switch is off: root (layout 1). */
    public ConstraintLayout getContentLayout() {
        return this.root;
    }

    /** Inflates layout 1 into the card given as parent, which becomes getRoot. */
    public static CalendarFormBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The two-argument inflate attaches the inflated children to parent, so parent must
        // already be a StudyReminderSwitchCard or the cast in bind throws.
        inflater.inflate(R.layout.study_reminder_switch_card, parent);
        return bind(parent);
    }

    /**
     * The cast of card is the first argument and runs before any lookup, so a card of another
     * class throws ClassCastException at once. The children are then looked up in constructor
     * order, and the first missing ID ends the work with a NullPointerException naming that
     * resource.
     */
    public static CalendarFormBinding bind(View card) {
        return new CalendarFormBinding((StudyReminderSwitchCard) card, find(card, R.id.study_reminder_countdown_switch), find(card, R.id.study_reminder_content), find(card, R.id.study_reminder_days_label), find(card, R.id.study_reminder_header_divider), find(card, R.id.study_reminder_alert), find(card, R.id.study_reminder_date_group), find(card, R.id.study_reminder_saturday), find(card, R.id.study_reminder_message), find(card, R.id.study_reminder_time_group), find(card, R.id.study_reminder_tuesday), find(card, R.id.study_reminder_sunday), find(card, R.id.study_reminder_date_button), find(card, R.id.study_reminder_time_button), find(card, R.id.study_reminder_monday), find(card, R.id.study_reminder_friday), find(card, R.id.study_reminder_time_label), find(card, R.id.study_reminder_wednesday), find(card, R.id.study_reminder_switch), find(card, R.id.study_reminder_thursday));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the numeric ID into its resource name, so the message says
            // which view the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @Override
    public final View getRoot() {
        // Layout 0 returns the ConstraintLayout; any other rootType, which the constructors only
        // set to 1, returns the card held in calendar.
        switch (this.rootType) {
            case 0:
                return this.root;
            default:
                return (StudyReminderSwitchCard) this.calendar;
        }
    }
}
