package extraone

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import ir.dorralor.updatebundle.RNUpdateModule

/**
 * Adds the update module that MainActivity looks up in the React context.
 */
class ExtraPackageOne : ReactPackage {
  /**
   * Makes a fresh RNUpdateModule for each React context this package is given.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(RNUpdateModule(reactContext))
}
