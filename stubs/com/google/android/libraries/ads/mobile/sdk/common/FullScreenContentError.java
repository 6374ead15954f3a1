// Stand-in for the Mobile Ads SDK's FullScreenContentError: the stand-in's ads always show, so
// none is made.
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {}
