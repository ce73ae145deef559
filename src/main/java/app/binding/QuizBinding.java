package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.takequiz.QuizPageIndicatorView;
import com.cyriro.android.takequiz.questiongridsheet.ObsaRixSheet;
import com.cyriro.android.widget.QuestionImagePhotoView;
import com.cyriro.android.widget.StateSavingMotionLayout;

import app.quiz.ErrorCardBinding;

/**
 * Holds the views of a FrameLayout root. motionLayout is a separate child, not the root. errorView is
 * a nested ErrorCardBinding, so its views are reached through that binding.
 */
public final class QuizBinding implements ViewBinding {
    public final FrameLayout root;
    public final ErrorCardBinding errorView;
    public final ImageView headerImage;
    public final ObsaRixSheet gridSheet;
    public final StateSavingMotionLayout motionLayout;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final ImageView statsButton;
    public final ImageView flagButton;
    public final QuizPageIndicatorView pageIndicator;
    public final ImageView previousButton;
    public final ImageView nextButton;
    public final ImageView shareButton;
    public final TextView pageText;
    public final QuestionImagePhotoView questionPhoto;
    public final MaterialButton endQuizButton;
    public final FrameLayout bottomContainer;
    public final ImageView pauseButton;
    public final ComposeView composeView;

    /**
     * The seven ImageView arguments map by position to the header image and the stats, flag,
     * previous, next, share and pause buttons. Swapping any two still compiles. composeView
     * hosts Compose content inside this view tree.
     */
    public QuizBinding(FrameLayout frameLayout, ErrorCardBinding errorViewBinding, ImageView imageView, ObsaRixSheet obsaRixSheet, StateSavingMotionLayout motionLayout, TextView textView, Toolbar toolbar, ImageView imageView2, ImageView imageView3, QuizPageIndicatorView quizPageIndicatorView, ImageView imageView4, ImageView imageView5, ImageView imageView6, TextView textView2, QuestionImagePhotoView questionImagePhotoView, MaterialButton materialButton, FrameLayout frameLayout2, ImageView imageView7, ComposeView composeView) {
        this.root = frameLayout;
        this.errorView = errorViewBinding;
        this.headerImage = imageView;
        this.gridSheet = obsaRixSheet;
        this.motionLayout = motionLayout;
        this.titleText = textView;
        this.toolbar = toolbar;
        this.statsButton = imageView2;
        this.flagButton = imageView3;
        this.pageIndicator = quizPageIndicatorView;
        this.previousButton = imageView4;
        this.nextButton = imageView5;
        this.shareButton = imageView6;
        this.pageText = textView2;
        this.questionPhoto = questionImagePhotoView;
        this.endQuizButton = materialButton;
        this.bottomContainer = frameLayout2;
        this.pauseButton = imageView7;
        this.composeView = composeView;
    }

    /**
     * Returns the outer FrameLayout passed first. bottomContainer is a different, inner
     * FrameLayout.
     */
    @Override
    public final View getRoot() {
        return this.root;
    }
}
