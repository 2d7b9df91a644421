// Stand-in for React Native's DefaultNewArchitectureEntryPoint: Fabric and the bridgeless host are on once
// the new architecture loads.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  @JvmStatic
  var bridgelessEnabled: Boolean = false
    private set

  @JvmStatic
  fun load() {
    fabricEnabled = true
    bridgelessEnabled = true
  }
}
