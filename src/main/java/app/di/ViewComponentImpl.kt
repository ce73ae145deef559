/*
 * Gives Hilt views a component that injects nothing: the builder ignores the view it receives and
 * returns itself, and each build() makes a new empty ViewComponentImpl.
 */
package app.di

import aa.QuestionImagePhotoViewInjector
import android.view.View
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.internal.GeneratedComponent

/** The component of one Hilt view (the question image view); such views inject nothing. */
class ViewComponentImpl : ViewComponent, QuestionImagePhotoViewInjector, GeneratedComponent

/** Builds a [ViewComponentImpl] for each Hilt view the activity's layouts inflate. */
class ViewComponentBuilderImpl : ViewComponentBuilder {
    override fun view(view: View): ViewComponentBuilder = this

    override fun build(): ViewComponent = ViewComponentImpl()
}
