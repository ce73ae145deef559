// Stand-in for Play Billing's Purchase (Play Billing is not served): only the members the app
// reads. Nothing in the app makes one; only a test's own call does.
package com.android.billingclient.api

class Purchase(
    val products: List<String>,
    val purchaseToken: String,
    /** The store's purchase record, as the store would send it; sent on to verification. */
    val originalJson: String = "{\"productIds\":[${products.joinToString(",") { "\"$it\"" }}],\"purchaseToken\":\"$purchaseToken\"}",
    val signature: String = "",
)
