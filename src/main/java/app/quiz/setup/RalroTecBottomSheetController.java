/*
 * Manages the single quiz-setup bottom sheet shown through the given FragmentManager. The
 * constructor reattaches action callbacks to a sheet restored under the shared tag, and
 * showConfigSheet dismisses any current sheet, builds the fragment that matches the
 * ConfigSheetParams, wires both callbacks and shows it. Each callback is an ExamDataState holding
 * this controller and an index, 0 for primary and 1 for secondary. The constructor creates two
 * EventChannel objects, each exposed through two fields.
 */
package app.quiz.setup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams;

import kotlin.NoWhenBranchMatchedException;

import app.byoquiz.ByoRalroTecFragment;
import app.events.EventChannel;
import ralrotec.levelup.LevelUpConfigFragment;
import app.mockexam.MockExamOnboardingFragment;
import app.rx.ConfigSheetParams;
import kotlin.Pair;
import androidx.core.os.BundleKt;

/**
 * Shows at most one quiz-config bottom sheet, under the tag "RalroTecBottomSheet". It wires the
 * sheet's primary and secondary actions back to this controller.
 */
public final class RalroTecBottomSheetController {
    /**
     * configEvents and configEventsView are the same EventChannel object.
     */
    public final EventChannel configEvents;
    public final EventChannel configEventsView;

    /**
     * Null when no sheet was found or shown; replaced by every successful showConfigSheet call.
     */
    public BaseRalroTecBottomSheet currentSheet;

    /**
     * dismissEvents and dismissEventsView likewise refer to one channel.
     */
    public final EventChannel dismissEvents;
    public final EventChannel dismissEventsView;
    public final FragmentManager fragmentManager;
    public RalroTecBottomSheetController(FragmentManager fragmentManager) {
        BaseRalroTecBottomSheet sheet;
        EventChannel channel;
        this.fragmentManager = fragmentManager;
        channel = new EventChannel();
        this.configEvents = channel;
        this.configEventsView = channel;
        channel = new EventChannel();
        this.dismissEvents = channel;
        this.dismissEventsView = channel;
        // Reconnect callbacks to a sheet the fragment manager restored.
        Fragment fragment = fragmentManager.findFragmentByTag("RalroTecBottomSheet");
        // Any other fragment under the tag, or none at all, leaves currentSheet null.
        if (fragment instanceof BaseRalroTecBottomSheet) {
            sheet = (BaseRalroTecBottomSheet) fragment;
        } else {
            sheet = null;
        }
        if (sheet != null) {
            // Index 0 is the primary action and 1 the secondary, the same pairing showConfigSheet
            // uses.
            ExamDataState primaryAction = new ExamDataState(this, 0);
            ExamDataState secondaryAction = new ExamDataState(this, 1);
            sheet.onPrimaryAction = primaryAction;
            sheet.onSecondaryAction = secondaryAction;
        }
        this.currentSheet = sheet;
    }

    public final void showConfigSheet(ConfigSheetParams configParams) {
        if (this.currentSheet != null) {
            // Dismissing first keeps at most one sheet under the tag once the new one is shown.
            this.currentSheet.dismiss();
        }
        BaseRalroTecBottomSheet sheet;
        // Field-less params are matched by equals against their shared instance; params that carry
        // data are matched by type.
        if (configParams.equals(TimedRalroTecParams.instance)) {
            sheet = new QuestionCountFragment();
        } else if (configParams instanceof RalroTecBottomSheetParams.MissedQuestionsRalroTecParams) {
            MissedQuestionsRalroTecBottomSheet missedQuestionsSheet = new MissedQuestionsRalroTecBottomSheet();
            // The params object goes into the arguments under "ConfigParams", so a recreated sheet
            // still has it.
            missedQuestionsSheet.setArguments(BundleKt.bundleOf(new Pair[]{new Pair("ConfigParams", (RalroTecBottomSheetParams.MissedQuestionsRalroTecParams) configParams)}));
            sheet = missedQuestionsSheet;
        } else if (configParams instanceof RalroTecBottomSheetParams.WeakestSubjectRalroTecParams) {
            WeakestSubjectRalroTecFragment weakestSubjectSheet = new WeakestSubjectRalroTecFragment();
            weakestSubjectSheet.setArguments(BundleKt.bundleOf(new Pair[]{new Pair("ConfigParams", (RalroTecBottomSheetParams.WeakestSubjectRalroTecParams) configParams)}));
            sheet = weakestSubjectSheet;
        } else if (configParams.equals(ByoRalroTecParams.instance)) {
            sheet = new ByoRalroTecFragment();
        } else if (configParams.equals(MockExamOnboardingParams.instance)) {
            sheet = new MockExamOnboardingFragment();
        } else if (configParams instanceof LevelUpConfigParams) {
            LevelUpConfigFragment levelUpConfigSheet = new LevelUpConfigFragment();
            // Only the flag is passed: LevelUpConfigParams(true) gives a LevelUpConfigFragment
            // whose arguments hold FromQuizResults=true.
            levelUpConfigSheet.setArguments(BundleKt.bundleOf(new Pair[]{new Pair("FromQuizResults", Boolean.valueOf(((LevelUpConfigParams) configParams).fromQuizResults))}));
            sheet = levelUpConfigSheet;
        } else {
            // Any other ConfigSheetParams subtype ends here, with no sheet shown and currentSheet
            // unchanged.
            throw new NoWhenBranchMatchedException();
        }

        ExamDataState primaryAction = new ExamDataState(this, 0);
        ExamDataState secondaryAction = new ExamDataState(this, 1);
        // Callbacks are set before show so they are in place before the sheet's lifecycle begins.
        sheet.onPrimaryAction = primaryAction;
        sheet.onSecondaryAction = secondaryAction;
        // The constructor looks for this same tag, which is how a restored sheet gets its
        // callbacks again.
        sheet.show(fragmentManager, "RalroTecBottomSheet");
        this.currentSheet = sheet;
    }
}
