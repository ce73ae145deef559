package tracking

/** The analytics client under the name the settings screens use. */
typealias Analytics = app.analytics.Analytics
