// Stand-in for WebEngage's lifecycle callbacks: WebEngage starts with the config when the first activity
// is created.
package com.webengage.sdk.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * This stub ignores the context and leaves the other callbacks empty, unlike the SDK's lifecycle
 * tracking.
 */
class WebEngageActivityLifeCycleCallbacks(
    context: Context,
    private val config: WebEngageConfig,
) : Application.ActivityLifecycleCallbacks {
  private var started = false

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    if (!started) {
      started = true
      WebEngage.start(config)
    }
  }

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityResumed(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityDestroyed(activity: Activity) {}
}
