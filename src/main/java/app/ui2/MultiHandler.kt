/*
 * Acts as one of several RxJava callbacks, chosen by the integer kind fixed at construction and
 * applied to a single target object. accept renders view states into dialogs and fragments,
 * forwards events to view models, navigates up or opens the plan chooser. The one-argument apply
 * turns an error into a dialog error or passes a two-element array to a BiFunction. The
 * three-argument apply decides whether a newer exam version should be announced, and test reads a
 * fragment's submit flag. The Context constructor instead holds the app's manifest metadata for
 * getSessionsEnabled, and every method casts target and arguments on the assumption that they
 * match the kind.
 */
package app.ui2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import databinding.DialogInputBinding
import databinding.FragmentExamSwitchBinding
import databinding.FragmentScoreBinding
import easing.EaseInterpolator
import errors.ErrorText
import examscore.ScoreFragment
import examscore.ScoreViewState
import quavilix.ExamChooserEvent
import quavilix.ExamChooserState
import quavilix.ExamChooserViewModel
import quavilix.ListVisibilityAnimatorListener
import quavilix.PageTransitionAnimatorListener
import quavilix.SwitchExamFragment
import examupdate.ExamUpdateCheck
import inputdialog.InputDialogError
import inputdialog.InputDialogFragment
import inputdialog.InputDialogState
import inputdialog.InputDialogViewModel
import launchback.LaunchBackHandler
import launchnav.LaunchNavigator
import app.purchase.ChoosePlanLauncher
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import switchexam.SwitchExamViewModel
import quavilix.SwitchExamViewState
import themes.ThemeColors
import uikit.UiKit

/**
 * The unchecked casts to Array<Any?> and BiFunction in apply are what make the UNCHECKED_CAST
 * suppression necessary.
 */
