/*
 * Answers Hilt's view-model factory. factoryFactory pairs the KEYS set with a Builder, Hilt builds
 * one component per requested view model, and getHiltViewModelMap looks up the class name to get a
 * provider. A class named in KEYS is built from this map; any other class goes to the delegate
 * factory the fragment supplies.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import ralrotec.levelup.LevelUpConfigViewModel

/**
 * Hilt's view-model component, written out: the view models Hilt's factory builds for the Hilt
 * fragments (Hilt's `DefaultViewModelFactories`), by class name. Only the Level-Up config's
 * [LevelUpConfigViewModel] is one; the other fragments' view models come from their own factories.
 */
class HiltViewModelComponent(private val applicationComponent: ApplicationComponentImpl) :
    ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Each get() builds a new view model over the application component's repository and
     * resources. Keeping it across configuration changes is left to the ViewModelStore.
     */
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = mapOf(
        LevelUpConfigViewModel::class.java.name to Provider {
            LevelUpConfigViewModel(applicationComponent.accountRepository.get(), applicationComponent.resources.get())
        },
    )

    /** Builds one component per view model; the handle and the lifecycle are not used by its view models. */
    class Builder(private val applicationComponent: ApplicationComponentImpl) : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        override fun build(): ViewModelComponent = HiltViewModelComponent(applicationComponent)
    }

    companion object {
        /** The names of the view models in [getHiltViewModelMap] (Hilt's key set). */
        val KEYS: Set<String> = setOf(LevelUpConfigViewModel::class.java.name)

        /**
         * KEYS and the map must name the same classes. A name in KEYS but missing from the map
         * makes Hilt's factory fail when that class is requested.
         */
        fun factoryFactory(applicationComponent: ApplicationComponentImpl): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(KEYS, Builder(applicationComponent))
    }
}
