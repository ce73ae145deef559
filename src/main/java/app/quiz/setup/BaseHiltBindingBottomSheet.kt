package app.quiz.setup

/**
 * The weakest-subject sheet's base under the name the sheet uses: the Hilt base that injects its
 * analytics, on the set-up sheets' base (binding, result callbacks).
 */
typealias BaseHiltBindingBottomSheet<VB> = BaseHiltBindingFragmentC<VB>
