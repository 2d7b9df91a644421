// Stand-in for React Native's DefaultNewArchitectureEntryPoint: Fabric is on once the new architecture loads.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  @JvmStatic
  fun load() {
    fabricEnabled = true
  }
}
