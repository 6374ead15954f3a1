// Stand-in for the Mobile Ads SDK's ResponseInfo: the stand-in's ads have no mediation adapter,
// so none is made.
package com.google.android.libraries.ads.mobile.sdk.common;

public class ResponseInfo {
    private String adapterClassName;

    public String getAdapterClassName() {
        return adapterClassName;
    }
}
