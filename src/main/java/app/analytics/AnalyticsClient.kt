package app.analytics

/** The analytics client a view model tracks screens and events with. */
typealias AnalyticsClient = Analytics
