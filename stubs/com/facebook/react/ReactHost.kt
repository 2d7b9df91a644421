// Stand-in for React Native's ReactHost (the bridgeless host); no JS engine runs here.
package com.facebook.react

interface ReactHost
