/*
 * Builds the Moshi instance used for API JSON.
 */
package com.cyriro.android.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import model.QuestionType
import java.time.LocalDateTime

/**
 * The app's Moshi: the generated adapters in this package are found by name; model classes
 * without one are read by reflection; unknown question types read as UNKNOWN.
 */
object ApiMoshi {
    /**
     * Adapters added first take precedence, and addLast puts the reflective factory behind all
     * others, built-ins included. nullSafe lets a JSON null read as null, and create returns a new
     * Moshi on each call.
     */
    fun create(): Moshi = Moshi.Builder()
        .add(LocalDateTime::class.java, LocalDateTimeJsonAdapter())
        .add(QuestionType::class.java,
            EnumJsonAdapter.create(QuestionType::class.java).withUnknownFallback(QuestionType.UNKNOWN).nullSafe())
        .addLast(KotlinJsonAdapterFactory())
        .build()
}