@Suppress("UNCHECKED_CAST", "unused", "ktlint:standard:property-naming", "ktlint:standard:function-naming")
class MultiHandler :
    Consumer<Any>,
    Function<Any, Any>,
    Predicate<Any>,
    Function3<Any, Any, Any, Any> {
    /**
     * Picks the branch each callback method takes, and any value a method does not match falls to
     * that method's else branch. The same kind therefore gives different behaviour in accept and
     * in apply.
     */
    val kind: Int
    /**
     * The expected type depends on kind, and nothing checks it here, so a mismatch surfaces later
     * as a ClassCastException inside the callback.
     */
    val target: Any

    /**
     * Neither argument is validated, so the caller is responsible for pairing each kind with the
     * target type its branches cast to.
     */
    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    /**
     * Reads the application's own manifest metadata once at construction, and kind 2 marks this
     * metadata role.
     */
    constructor(context: Context) {
        kind = 2
        val applicationInfo =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
        // metaData is null when the manifest declares no entries, and the Bundle.EMPTY fallback
        // keeps target a Bundle so getSessionsEnabled can return null instead of failing on the
        // cast.
        target = applicationInfo.metaData ?: Bundle.EMPTY
    }

    override fun accept(t: Any) {
        when (kind) {
            3 -> (target as SwitchExamViewModel).render(t as SwitchExamViewState)
            6 -> {
                // binding!! throws if the dialog's view no longer exists, so this branch depends
                // on being called only while that view is alive.
                val state = t as InputDialogState
                val dialog = target as InputDialogFragment
                val binding = dialog.binding!! as DialogInputBinding
                val submitButton = binding.submitButton
                submitButton.isEnabled = state.submitEnabled
                submitButton.setLoading(state.loading)
                val alertBox = binding.alertBox
                alertBox.setText(state.message)
                // One flag drives both the alert box visibility and the input field's error
                // styling, so they always switch together.
                val showError = state.showError
                alertBox.visibility = if (showError) View.VISIBLE else View.GONE
                val inputField = binding.inputField
                inputField.setShowError(showError)
                // When interactive is false, the dialog cannot be cancelled and every control is
                // disabled, which keeps the user from acting while the state forbids it.
                val interactive = state.interactive
                dialog.isCancelable = interactive
                binding.closeButton.isEnabled = interactive
                binding.cancelButton.isEnabled = interactive
                binding.secondaryButton.isEnabled = interactive
                inputField.isEnabled = interactive
            }
            9 -> {
                // Branches 9 and 11 do the same thing and differ only in the type of holder the
                // activity is read from.
                val activity = (target as LaunchNavigator).activity as LaunchActivity
                activity.navController.navigateUp()
            }
            11 -> {
                val activity = (target as LaunchBackHandler).activity as LaunchActivity
                activity.navController.navigateUp()
            }
            12 -> {
                val state = t as ExamChooserState
                val fragment = target as SwitchExamFragment
                // Both adapters get fresh lists on every render, whichever page is currently
                // showing.
                fragment.examAdapter.submitList(state.exams.items)
                fragment.versionAdapter.submitList(state.versions.items)
                val binding = fragment.binding!! as FragmentExamSwitchBinding
                binding.titleText.setText(state.title)
                binding.iconImage.setImageResource(state.iconRes)
                val continueButton = binding.continueButton
                continueButton.visibility = if (state.continueVisible) View.VISIBLE else View.GONE
                continueButton.isEnabled = state.continueEnabled
                continueButton.setText(state.continueText)
                continueButton.setLoading(state.continueLoading)
                val examList = binding.examList
                val examListVisibility = examList.visibility
                val versionList = binding.versionList
                // Captured before any visibility change, this is true only when neither list is
                // showing yet, and in that case the page is set instantly without sliding.
                val bothListsHidden = examListVisibility == View.GONE && versionList.visibility == View.GONE
                val ordinal = state.page.ordinal
                val root = binding.root
                // Ordinal 0 shows the exam list and ordinal 1 shows the version list; any other
                // ordinal leaves both lists untouched.
                if (ordinal != 0) {
                    // The check on versionList being GONE means repeated renders of the same page
                    // do not restart the slide.
                    if (ordinal == 1 && versionList.visibility == View.GONE) {
                        if (bothListsHidden) {
                            examList.visibility = View.GONE
                            versionList.visibility = View.VISIBLE
                        } else {
                            // On a root 1080 pixels wide, the exam list slides from 0 to -1080
                            // (off to the left) while the version list slides from 1080 to 0.
                            val examListAnimator = ObjectAnimator.ofFloat(
                                examList,
                                "translationX",
                                0.0f,
                                -root.width.toFloat(),
                            )
                            val versionListAnimator = ObjectAnimator.ofFloat(
                                versionList,
                                "translationX",
                                root.width.toFloat(),
                                0.0f,
                            )
                            val animatorSet = AnimatorSet()
                            animatorSet.duration = 250L
                            animatorSet.interpolator = EaseInterpolator(1)
                            // Both listeners receive the binding and are attached before start, so
                            // they observe the whole run of the 250 ms eased animation.
                            animatorSet.addListener(ListVisibilityAnimatorListener(binding, 1))
                            animatorSet.addListener(ListVisibilityAnimatorListener(binding, 0))
                            animatorSet.playTogether(examListAnimator, versionListAnimator)
                            animatorSet.start()
                        }
                    }
                } else if (examList.visibility == View.GONE) {
                    if (bothListsHidden) {
                        versionList.visibility = View.GONE
                        examList.visibility = View.VISIBLE
                    } else {
                        // This is the reverse slide: the exam list comes in from -width to 0 while
                        // the version list leaves from 0 to +width.
                        val examListAnimator = ObjectAnimator.ofFloat(
                            examList,
                            "translationX",
                            -root.width.toFloat(),
                            0.0f,
                        )
                        val versionListAnimator = ObjectAnimator.ofFloat(
                            versionList,
                            "translationX",
                            0.0f,
                            root.width.toFloat(),
                        )
                        val animatorSet = AnimatorSet()
                        animatorSet.duration = 250L
                        animatorSet.interpolator = EaseInterpolator(1)
                        animatorSet.addListener(ListVisibilityAnimatorListener(binding, 5))
                        animatorSet.addListener(ListVisibilityAnimatorListener(binding, 4))
                        animatorSet.playTogether(examListAnimator, versionListAnimator)
                        animatorSet.start()
                    }
                }
                val promo = binding.promo
                val promoContainer: View = promo.container
                // The promo is animated only when the wanted visibility differs from the current
                // one, so steady renders do not fade it again.
                val promoShown = promoContainer.visibility == View.VISIBLE
                val showPromo = state.showPromo
                if (promoShown != showPromo) {
                    val objectAnimator: ObjectAnimator
                    if (showPromo) {
                        // The fade-in runs alpha from 0 to 1 and the fade-out from 1 to 0, each
                        // over 250 ms with a linear curve; the listeners are attached in a
                        // different order in each case.
                        objectAnimator = ObjectAnimator.ofFloat(promoContainer, "alpha", 0.0f, 1.0f)
                        objectAnimator.addListener(ListVisibilityAnimatorListener(binding, 2))
                        objectAnimator.addListener(PageTransitionAnimatorListener(state, binding, 0))
                    } else {
                        objectAnimator = ObjectAnimator.ofFloat(promoContainer, "alpha", 1.0f, 0.0f)
                        objectAnimator.addListener(PageTransitionAnimatorListener(state, binding, 1))
                        objectAnimator.addListener(ListVisibilityAnimatorListener(binding, 3))
                    }
                    objectAnimator.duration = 250L
                    objectAnimator.interpolator = LinearInterpolator()
                    objectAnimator.start()
                }
                // The title and the promo are exclusive, and the title is hidden while the promo
                // is shown.
                binding.titleText.visibility = if (showPromo) View.GONE else View.VISIBLE
                if (showPromo) {
                    // Every render with showPromo true reloads the image from a string resource
                    // through Glide, using fitCenter scaling.
                    val imageUrl = root.context.resources.getString(2132018705)
                    val promoImage = promo.image
                    val options = Glide.with(promoImage).asDrawable().load(imageUrl)
                    (options.fitCenter() as RequestBuilder<*>)
                        .into(promoImage)
                }
                val secondaryButton = binding.secondaryButton
                // The secondary button follows the state's close-button flags and the primary
                // button follows its back-button flags.
                secondaryButton.visibility = if (state.closeButtonIsVisible) View.VISIBLE else View.GONE
                secondaryButton.isEnabled = state.closeButtonIsEnabled
                val primaryButton = binding.primaryButton
                primaryButton.visibility = if (state.backButtonIsVisible) View.VISIBLE else View.GONE
                primaryButton.isEnabled = state.backButtonIsEnabled
                fragment.rowsSelectable = state.selection
            }
            // Kind 13 forwards each event to the view model without changing it.
            13 -> (target as ExamChooserViewModel).onEvent(t as ExamChooserEvent)
            23 -> {
                val state = t as ScoreViewState
                val fragment = target as ScoreFragment
                val binding = fragment.binding!! as FragmentScoreBinding
                val motionLayout = binding.root
                // Badge size and visibility are written into both constraint sets; if only one set
                // were changed, the badge would jump when the MotionLayout moved between states.
                val percentCorrectSet = motionLayout.getConstraintSet(R.id.percentCorrect)
                val dueFlashcardsSet = motionLayout.getConstraintSet(R.id.dueFlashcards)
                val summary = state.summary
                val accentColor = ThemeColors.resolve(motionLayout, summary.accentColorAttr)
                val scoreText = summary.scoreText
                // For a scoreText of "85", the score view and the percent label's content
                // description show "85%", while the percent label's own text stays "85".
                val percentText = scoreText + "%"
                val headerIcon = binding.headerIcon
                val iconRes = summary.iconRes
                UiKit.setIcon(headerIcon, iconRes)
                binding.accentTop.setBackgroundColor(accentColor)
                binding.accentBottom.setBackgroundColor(accentColor)
                binding.titleText.setText(summary.title)
                binding.scoreText.setText(percentText)
                val descriptionText = binding.descriptionText
                val description = summary.description
                descriptionText.setText(description)
                descriptionText.setTextColor(ThemeColors.resolve(motionLayout, summary.descriptionColorAttr))
                val badgeIcon = binding.badgeIcon
                UiKit.setIcon(badgeIcon, iconRes)
                val iconSize = badgeIcon.resources.getDimensionPixelSize(summary.iconSizeRes)
                // The dimension resource is converted to pixels once and applied as the badge size
                // in both sets.
                dueFlashcardsSet.getConstraint(badgeIcon.id).layout.size = iconSize
                percentCorrectSet.getConstraint(badgeIcon.id).layout.size = iconSize
                val badgeId = badgeIcon.id
                val iconVisibility = summary.iconVisibility
                dueFlashcardsSet.setVisibility(badgeId, iconVisibility)
                percentCorrectSet.setVisibility(badgeIcon.id, iconVisibility)
                binding.descriptionContainer.contentDescription = description
                val gauge = binding.gauge
                val gaugeProgress = summary.gaugeProgress
                // The gauge animates through start, progress and end values taken from the
                // summary.
                gauge.animateProgress(summary.gaugeStart, gaugeProgress, summary.gaugeEnd)
                gauge.setDotPercentage(summary.dotPercentage)
                gauge.dotFillPaint.setColor(ThemeColors.resolve(gauge, summary.dotFillColorAttr))
                gauge.dotStrokePaint.setColor(ThemeColors.resolve(gauge, summary.dotStrokeColorAttr))
                // invalidate is needed because changing the paint colours alone does not trigger a
                // redraw of the gauge.
                gauge.invalidate()
                val percentLabel = binding.percentText
                percentLabel.setText(scoreText)
                percentLabel.contentDescription = percentText
                val firstStat = summary.firstStat
                binding.firstStatValue.setText(firstStat.text)
                binding.firstStatContainer.contentDescription = firstStat.contentDescription
                val secondStat = summary.secondStat
                binding.secondStatValue.setText(secondStat.text)
                binding.secondStatContainer.contentDescription = secondStat.contentDescription
                // The list is submitted last, after every header view has been filled.
                fragment.adapter.submitList(state.items)
            }
            else -> {
                // Every kind without its own case above, including the metadata kind 2, lands here
                // and must receive ChoosePlanParams with a ChoosePlanLauncher target.
                val params = t as ChoosePlanParams
                (target as ChoosePlanLauncher).showChoosePlan(params)
            }
        }
    }

    override fun apply(s: Any): Any {
        when (kind) {
            7 -> {
                val error = s as Throwable
                // Kind 7 turns a Throwable into an InputDialogError whose text ErrorText builds
                // from a localized message and the error.
                val message = (target as InputDialogViewModel).context.getString(2132018031)
                val description = ErrorText.describe(message, error)
                return InputDialogError(description)
            }
            else -> {
                // Every kind other than 7 expects exactly two values, which are passed in order to
                // the target BiFunction; an array of size 3, for example, throws
                // IllegalArgumentException with that size in the message.
                val values = s as Array<Any?>
                if (values.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
                }
                return (target as BiFunction<Any?, Any?, Any>).apply(values[0], values[1])
            }
        }
    }

    override fun apply(
        bundle: Any,
        examData: Any,
        templateBaseFontSize: Any,
    ): Any {
        // The result is a Boolean boxed as Any, and it is false unless one of the branches below
        // sets it.
        var shouldNotify = false
        val appBundle = bundle as AppBundle
        val data = examData as SelectedExamData.ExamData
        val key = data.compositeKey
        // The GUID comparison ignores case, so "ABC" and "abc" count as the same exam.
        val filteredExams = (appBundle.exams as Iterable<ExamMetadata>).filter {
            it.compositeKey.examGuid.equals(key.examGuid, ignoreCase = true)
        }
        // maxByOrNull keeps the first exam with the highest major version and returns null when
        // the filtered list is empty.
        val num = filteredExams.maxByOrNull {
            it.compositeKey.version.major
        }
        // If no exam in the bundle shares the GUID, the method returns false.
        if (num != null) {
            val useCase = target as ExamUpdateCheck
            val examPreferences = useCase.examPreferences
            val examGuid = key.examGuid
            var version: ExamVersion? = null
            // A stored version is read only when a current exam key exists, and that key's version
            // string is the default when nothing has been saved for this GUID.
            val highestViewedVersion = examPreferences.currentExamKey()
            if (highestViewedVersion != null) {
                val versionStr = examPreferences.sharedPreferences.getString(
                    examGuid + "-HighestExamVersionSeen",
                    highestViewedVersion.version.toString(),
                )!!
                // The string is expected in the form "major.minor.patch"; for example, "3.1.0"
                // becomes ExamVersion(3, 1, 0).
                val parts = versionStr.split('.')
                version = ExamVersion(
                    parts[0].toInt(),
                    parts[1].toInt(),
                    parts[2].toInt(),
                )
            }
            val latestKey = num.compositeKey
            // Nothing is announced when the selected key is already the latest. Otherwise the
            // method notifies when there is no stored version or the stored major is lower: stored
            // 2.x against latest 3.0 gives true, while stored 3.x against latest 3.2 gives false.
            if (key != latestKey) {
                if (version != null) {
                    if (version.major < latestKey.version.major) {
                        shouldNotify = true
                    }
                } else {
                    shouldNotify = true
                }
            }
        }
        return shouldNotify
    }

    fun getSessionsEnabled(): Boolean? {
        val bundle = target as Bundle
        // Returning null rather than false keeps an absent key distinct from an explicit false
        // value.
        return if (bundle.containsKey("firebase_sessions_enabled")) {
            bundle.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    override fun test(t: Any): Boolean {
        // The argument plays no part, and the result is whatever canSubmit returns at the moment
        // test is called.
        return (target as UpdatePasswordFragment).canSubmit
    }

}
