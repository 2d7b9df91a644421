// Stand-in for React Native's ReactInstanceManager: creates the React context, with the native modules of
// every package, on a later turn of the main looper, then tells the listeners. No JS engine runs here.
package com.facebook.react;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
  private final Context mApplicationContext;
  private final List<ReactPackage> mPackages;
  private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
  private ReactContext mCurrentReactContext;
  private boolean mHasStartedCreatingInitialContext;

  public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
    mApplicationContext = applicationContext;
    mPackages = packages;
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    mListeners.add(listener);
  }

  public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
    mListeners.remove(listener);
  }

  public void createReactContextInBackground() {
    if (mHasStartedCreatingInitialContext) {
      return;
    }
    mHasStartedCreatingInitialContext = true;
    // React Native builds the context on background threads after loading the JS bundle; this stub
    // builds it on a later turn of the main looper, with no bundle.
    new Handler(Looper.getMainLooper()).post(() -> {
      ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
      List<NativeModule> modules = new ArrayList<>();
      for (ReactPackage reactPackage : mPackages) {
        modules.addAll(reactPackage.createNativeModules(context));
      }
      context.setNativeModules(modules);
      mCurrentReactContext = context;
      for (ReactInstanceEventListener listener : mListeners) {
        listener.onReactContextInitialized(context);
      }
    });
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }
}
