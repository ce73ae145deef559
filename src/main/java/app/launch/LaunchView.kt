package app.launch

/** The launch screen as its receiver sees it: LaunchActivity, which hosts the navigation. */
interface LaunchView
