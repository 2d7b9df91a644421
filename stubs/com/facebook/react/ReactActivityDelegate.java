// Stand-in for React Native's ReactActivityDelegate: shows a plain root view for the main component and
// has the host's instance manager create the React context.
package com.facebook.react;

import android.os.Bundle;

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

  public void onCreate(Bundle savedInstanceState) {
    ReactRootView rootView = new ReactRootView(mActivity);
    rootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), mMainComponentName);
    mActivity.setContentView(rootView);
  }
}
