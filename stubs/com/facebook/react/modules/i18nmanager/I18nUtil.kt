// Stand-in for React Native's I18nUtil: the RTL settings kept in the app's shared preferences, and
// whether React Native lays out right to left from them and the locale.
package com.facebook.react.modules.i18nmanager

import android.content.Context
import android.text.TextUtils
import android.view.View

class I18nUtil private constructor() {
  fun isRTL(context: Context): Boolean {
    if (isSet(context, KEY_FORCE_RTL, false)) return true
    // Reads the context's locale, where React Native's I18nUtil reads Locale.getDefault().
    val locale = context.resources.configuration.locales[0]
    return isSet(context, KEY_ALLOW_RTL, true) &&
        TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
  }

  fun allowRTL(context: Context, allowRTL: Boolean) = set(context, KEY_ALLOW_RTL, allowRTL)

  fun forceRTL(context: Context, forceRTL: Boolean) = set(context, KEY_FORCE_RTL, forceRTL)

  private fun isSet(context: Context, key: String, default: Boolean) =
      prefs(context).getBoolean(key, default)

  private fun set(context: Context, key: String, value: Boolean) =
      prefs(context).edit().putBoolean(key, value).apply()

  private fun prefs(context: Context) =
      context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

  companion object {
    private const val PREFS_NAME = "com.facebook.react.modules.i18nmanager.I18nUtil"
    private const val KEY_ALLOW_RTL = "RCTI18nUtil_allowRTL"
    private const val KEY_FORCE_RTL = "RCTI18nUtil_forceRTL"

    @JvmStatic val instance: I18nUtil by lazy { I18nUtil() }
  }
}
