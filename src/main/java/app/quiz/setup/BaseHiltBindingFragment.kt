package app.quiz.setup

/**
 * The question-count sheet's base under the name the sheet uses: the Hilt base that injects its
 * analytics, on the set-up sheets' base (binding, result callbacks).
 */
typealias BaseHiltBindingFragment<VB> = BaseHiltBindingFragmentB<VB>
