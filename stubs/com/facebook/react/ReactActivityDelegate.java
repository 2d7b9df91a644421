// Stand-in for React Native's ReactActivityDelegate: shows a plain root view for the main component and
// has the bridgeless host (once the new architecture is loaded) or else the host's instance manager create
// the React context.
package com.facebook.react;

import android.os.Bundle;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;

public class ReactActivityDelegate {
  private final ReactActivity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mMainComponentName;
  }

  public boolean isFabricEnabled() {
    return false;
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) mActivity.getApplication()).getReactHost();
  }

  public void onCreate(Bundle savedInstanceState) {
    ReactRootView rootView = new ReactRootView(mActivity);
    if (DefaultNewArchitectureEntryPoint.getBridgelessEnabled()) {
      rootView.startReactApplication(getReactHost(), mMainComponentName);
    } else {
      rootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), mMainComponentName);
    }
    mActivity.setContentView(rootView);
  }
}
