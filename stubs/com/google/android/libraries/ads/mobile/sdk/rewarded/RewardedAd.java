// Stand-in for the Mobile Ads SDK's RewardedAd: show grants the reward its ad unit is set to,
// then reports the ad dismissed.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class RewardedAd {
    /** The reward every ad unit of the stand-in is set to grant. */
    private static final int UNIT_REWARD = 10;
    private RewardedAdEventCallback callback;

    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward(RewardItem item);
    }

    public static class RewardItem {
        private final int amount;

        RewardItem(int amount) {
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static void load(AdRequest request, AdLoadCallback<RewardedAd> callback) {
        MobileAds.serve(callback, new RewardedAd());
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setAdEventCallback(RewardedAdEventCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(new RewardItem(UNIT_REWARD));
        callback.onAdDismissedFullScreenContent();
    }
}
