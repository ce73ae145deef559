/*
 * Gathers the choose-plan screen's next steps under one sealed type: plain steps are shared
 * objects, and the warning is a data class, so warnings with equal isOnboarding compare equal.
 */
package app.purchase

/**
 * What the choose-plan screen does next. The effects that carry data are the top-level classes
 * of this package, also reachable under the nested names the view model uses.
 */
sealed class UiEffect {
    object NoOp : UiEffect()
    object ShowHome : UiEffect()
    object ShowUpgrade : UiEffect()
    object ShowUnlockSuccess : UiEffect()
    data class ShowUnlimitedAccessWarning(val isOnboarding: Boolean) : UiEffect()

    typealias ShowVerificationFailed = app.purchase.ShowVerificationFailed
    typealias ShowPurchaseErrorAlert = app.purchase.ShowPurchaseErrorAlert
}
