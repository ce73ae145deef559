package com.cyriro.android.widget

import B5.n_2
import B5.u_2
import R5.PhotoImageView
import aa.QuestionImagePhotoViewInjector
import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.launch2.ViewComponentHolder
import ua.ComponentProvider

class QuestionImagePhotoView(context: Context, attrs: AttributeSet?) : PhotoImageView(context, attrs), ComponentProvider {

  /**
   * Created lazily, on the first generatedComponent call.
   */
  private val component: ViewComponentHolder by lazy { ViewComponentHolder(this) }
  private var injected = false

  /**
   * The flag guards against injecting twice. Edit mode is skipped because injection runs through
   * the component.
   */
  init {
    // Only inject when not in edit mode.
    if (!isInEditMode && !injected) {
      injected = true
      (generatedComponent() as QuestionImagePhotoViewInjector)
    }
  }

  override fun generatedComponent(): Any {
    return component.generatedComponent()
  }

  fun setImageUrl(url: String) {
    // The URL is passed to Glide unchanged, and Glide loads the result into this view.
    val request = Glide.with(this).asDrawable().load(url)
    (request.j(n_2.b, u_2(), true) as RequestBuilder<*>).into(this)
  }
}
