package launchnav

import navigation.NavigationObserver

/** A screen that navigates up in its activity's graph: the one type for it is [NavigationObserver]. */
typealias LaunchNavigator = NavigationObserver
