// Stand-in for React Native's DefaultReactHost: one bridgeless host per ReactNativeHost, made from its
// packages (so each Robolectric test's application gets its own); no bridgeless runtime runs here.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.runtime.ReactHostImpl
import java.util.WeakHashMap

object DefaultReactHost {
  private val reactHosts = WeakHashMap<ReactNativeHost, ReactHost>()

  @JvmStatic
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
      reactHosts.getOrPut(reactNativeHost) { ReactHostImpl(context, reactNativeHost.packages) }
}
