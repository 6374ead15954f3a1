// Stand-in for the Mobile Ads SDK's PrecisionType.
package com.google.android.libraries.ads.mobile.sdk.common;

public enum PrecisionType { UNKNOWN, ESTIMATED, PUBLISHER_PROVIDED, PRECISE }
