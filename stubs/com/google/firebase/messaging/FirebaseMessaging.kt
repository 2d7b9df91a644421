// Stand-in for Firebase Messaging: the token is made on this device; no push server is reached.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.io.IOException
import java.util.UUID

class FirebaseMessaging private constructor() {
  private val deviceToken = UUID.randomUUID().toString()

  /** Only a test's own call makes the service unreachable. */
  var isServiceReachable = true

  val token: Task<String>
    get() =
        if (isServiceReachable) Task.forResult(deviceToken)
        else Task.forException(IOException("SERVICE_NOT_AVAILABLE"))

  companion object {
    private val instance = FirebaseMessaging()

    @JvmStatic fun getInstance(): FirebaseMessaging = instance
  }
}
