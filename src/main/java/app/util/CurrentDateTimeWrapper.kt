package app.util

/** The device clock under this package's name: one class, [app.core.CurrentDateTimeWrapper]. */
typealias CurrentDateTimeWrapper = app.core.CurrentDateTimeWrapper
