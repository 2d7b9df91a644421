/*
 * Sets up the process-wide React Native runtime and the WebEngage SDK. The anonymous
 * DefaultReactNativeHost supplies the native package list, the JS entry module and the
 * architecture flags. reactHost builds the default host from it, and MainActivity reads that host
 * through a cast of applicationContext. onCreate configures WebEngage push display, registers its
 * lifecycle callbacks and turns off right-to-left layout, and only then loads React Native.
 */
package ir.dorralor

import android.app.Application
import androidx.core.content.ContextCompat
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.PackageList
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.webengage.WebengageBridge
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks
import com.webengage.sdk.android.WebEngageConfig
import extraone.ExtraPackageOne
import extratwo.ExtraPackageTwo

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> {
          // Autolinked packages come first, and the two extra packages are appended after them.
          val packages = PackageList(this).packages
          packages.add(ExtraPackageOne())
          packages.add(ExtraPackageTwo())
          return packages
        }

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = true
        override val isHermesEnabled: Boolean = true
      }

  override val reactHost: ReactHost
    get() = getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    WebengageBridge.getInstance()
    val webEngageConfig =
        WebEngageConfig.Builder()
            .setWebEngageKey("YOUR_WEBENGAGE_KEY")
            .setAutoGCMRegistrationFlag(false)
            .setDebugMode(false)
            .setPushSmallIcon(R.drawable.pushIcon)
            .setPushAccentColor(ContextCompat.getColor(this, R.color.pushAccent))
            .build()
    registerActivityLifecycleCallbacks(WebEngageActivityLifeCycleCallbacks(this, webEngageConfig))
    // Together these calls keep layouts left-to-right whatever the device locale.
    I18nUtil.instance.allowRTL(applicationContext, false)
    I18nUtil.instance.forceRTL(applicationContext, false)
    // Runs last so React Native starts only after WebEngage and the RTL settings are in place.
    loadReactNative(this)
  }
}
