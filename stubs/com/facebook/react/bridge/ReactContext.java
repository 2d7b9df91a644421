// Stand-in for React Native's ReactContext: holds the native modules of the running instance.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
  private List<NativeModule> mNativeModules = new ArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  public void setNativeModules(List<NativeModule> nativeModules) {
    mNativeModules = nativeModules;
  }

  /** The module of that class, or null. */
  public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
    for (NativeModule module : mNativeModules) {
      if (nativeModuleInterface.isInstance(module)) {
        return nativeModuleInterface.cast(module);
      }
    }
    return null;
  }
}
