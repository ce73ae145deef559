package app.chooseplan

import app.base.BaseDialogFragment

/**
 * The plan sheet, shown by ChoosePlanLauncher with its ChoosePlanParams under "Params". Its screen
 * (the comparison table and plans of ChoosePlanViewModel) is the choose-plan screen's own.
 */
class ChoosePlanFragment : BaseDialogFragment()
