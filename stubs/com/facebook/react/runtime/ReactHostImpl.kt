// Stand-in for React Native's bridgeless ReactHostImpl: creates its own React context, with the native
// modules of the given packages, through an instance manager of its own. No JS engine runs here.
package com.facebook.react.runtime

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactContext

class ReactHostImpl(context: Context, packages: List<ReactPackage>) : ReactHost {
  private val instanceManager = ReactInstanceManager(context, packages)

  override val currentReactContext: ReactContext?
    get() = instanceManager.currentReactContext

  override fun start() = instanceManager.createReactContextInBackground()

  override fun addReactInstanceEventListener(listener: ReactInstanceEventListener) =
      instanceManager.addReactInstanceEventListener(listener)

  override fun removeReactInstanceEventListener(listener: ReactInstanceEventListener) =
      instanceManager.removeReactInstanceEventListener(listener)
}
