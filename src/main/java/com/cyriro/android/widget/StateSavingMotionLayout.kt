/*
 * Keeps a MotionLayout's transition progress across instance-state saving and across detaching
 * from and reattaching to a window. onSaveInstanceState wraps the parent state and the current
 * progress in a SaveState, which writes both to a Parcel in a fixed order. onRestoreInstanceState
 * unwraps them, hands the parent state back to MotionLayout and reapplies the progress.
 * savedProgress is the shared field that carries the value from detach, or from restore, to the
 * next attach.
 */
package com.cyriro.android.widget

import aa.AccountRepository

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children

class StateSavingMotionLayout : MotionLayout{
  private var savedProgress: Float = 0f
  private val accessibilityDelegate = AccountRepository(0, this)

    constructor(context: Context,arguments:AttributeSet?):super(context,arguments,0)

  /**
   * Progress is read at save time, so the value stored is what the transition shows now, for
   * example 0.5 when halfway through.
   */
  override fun onSaveInstanceState(): Parcelable? {
    return SaveState(super.onSaveInstanceState(), progress)
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    if (state !is SaveState) return

    super.onRestoreInstanceState(state.superState)
    savedProgress = state.progress
    progress = savedProgress
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Runs after super so that a value stored on detach or on restore is applied again once the
    // view is attached.
    progress = savedProgress
  }

  override fun onDetachedFromWindow() {
    // Captured before super so that the value read is the one still in effect while attached.
    savedProgress = progress
    super.onDetachedFromWindow()

  }

  /**
   * Enables or disables accessibility scrolling.
   */
  fun setAccessibleScrollingEnabled(enabled: Boolean) {
    // Every current child gets the same delegate instance, and disabling clears it back to null;
    // children added after this call are not touched.
    if (enabled) {
      for (child in children) {
        (child as View).setAccessibilityDelegate(accessibilityDelegate)
      }
    } else {
      for (child in children) {
        (child as View).setAccessibilityDelegate(null)
      }
    }
  }


  class SaveState : Parcelable {
    val superState: Parcelable?
    val progress: Float

    constructor(superState: Parcelable?, progress: Float) {
      this.superState = superState
      this.progress = progress
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      // The parent state is written first and the progress second; createFromParcel reads them in
      // the same order, so the two must stay in step.
      out.writeParcelable(superState, flags)
      out.writeFloat(progress)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SaveState> = object : Parcelable.Creator<SaveState> {
        override fun createFromParcel(source: Parcel): SaveState {
          return SaveState(source.readParcelable(SaveState::class.java.classLoader), source.readFloat())
        }

        override fun newArray(size: Int): Array<SaveState?> {
          return arrayOfNulls(size)
        }
      }
    }

  }
}
