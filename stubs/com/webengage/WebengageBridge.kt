// Stand-in for WebEngage's React Native bridge: the one instance that the app makes at start.
package com.webengage

class WebengageBridge private constructor() {
  companion object {
    private var instance: WebengageBridge? = null

    @JvmStatic
    fun getInstance(): WebengageBridge = instance ?: WebengageBridge().also { instance = it }
  }
}
