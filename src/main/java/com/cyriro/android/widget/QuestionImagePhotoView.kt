/*
 * A zoomable image view that loads a picture from a URL with Glide, scaled to fit the view. It
 * takes part in Hilt's view component scheme through a lazily built ViewComponentManager.
 */
package com.cyriro.android.widget

import aa.QuestionImagePhotoViewInjector
import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.jsibbold.zoomage.ZoomageView
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

class QuestionImagePhotoView(context: Context, attrs: AttributeSet?) : ZoomageView(context, attrs), GeneratedComponentManager<Any> {

  private val component: ViewComponentManager by lazy { ViewComponentManager(this, false) }
  private var injected = false

  init {
    // Only inject when not in edit mode.
    if (!isInEditMode && !injected) {
      // Set before the component is resolved, so the lookup in init happens at most once per
      // instance.
      injected = true
      (generatedComponent() as QuestionImagePhotoViewInjector)
    }
  }

  override fun generatedComponent(): Any {
    return component.generatedComponent()
  }

  fun setImageUrl(url: String) {
    val request = Glide.with(this).asDrawable().load(url)
    (request.fitCenter() as RequestBuilder<*>).into(this)
  }
}
