/*
 * Pairs a view model class with the function that builds it from extras.
 */
package app.viewmodel

import kotlin.reflect.KClass

public class ViewModelInitializer<out T : Any> constructor(
    public val clazz: KClass<T>,
    public val initializer: (CreationExtras) -> T,
)
