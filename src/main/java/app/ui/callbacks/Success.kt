/*
 * ExamBundleSuccess subtype that carries an AppBundle.
 */
package app.ui.callbacks

import com.cyriro.android.api.common.AppBundle

data class Success(
  val bundle: AppBundle
) : ExamBundleSuccess()
