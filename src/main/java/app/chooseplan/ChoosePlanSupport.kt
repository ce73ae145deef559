/*
 * Extension shims that give the choose-plan code the names it reads, each one forwarding straight
 * to a member of the account repository, the exam preferences, the analytics object, the purchase
 * error or the flow view model, with no logic or caching of its own.
 */
package app.chooseplan

import app.account.AccountRepository
import app.account.SelectedExamPreferences
import app.analytics.Analytics
import app.common.PurchaseErrorKind
import app.purchase.PurchaseError
import app.ui.base.FlowViewModel
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser

// The names ChoosePlanViewModel reads, pointed at the account layer and the view-model base.

/** The current state of the view model. */
internal fun <S : Any> FlowViewModel<S, *, *>.state(): S = latest

/**
 * The result is nullable, so callers must handle the case where no metadata is present.
 */
internal fun AccountRepository.examMetadata(): ExamMetadata? = getExamMetadata()

/** The account whose exam and user go with analytics events. */
internal val Analytics.properties: AccountRepository get() = client

internal val AccountRepository.examDataStore: SelectedExamPreferences get() = selectedExamData

internal val AccountRepository.currentUser: ParseUser? get() = user

internal fun SelectedExamPreferences.selectedExamData(): ExamData? = current()

/** The error kind of a failed purchase. */
internal val PurchaseError.error: PurchaseErrorKind get() = purchaseError
