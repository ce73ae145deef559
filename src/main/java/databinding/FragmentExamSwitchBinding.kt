package databinding

import app.binding.ConstraintButtonsBinding

/** The switch-exam sheet's binding. */
typealias FragmentExamSwitchBinding = ConstraintButtonsBinding
