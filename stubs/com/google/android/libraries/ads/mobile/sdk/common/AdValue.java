// Stand-in for the Mobile Ads SDK's AdValue: the stand-in's ads earn nothing, so none is made.
package com.google.android.libraries.ads.mobile.sdk.common;

public class AdValue {
    private long valueMicros;
    private PrecisionType precisionType;

    public long getValueMicros() {
        return valueMicros;
    }

    public PrecisionType getPrecisionType() {
        return precisionType;
    }
}
