/*
 * Exposes the fragment's isActive flag as a read-write isUserInteractionEnabled property; reads
 * and writes go straight through to isActive.
 */
package app.updatepassword

import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment

/** Whether the form takes input: the screen's isActive, set by each render. */
var UpdatePasswordFragment.isUserInteractionEnabled: Boolean
    get() = isActive
    set(value) {
        isActive = value
    }
