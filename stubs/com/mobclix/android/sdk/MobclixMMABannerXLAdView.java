/*
 * Stand-in for the banner view of the Mobclix ad SDK, an ad service that is not rebuilt here.
 * The app only declares fields of this type and never shows an ad, so the stand-in is empty.
 */
package com.mobclix.android.sdk;

public class MobclixMMABannerXLAdView {
}
