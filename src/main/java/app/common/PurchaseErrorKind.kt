package app.common

/** Why a purchase or a restore ended without unlocking. */
enum class PurchaseErrorKind { BILLING_UNAVAILABLE, NO_PURCHASE, NOTHING_TO_RESTORE }
