/*
 * Abstract base that ties the module to its generated native spec.
 */
package vn.misavel.reactnativerootviewbackground

import com.facebook.react.bridge.ReactApplicationContext

abstract class RootViewBackgroundSpec(context: ReactApplicationContext) :
  NativeRootViewBackgroundSpec(context)
