/*
 * Binding bottom sheet base holding the primary and secondary action callbacks that
 * RalroTecBottomSheetController assigns.
 */
package app.quiz.setup;

import app.base.BindingBottomSheet;
import androidx.viewbinding.ViewBinding;

public abstract class BaseRalroTecBottomSheet<VB extends ViewBinding> extends BindingBottomSheet<VB> {
    public ExamDataState onPrimaryAction;
    public ExamDataState onSecondaryAction;
}
