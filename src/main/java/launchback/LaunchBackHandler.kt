package launchback

import navigation.NavigationObserver

/** A screen whose back press navigates up in its activity's graph: the one type for it is [NavigationObserver]. */
typealias LaunchBackHandler = NavigationObserver
