// Stand-in for React Native's ReactRootView: a plain view that names the component it runs.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private String mJSModuleName;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
    mJSModuleName = moduleName;
    reactInstanceManager.createReactContextInBackground();
  }

  /** Runs the component on the bridgeless host. */
  public void startReactApplication(ReactHost reactHost, String moduleName) {
    mJSModuleName = moduleName;
    reactHost.start();
  }

  public String getJSModuleName() {
    return mJSModuleName;
  }
}
