package app.sdk.info

import android.os.Build
import java.util.Locale

/**
 * Provides device metadata from the build and the default locale.
 */
class AndroidDeviceInfo : DeviceInfoProvider {
    override val model: String get() = Build.MODEL
    override val manufacturer: String get() = Build.MANUFACTURER
    override val sdkVersion: Int get() = Build.VERSION.SDK_INT
    /**
     * The tag is read on every access, so changes to the default locale show up, for example
     * "en-US".
     */
    override val languageTag: String get() = Locale.getDefault().toLanguageTag()
}
