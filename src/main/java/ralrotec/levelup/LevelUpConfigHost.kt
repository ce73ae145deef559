package ralrotec.levelup

/** The activity that hosts the Level-Up config sheet and navigates for it. */
typealias LevelUpConfigHost = NavigationHost
