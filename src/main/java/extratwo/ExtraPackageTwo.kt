package extratwo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * The second extra package; it adds no native module.
 */
class ExtraPackageTwo : ReactPackage {
  /**
   * Contributes nothing, yet the host must still list it after the first extra package.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      emptyList()
}
