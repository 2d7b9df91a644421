// Stand-in for React Native's application entry point: loads the new architecture when the host asks for it.
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactNativeHost

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    val host = (context as? ReactApplication)?.reactNativeHost as? DefaultReactNativeHost
    if (host?.isNewArchEnabled == true) {
      DefaultNewArchitectureEntryPoint.load()
    }
  }
}
