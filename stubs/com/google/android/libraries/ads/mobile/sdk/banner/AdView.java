// Stand-in for the Mobile Ads SDK's AdView: a plain view that takes the size of the banner it
// loaded.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

public class AdView extends View {
    private AdSize loadedSize;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Gives the result at once on the calling thread, with no network request; the Mobile Ads SDK
     * loads ads asynchronously.
     */
    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        if (MobileAds.isInitialized()) {
            loadedSize = request.adSize;
            requestLayout();
        }
        MobileAds.serve(callback, new BannerAd());
    }

    public void destroy() {
        loadedSize = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = loadedSize == null ? 0 : Math.round(loadedSize.getWidth() * density);
        int h = loadedSize == null ? 0 : loadedSize.getHeightInPixels(getContext());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }
}
