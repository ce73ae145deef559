package app.theme

/** The app's theme util, under the name the settings tab's view model gives it. */
typealias VpnInput = util.DeviceThemeUtil
