/*
 * Robolectric tests that launch MainActivity and check what its start sets up: the root view of
 * the main component, the WebEngage config and push registration, the right-to-left setting, the
 * host's packages and architecture flags, the activity delegate, and the binding of the update
 * module. Creating the React context and delivering task results are both posted to the main
 * looper. For that reason most tests read results only after setup(), while the binding test
 * pauses the looper so it can check the state before the context exists.
 */
package ir.dorralor

import android.os.Looper.getMainLooper
import android.view.ViewGroup
import com.facebook.react.ReactRootView
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.PackageList
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.google.firebase.messaging.FirebaseMessaging
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageConfig
import extraone.ExtraPackageOne
import extratwo.ExtraPackageTwo
import ir.dorralor.updatebundle.RNUpdateModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * setup() takes the activity through create, start and resume, and the main-looper tasks those
   * steps post have run by the time it returns.
   */
  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  /**
   * The cast fails the test with a ClassCastException unless MainApplication's host is a
   * DefaultReactNativeHost.
   */
  private fun host(activity: MainActivity) =
      (activity.application as MainApplication).reactNativeHost as DefaultReactNativeHost

  @Test
  fun startsTheAppAndShowsTheRootViewOfTheMainComponent() {
    val activity = start()
    assertTrue(activity.application is MainApplication)
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    // The first child of the content frame is the view the delegate set, and its module name is
    // the main component name passed to startReactApplication.
    assertEquals("dorralor", (content!!.getChildAt(0) as ReactRootView).jsModuleName)
  }

  @Test
  fun startsWebEngageWithTheAppConfig() {
    val activity = start()
    val accent = activity.getColor(R.color.pushAccent)
    // The arguments follow WebEngageConfig's order: key, automatic GCM registration off, debug
    // off, small icon, accent colour; equals compares all five.
    val expected = WebEngageConfig("YOUR_WEBENGAGE_KEY", false, false, R.drawable.pushIcon, accent)
    assertEquals(expected, WebEngage.get().config)
    assertNotNull(activity.getDrawable(R.drawable.pushIcon))
  }

  @Test
  @Config(qualifiers = "fa")
  fun laysOutLeftToRightUnderAnRtlLocale() {
    // fa lays out right to left, so isRTL returns false only when force-RTL is unset and allow-RTL
    // is stored as false.
    assertFalse(I18nUtil.instance.isRTL(start()))
  }

  @Test
  fun hostAppendsTheExtraPackagesAndLoadsTheNewArchitecture() {
    val activity = start()
    val host = host(activity)
    // Comparing the lists of classes checks both order and count: the autolinked packages come
    // first, then the two extra packages, once each.
    val expected = PackageList(host).packages.map { it.javaClass } +
        listOf(ExtraPackageOne::class.java, ExtraPackageTwo::class.java)
    assertEquals(expected, host.packages.map { it.javaClass })
    assertEquals("index", host.jsMainModuleName)
    assertFalse(host.useDeveloperSupport)
    // fabricEnabled turns true only through DefaultNewArchitectureEntryPoint.load().
    assertTrue(host.isNewArchEnabled && host.isHermesEnabled && fabricEnabled)
    val app = activity.application as MainApplication
    // DefaultReactHost keeps one host per ReactNativeHost, so sameness shows that app.reactHost
    // was made for this host.
    assertSame(DefaultReactHost.getDefaultReactHost(app, host), app.reactHost)
  }

  @Test
  fun mainScreenUsesTheDefaultDelegateAndKeepsTheLaunchIntent() {
    val activity = start()
    val delegate = activity.reactActivityDelegate as DefaultReactActivityDelegate
    assertEquals("dorralor", delegate.mainComponentName)
    assertTrue(delegate.isFabricEnabled)
    // mIntent is private, so it is read by reflection; renaming the field makes getDeclaredField
    // throw.
    val kept = MainActivity::class.java.getDeclaredField("mIntent").apply { isAccessible = true }
    assertSame(activity.intent, kept.get(activity))
  }

  @Test
  fun bindsTheUpdateModuleOnceTheContextExistsAndAgainOnEachStart() {
    // Pausing the main looper holds back the posted context creation, so the state before the
    // context exists can be checked; idle() then runs the creation and its listeners.
    shadowOf(getMainLooper()).pause()
    val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
    val activity = controller.get()
    val reactHost = (activity.application as MainApplication).reactHost
    assertNull(reactHost.currentReactContext)
    shadowOf(getMainLooper()).idle()
    val module = reactHost.currentReactContext!!.getNativeModule(RNUpdateModule::class.java)
    assertSame(activity, module.listener)
    // A throwaway listener replaces the activity, so the next assert proves that restarting the
    // activity binds it again.
    module.setListener(object : RNUpdateModule.Listener {})
    controller.stop().start()
    assertSame(activity, module.listener)
    // Recreated once the context exists: no event comes, and the new activity is bound all the same.
    val recreated = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertSame(recreated, module.listener)
  }

  @Test
  fun registersTheFirebaseTokenWithWebEngage() {
    start()
    // getResult() throws for a failed task; here the service is reachable, so it returns the
    // token.
    val token = FirebaseMessaging.getInstance().token.result
    assertNotNull(token)
    // The token reaches WebEngage through a completion listener posted to the main looper, which
    // has run by the time start() returns.
    assertEquals(token, WebEngage.get().registrationID)
  }

  @Test
  fun aFailedTokenTaskSetsNoRegistrationIdAndStartGoesOn() {
    FirebaseMessaging.getInstance().isServiceReachable = false
    try {
      start()
      // The failed token task leaves registrationID unset, and reaching this line shows that
      // start() did not throw.
      assertNull(WebEngage.get().registrationID)
    } finally {
      // FirebaseMessaging is one shared instance, so the flag is restored even when an assertion
      // fails.
      FirebaseMessaging.getInstance().isServiceReachable = true
    }
  }
}
