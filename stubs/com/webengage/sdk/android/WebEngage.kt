// Stand-in for the WebEngage SDK: keeps the config it was started with and the push registration ID.
package com.webengage.sdk.android

class WebEngage private constructor(val config: WebEngageConfig?) {
  var registrationID: String? = null
    private set

  fun setRegistrationID(registrationID: String) {
    this.registrationID = registrationID
  }

  companion object {
    private var current = WebEngage(null)

    @JvmStatic fun get(): WebEngage = current

    internal fun start(config: WebEngageConfig) {
      current = WebEngage(config)
    }
  }
}
