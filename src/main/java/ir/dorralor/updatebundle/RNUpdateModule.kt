package ir.dorralor.updatebundle

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The update module of the React Native side; it keeps the listener that the activity sets on it.
 */
class RNUpdateModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /** Implemented by the activity that the module is bound to. */
  interface Listener

  var listener: Listener? = null
    private set

  override fun getName(): String = "RNUpdateModule"

  /**
   * The only way to set the listener from outside, since the property setter is private.
   */
  fun setListener(listener: Listener) {
    this.listener = listener
  }
}
