package vn.misavel.reactnativerootviewbackground;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/** The TurboModule spec base of the root view background module. */
public abstract class NativeRootViewBackgroundSpec extends ReactContextBaseJavaModule
    implements TurboModule {
  /**
   * Subclasses must pass the React application context; this spec keeps no state of its own.
   */
  public NativeRootViewBackgroundSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }
}
