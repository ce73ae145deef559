/*
 * Builds view models with a strategy fixed at construction by kind, and reads injector in a
 * different shape for each kind. Kind 1 creates a fresh ViewModelComponent per call and gets the
 * instance either from a provider map or from an assisted factory through a creation callback. The
 * injector is cast only inside create, so a kind that does not match its injector fails there with
 * ClassCastException rather than when the factory is built.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.e0_2
import androidx.lifecycle.l0_2
import app.activity.ComponentActivity
import app.collect.AssistedFactories
import app.collect.Preconditions
import app.component.ComponentHolder
import app.context.Contexts
import app.di.AppComponent
import app.di.RetainedComponent
import app.di.ViewModelComponent
import app.entrypoint.EntryPointLookup
import app.hilt.ViewModelEntryPoint
import app.hilt.ViewModelKeys
import app.hilt.ViewModelLifecycle
import app.holder.ExtrasHolder
import app.maps.MapBuilder
import app.provider.Provider
import app.reflect.ClassNames
import app.retained.AppEntryPoint
import app.retained.RetainedViewModel
import java.io.Closeable

/**
 * Creates view models in one of three ways, chosen by [kind]: 0 looks the class up in the
 * initializers held by [injector], 1 resolves it through the Hilt view model maps of the components
 * held by [injector], any other value builds a [RetainedViewModel] for the activity in [injector].
 */
public class ViewModelFactory(
    public val kind: Int,
    public val injector: Any,
) : l0_2 {
    /**
     * Binds an initializer array to kind 0, with the array stored as the injector.
     */
    public constructor(initializers: Array<ViewModelInitializer<*>>) : this(0, initializers)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T {
        when (kind) {
            0 -> {
                val modelKClass = modelClass.kotlin
                // The array is copied before the search, and the first entry whose clazz equals
                // the requested class wins, so later duplicates are never used.
                val initializer =
                    (injector as Array<ViewModelInitializer<*>>)
                        .copyOf()
                        .firstOrNull { it.clazz == modelKClass }
                val viewModel =
                    if (initializer != null) initializer.initializer.invoke(extras) as ViewModel? else null
                // Both a missing initializer and one that returns null end in
                // IllegalArgumentException naming the class.
                return viewModel as T?
                    ?: throw IllegalArgumentException("No initializer set for given class ${ClassNames.nameOf(modelKClass)}")
            }
            1 -> {
                val lifecycle = ViewModelLifecycle()
                val entryPointClass = ViewModelEntryPoint::class.java
                val savedStateHandle = e0_2.d(extras)
                // Each cast below throws if the holder stores a component of another type.
                val holder = injector as ComponentHolder
                val retainedComponent = holder.retainedComponent as RetainedComponent
                val appComponent = holder.appComponent as AppComponent
                val component = ViewModelComponent(appComponent, retainedComponent, savedStateHandle)
                val entryPoint = EntryPointLookup.get(entryPointClass, component) as ViewModelComponent
                // The 28 given to checkSize and MapBuilder matches the 28 entries put below.
                Preconditions.checkSize(28, "expectedSize")
                val builder = MapBuilder(28, 15)
                builder.put("i9.v", entryPoint.i9_vProvider)
                builder.put("j9.m", entryPoint.j9_mProvider)
                builder.put("T8.s", entryPoint.T8_sProvider)
                builder.put("F9.D", entryPoint.F9_DProvider)
                builder.put("J8.r", entryPoint.J8_rProvider)
                builder.put("l9.F", entryPoint.l9_FProvider)
                builder.put("com.cyriro.android.review.filtersheet.c", entryPoint.filterSheetProvider)
                builder.put("K8.m", entryPoint.K8_mProvider)
                builder.put("G9.I", entryPoint.G9_IProvider)
                builder.put("H9.h", entryPoint.H9_hProvider)
                builder.put("o9.s", entryPoint.o9_sProvider)
                builder.put("L8.y", entryPoint.L8_yProvider)
                builder.put("M8.x", entryPoint.M8_xProvider)
                builder.put("I9.L", entryPoint.I9_LProvider)
                builder.put("N8.r", entryPoint.N8_rProvider)
                builder.put("b9.Y", entryPoint.b9_YProvider)
                builder.put("p9.t", entryPoint.p9_tProvider)
                builder.put("d9.I", entryPoint.d9_IProvider)
                builder.put("P8.D", entryPoint.P8_DProvider)
                builder.put("O8.I", entryPoint.O8_IProvider)
                builder.put("g9.m0", entryPoint.g9_m0Provider)
                builder.put("y9.c0", entryPoint.y9_c0Provider)
                builder.put("s9.M", entryPoint.s9_MProvider)
                builder.put("D9.I", entryPoint.D9_IProvider)
                builder.put("t9.z", entryPoint.t9_zProvider)
                builder.put("J9.v0", entryPoint.J9_v0Provider)
                builder.put("v9.A", entryPoint.v9_AProvider)
                builder.put("V8.k", entryPoint.V8_kProvider)
                // The lookup uses the Java binary name of modelClass, so a key must equal
                // Class.name exactly; any other class gets a null provider.
                val provider = builder.build()[modelClass.name] as Provider?
                val creationCallback = extras.get(ViewModelKeys.creationCallbackKey) as ((Any?) -> Any?)?
                EntryPointLookup.get(ViewModelEntryPoint::class.java, component)
                // Only one of the provider map and the assisted factory map may know the class;
                // the branches below reject every other combination.
                val assistedFactory = AssistedFactories.byClass[modelClass]
                val viewModel: ViewModel
                // Without an assisted factory, a creation callback is an error and a provider is
                // required; for example, a class missing from both maps with no callback fails at
                // the second check.
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException(
                            "Found creation callback but class " + modelClass.name +
                                " does not have an assisted factory specified in @HiltViewModel.",
                        )
                    }
                    if (provider == null) {
                        throw IllegalStateException(
                            "Expected the @HiltViewModel-annotated class " + modelClass.name +
                                " to be available in the multi-binding of @HiltViewModelMap but none was found.",
                        )
                    }
                    viewModel = provider.get() as ViewModel
                } else {
                    // With an assisted factory, the class must be absent from the provider map and
                    // a callback must be present; the callback receives the factory, and its
                    // result becomes the view model.
                    if (provider != null) {
                        throw AssertionError(
                            "Found the @HiltViewModel-annotated class " + modelClass.name +
                                " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.",
                        )
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException(
                            "Found @HiltViewModel-annotated class " + modelClass.name +
                                " using @AssistedInject but no creation callback was provided in CreationExtras.",
                        )
                    }
                    viewModel = creationCallback.invoke(assistedFactory) as ViewModel
                }
                // The view model closes this Closeable when it is cleared, which clears the
                // lifecycle created for this call.
                viewModel.addCloseable(Closeable(lifecycle::clear))
                return viewModel as T
            }
            else -> {
                // Each call wraps the extras in a new holder and builds a new RetainedComponent,
                // so each RetainedViewModel gets its own retained component.
                val holder = ExtrasHolder()
                holder.extras = extras
                // The app component is reached through the application of the activity's
                // applicationContext, not through the activity itself.
                val appComponent =
                    (
                        EntryPointLookup.get(
                            AppEntryPoint::class.java,
                            Contexts.application((injector as ComponentActivity).applicationContext),
                        ) as AppComponent
                    ).appComponent
                val retainedComponent = RetainedComponent(appComponent)
                return RetainedViewModel(retainedComponent, holder) as T
            }
        }
    }
}
