package preferences

/** The app's theme: the device's, dark or light. */
enum class DisplayPreference { AUTO, DARK_MODE, LIGHT_MODE }
