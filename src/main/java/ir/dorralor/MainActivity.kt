package ir.dorralor

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.webengage.sdk.android.WebEngage
import ir.dorralor.updatebundle.RNUpdateModule

/**
 * Registers itself as the listener on the update module once the React context exists, and again
 * on each start so the listener is bound to this activity.
 */
class MainActivity : ReactActivity(), RNUpdateModule.Listener {
    private var mIntent: Intent? = null
    private var updateModule: RNUpdateModule? = null
    private var reactInstanceEventListener: ReactInstanceEventListener? = null
  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "dorralor"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    // Passing null discards any saved instance state
    super.onCreate(null)
    mIntent = intent
    // With the new architecture the React context is made by the react host, not the bridge.
    val reactHost = (applicationContext as MainApplication).reactHost
    val listener = ReactInstanceEventListener { context: ReactContext ->
        updateModule = context.getNativeModule(RNUpdateModule::class.java)
        // The listener is set as soon as the module is found, since onStart may have run before
        // the context was created.
        updateModule!!.setListener(this)
      }
    reactInstanceEventListener = listener
    reactHost.addReactInstanceEventListener(listener)
    // No event comes for a context that exists already, e.g. when the activity is recreated.
    reactHost.currentReactContext?.let { listener.onReactContextInitialized(it) }
    // Any exception while asking for the token is dropped, so startup goes on without a push
    // registration.
    try {
      FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        handleFirebaseToken(task)
      }
    } catch (_: Exception) {
    }
  }

  override fun onStart() {
    super.onStart()
    // Null until the React instance event has fired; only then is there a module to reattach.
    if (updateModule != null) {
      updateModule!!.setListener(this)
    }
  }

  override fun onDestroy() {
    // Drops the listener so the host no longer holds this activity.
    reactInstanceEventListener?.let {
      (applicationContext as MainApplication).reactHost.removeReactInstanceEventListener(it)
    }
    super.onDestroy()
  }

  companion object {
    /**
     * Reading result on a failed task throws, which is caught here, so no registration ID is set
     * in that case.
     */
    private fun handleFirebaseToken(task: Task<String>) {
      try {
        val registrationId = task.result
        WebEngage.get().setRegistrationID(registrationId)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
}
