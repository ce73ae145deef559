/*
 * Keeps direct references to 26 views under a StateSavingMotionLayout root, among them a
 * GaugeView, a LottieAnimationView, a SubjectScoresWidget, a TabLayout and a ViewPager2, so
 * callers reach each one through a field instead of a lookup. Every field is final and set only by
 * the constructor, so the binding points at the same view objects for as long as it lives. getRoot
 * returns the root as the plain View that ViewBinding requires.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.cyriro.android.stats.subjectscores.SubjectScoresWidget;
import com.cyriro.android.widget.GaugeView;
import com.cyriro.android.widget.QuizResultsInfoCard;
import com.cyriro.android.widget.StateSavingMotionLayout;

public final class QuizResultsBinding implements ViewBinding {
  public final @NonNull StateSavingMotionLayout root;

  public final @NonNull View headerBackground;

  public final @NonNull TextView titleText;

  public final @NonNull TextView subtitleText;

  public final @NonNull MaterialButton retryButton;

  /**
   * firstInfoCard and secondInfoCard share a type, so only the constructor's argument order tells
   * them apart.
   */
  public final @NonNull QuizResultsInfoCard firstInfoCard;

  public final @NonNull TextView scoreText;

  public final @NonNull LottieAnimationView animationView;

  public final @NonNull GaugeView gaugeView;

  /**
   * headerBackground and the four separator fields are all typed as plain View, so the compiler
   * cannot catch one being passed in another's place.
   */
  public final @NonNull View firstSeparator;

  public final @NonNull View secondSeparator;

  public final @NonNull TextView percentText;

  public final @NonNull ImageView statusIcon;

  public final @NonNull TextView correctText;

  public final @NonNull TextView incorrectText;

  public final @NonNull QuizResultsInfoCard secondInfoCard;

  /**
   * This is a plain Button, while retryButton is a MaterialButton, which extends Button, so either
   * kind of button fits here but only a MaterialButton fits retryButton.
   */
  public final @NonNull Button continueButton;

  public final @NonNull TextView timeText;

  public final @NonNull SubjectScoresWidget subjectScoresWidget;

  /**
   * Nothing in this class links tabLayout to viewPager, because both are just stored references.
   */
  public final @NonNull TabLayout tabLayout;

  public final @NonNull View tabSeparator;

  public final @NonNull TextView pageTitleText;

  public final @NonNull View footerSeparator;

  public final @NonNull TextView footerText;

  public final @NonNull TextView footerSubtext;

  public final @NonNull ViewPager2 viewPager;

  /**
   * Ten parameters are TextView and five are plain View, so swapping two arguments of the same
   * type still compiles and binds each field to the other view, and call sites must keep this
   * exact order.
   */
  public QuizResultsBinding(@NonNull StateSavingMotionLayout root,
      @NonNull View headerBackground,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull MaterialButton retryButton, @NonNull QuizResultsInfoCard firstInfoCard,
      @NonNull TextView scoreText, @NonNull LottieAnimationView animationView,
      @NonNull GaugeView gaugeView, @NonNull View firstSeparator, @NonNull View secondSeparator,
      @NonNull TextView percentText, @NonNull ImageView statusIcon,
      @NonNull TextView correctText, @NonNull TextView incorrectText,
      @NonNull QuizResultsInfoCard secondInfoCard, @NonNull Button continueButton,
      @NonNull TextView timeText, @NonNull SubjectScoresWidget subjectScoresWidget,
      @NonNull TabLayout tabLayout, @NonNull View tabSeparator, @NonNull TextView pageTitleText,
      @NonNull View footerSeparator, @NonNull TextView footerText,
      @NonNull TextView footerSubtext, @NonNull ViewPager2 viewPager) {
    // Each parameter is copied straight into its field, and a null argument would be stored as is
    // and fail only when a caller dereferences that field.
    this.root = root;
    this.headerBackground = headerBackground;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.retryButton = retryButton;
    this.firstInfoCard = firstInfoCard;
    this.scoreText = scoreText;
    this.animationView = animationView;
    this.gaugeView = gaugeView;
    this.firstSeparator = firstSeparator;
    this.secondSeparator = secondSeparator;
    this.percentText = percentText;
    this.statusIcon = statusIcon;
    this.correctText = correctText;
    this.incorrectText = incorrectText;
    this.secondInfoCard = secondInfoCard;
    this.continueButton = continueButton;
    this.timeText = timeText;
    this.subjectScoresWidget = subjectScoresWidget;
    this.tabLayout = tabLayout;
    this.tabSeparator = tabSeparator;
    this.pageTitleText = pageTitleText;
    this.footerSeparator = footerSeparator;
    this.footerText = footerText;
    this.footerSubtext = footerSubtext;
    this.viewPager = viewPager;
  }

  /**
   * Returns root itself, so the view a host attaches through getRoot is the same object as the
   * root field.
   */
  @Override
  public @NonNull View getRoot() {
    return root;
  }
}
