// Stand-in for WebEngage's SDK config: the five settings the app gives.
package com.webengage.sdk.android

data class WebEngageConfig(
    val webEngageKey: String?,
    val autoGCMRegistrationFlag: Boolean,
    val debugMode: Boolean,
    val pushSmallIcon: Int,
    val pushAccentColor: Int,
) {
  /**
   * The SDK's Builder offers more settings than these five.
   */
  class Builder {
    private var webEngageKey: String? = null
    private var autoGCMRegistrationFlag = true
    private var debugMode = false
    private var pushSmallIcon = 0
    private var pushAccentColor = 0

    fun setWebEngageKey(key: String) = apply { webEngageKey = key }

    fun setAutoGCMRegistrationFlag(flag: Boolean) = apply { autoGCMRegistrationFlag = flag }

    fun setDebugMode(debug: Boolean) = apply { debugMode = debug }

    fun setPushSmallIcon(icon: Int) = apply { pushSmallIcon = icon }

    fun setPushAccentColor(color: Int) = apply { pushAccentColor = color }

    fun build() =
        WebEngageConfig(
            webEngageKey, autoGCMRegistrationFlag, debugMode, pushSmallIcon, pushAccentColor)
  }
}
