/*
 * Builds and holds the views of a list screen that has a toolbar, two RecyclerViews, feature
 * callouts and several buttons. The static inflate method inflates the layout and looks up each
 * required child in a fixed order. Only when every lookup succeeds does it pass the kept views to
 * the constructor; otherwise it throws with the resource name of the first absent child. The
 * constructor and getRoot do no work of their own, so a binding built directly through the
 * constructor skips those presence checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.FeatureCallout;
import com.cyriro.android.widget.PPLoadingButton;
import com.cyriro.android.widget.TextWithCaretToggle;

public final class SubjectListBinding implements ViewBinding {
    public final LinearLayout root;

    @NonNull public final AppBarLayout appBar;
    @NonNull public final MaterialButton actionButton;
    /**
     * Visibility set on a ConstraintLayout Group applies to each view it references, so group and
     * emptyGroup each switch several views at once.
     */
    @NonNull public final Group group;
    @NonNull public final RecyclerView recycler;
    @NonNull public final View divider;
    @NonNull public final FeatureCallout callout;
    @NonNull public final LinearLayout footer;
    @NonNull public final View separator;
    @NonNull public final RecyclerView resultsRecycler;
    @NonNull public final MaterialButton secondaryButton;
    @NonNull public final PPLoadingButton loadingButton;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final MaterialButton nextButton;
    @NonNull public final TextWithCaretToggle searchField;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final MaterialButton doneButton;
    @NonNull public final Group emptyGroup;

    /**
     * Four MaterialButton, two RecyclerView, two Group and two View parameters share types, so
     * argument order must match the declarations, and inflate passes them in that order.
     */
    public SubjectListBinding(
        @NonNull LinearLayout root,
        @NonNull AppBarLayout appBar,
        @NonNull MaterialButton actionButton,
        @NonNull Group group,
        @NonNull RecyclerView recycler,
        @NonNull View divider,
        @NonNull FeatureCallout callout,
        @NonNull LinearLayout footer,
        @NonNull View separator,
        @NonNull RecyclerView resultsRecycler,
        @NonNull MaterialButton secondaryButton,
        @NonNull PPLoadingButton loadingButton,
        @NonNull NestedScrollView scrollView,
        @NonNull MaterialButton nextButton,
        @NonNull TextWithCaretToggle searchField,
        @NonNull MaterialToolbar toolbar,
        @NonNull MaterialButton doneButton,
        @NonNull Group emptyGroup
    ) {
        this.root = root;
        this.appBar = appBar;
        this.actionButton = actionButton;
        this.group = group;
        this.recycler = recycler;
        this.divider = divider;
        this.callout = callout;
        this.footer = footer;
        this.separator = separator;
        this.resultsRecycler = resultsRecycler;
        this.secondaryButton = secondaryButton;
        this.loadingButton = loadingButton;
        this.scrollView = scrollView;
        this.nextButton = nextButton;
        this.searchField = searchField;
        this.toolbar = toolbar;
        this.doneButton = doneButton;
        this.emptyGroup = emptyGroup;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Inflates the layout and requires 27 children to exist, of which it stores 17, then returns
     * the binding. The first absent child ends the method with an exception naming that child's
     * resource.
     */
    @NonNull
    public static SubjectListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
        // without adding rootView to it, so the caller decides when to attach the view.
        View rootView = inflater.inflate(2131558475, parent, false);
        // Declared outside the labelled block so that, after a break, it still holds the ID of the
        // lookup that failed and the message can name it.
        int id;
        // Every required child must be present; the first missing one leaves the block with its ID.
        missingId: {
            // Each step assigns id before its lookup so that a break always reports the view not
            // found. Reversing those two statements would report the previous view's ID instead.
            id = 2131361954;
            // The generic lookup returns the type the variable declares, so a view of another
            // class under this ID fails with ClassCastException rather than with null and the
            // missing-view message.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) break missingId;
            id = 2131362099;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;
            id = 2131362110;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) break missingId;
            id = 2131362111;
            // image and label are required like every other child but are not passed to the
            // constructor, so removing either from the layout still makes inflate fail.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingId;
            id = 2131362112;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) break missingId;
            id = 2131362113;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) break missingId;
            id = 2131362114;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;
            id = 2131362328;
            // Three FeatureCallout children are required, and only the second, found next, becomes
            // the callout field.
            FeatureCallout firstCallout = ViewBindings.findChildViewById(rootView, id);
            if (firstCallout == null) break missingId;
            id = 2131362329;
            FeatureCallout callout = ViewBindings.findChildViewById(rootView, id);
            if (callout == null) break missingId;
            id = 2131362330;
            FeatureCallout thirdCallout = ViewBindings.findChildViewById(rootView, id);
            if (thirdCallout == null) break missingId;
            id = 2131362331;
            // calloutContainer is required but not kept, and so are description, labelView,
            // separatorLabel, scrollView2 and scrollHeader further down.
            ConstraintLayout calloutContainer = ViewBindings.findChildViewById(rootView, id);
            if (calloutContainer == null) break missingId;
            id = 2131362353;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) break missingId;
            id = 2131362354;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) break missingId;
            id = 2131362381;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) break missingId;
            id = 2131362724;
            RecyclerView resultsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (resultsRecycler == null) break missingId;
            id = 2131362741;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) break missingId;
            id = 2131362755;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) break missingId;
            id = 2131362760;
            PPLoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
            if (loadingButton == null) break missingId;
            id = 2131362833;
            TextView separatorLabel = ViewBindings.findChildViewById(rootView, id);
            if (separatorLabel == null) break missingId;
            id = 2131362886;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) break missingId;
            id = 2131362887;
            ConstraintLayout scrollView2 = ViewBindings.findChildViewById(rootView, id);
            if (scrollView2 == null) break missingId;
            id = 2131363112;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) break missingId;
            id = 2131363113;
            TextView scrollHeader = ViewBindings.findChildViewById(rootView, id);
            if (scrollHeader == null) break missingId;
            id = 2131363149;
            TextWithCaretToggle searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) break missingId;
            id = 2131363152;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = 2131363174;
            MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) break missingId;
            id = 2131363185;
            Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) break missingId;
            // rootView is cast to LinearLayout because root is typed that way, so a layout whose
            // top view is another class fails here with ClassCastException, not with the
            // missing-view message. The arguments follow the constructor's parameter order.
            return new SubjectListBinding(
                (LinearLayout) rootView, appBar, actionButton, group, recycler, divider,
                callout, footer, separator, resultsRecycler, secondaryButton, loadingButton,
                scrollView, nextButton, searchField, toolbar, doneButton, emptyGroup
            );
        }
        // Reached only through a break. getResourceName turns the integer ID into its
        // package:type/entry name for the message, and itself throws Resources.NotFoundException
        // if the ID is not a known resource.
        String resName = rootView.getResources().getResourceName(id);
        // A missing child therefore surfaces from inflate as a NullPointerException carrying that
        // resource name, and no partly built binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
