/*
 * Hosts the native game on Android and bridges it to ads, Play Games and billing. onCreate
 * publishes the activity through the static getters, makes a main-looper handler and builds the
 * Admob, GooglePlayService and GoogleInappNew helpers, and the lifecycle methods forward to those
 * helpers. Requests from the game land in handleMessage and are dispatched by message id. The
 * callback methods at the end turn helper events into JNIManager calls tagged with HANDLE_MESSAGE
 * ordinals.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

import com.evvolia.googleinappv3.GoogleInappNew;
import com.evvolia.googleinappv3.GooglePurchaseCallback;
import com.evvolia.plugins.FacebookPage;
import com.evvolia.plugins.WikiPage;
import com.evvolia.plugins.Zendesk;
import com.evvolia.qzk.R;
import com.evvolia.utils.Admob;
import com.evvolia.utils.GooglePlayService;
import com.evvolia.utils.JNIManager;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

/**
 * The game's activity. The native game talks to it through JNIManager: messages come in on the
 * main looper's handler, and results go back through JNIManager's native methods.
 */
public class AppActivity extends Activity implements GooglePurchaseCallback, Admob.adReawrdListenerCallback {

    /**
     * Message ids, both ways: the ordinal is the id. NONE is 0, the "nothing to do after sign-in"
     * value GooglePlayService resets to.
     */
    public enum HANDLE_MESSAGE {
        /**
         * SIGN_IN is 1 and OPEN_ZENDESK is 18. Inserting a value anywhere but the end shifts every
         * later id, so the native side's numbering must change with it.
         */
        NONE, SIGN_IN, SIGN_OUT, SHOW_ACHIEV, UNLOCK_ACHIEV, STEPS_ACHIEV, SHOW_LEADERBOARD,
        SUBMIT_SCORE, STORAGE_LOAD, STORAGE_SAVE, INAPP_PRICE, INAPP_PURCHASE, INAPP_CONSUME_FAILED,
        INAPP_TRY_FAILED, REWARD_LOADED, REWARDED, OPEN_FACEBOOK, OPEN_WIKI, OPEN_ZENDESK
    }

    /** The order fixes the purchase indexes and the order of the joined prices. */
    private static final String[] INAPP_PIDS = { "gem_pack_small", "gem_pack_medium", "gem_pack_large" };
    private static final String BANNER_AD_ID = "ca-app-pub-3940256099942544/9214589741";
    private static final String MIDDLE_AD_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String FULL_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARD_AD_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Set in onCreate and not cleared on destroy, so it names the most recently created activity,
     * and it is null before the first.
     */
    private static AppActivity sInstance = null;
    private Handler mMsgHandler;
    private Admob mAdmob;
    private GooglePlayService mGooglePlayService;
    private GoogleInappNew mGoogleInapp;
    private boolean mAdmobInitialized = false;

    public static AppActivity getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public Handler getMsgHandler() {
        return mMsgHandler;
    }

    public Admob getAdmob() {
        return mAdmob;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        // A true return from handleMessage marks a message handled; false lets Handler fall back
        // to its own empty handleMessage. The main looper makes every request run on the UI
        // thread.
        mMsgHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
        mAdmob = new Admob(this);
        mGooglePlayService = new GooglePlayService(this);
        // This activity is passed both as the host and as the callback that receives prices and
        // purchase results.
        mGoogleInapp = new GoogleInappNew(INAPP_PIDS, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGooglePlayService.onResume();
        mAdmob.resume();
    }

    @Override
    protected void onPause() {
        // Ads pause before the activity's own pause runs.
        mAdmob.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdmob.destroy();
        mGoogleInapp.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGooglePlayService.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the bundle keys JNIManager.sendMsg writes: "int_key_1" and "str_key_1".
     */
    private boolean handleMessage(Message msg) {
        // Absent keys read as 0 and null, so a bare SIGN_IN signs in with 0, the NONE follow-up.
        Bundle data = msg.getData();
        int intValue = data.getInt("int_key_1");
        String strValue = data.getString("str_key_1");
        // msg.what must be an ordinal from 0 to 18; any other value throws
        // ArrayIndexOutOfBoundsException here.
        switch (HANDLE_MESSAGE.values()[msg.what]) {
            case SIGN_IN:
                mGooglePlayService.signIn(intValue);
                break;
            case SIGN_OUT:
                mGooglePlayService.signOut();
                break;
            case SHOW_ACHIEV:
                // While disconnected, the request becomes a sign-in whose follow-up is this
                // message's own id, here 3, rather than NONE.
                if (mGooglePlayService.m_bDisconnected) {
                    mGooglePlayService.signIn(HANDLE_MESSAGE.SHOW_ACHIEV.ordinal());
                } else {
                    mGooglePlayService.showAchievements();
                }
                break;
            case UNLOCK_ACHIEV:
                mGooglePlayService.unlockAchievement(strValue);
                break;
            case STEPS_ACHIEV:
                mGooglePlayService.setStepsAchievement(strValue, intValue);
                break;
            case SHOW_LEADERBOARD:
                if (mGooglePlayService.m_bDisconnected) {
                    mGooglePlayService.signIn(HANDLE_MESSAGE.SHOW_LEADERBOARD.ordinal());
                } else if (strValue != null) {
                    mGooglePlayService.showLeaderBoard(strValue);
                } else {
                    mGooglePlayService.showLeaderboards();
                }
                break;
            case SUBMIT_SCORE:
                mGooglePlayService.submitLeaderboard(strValue, intValue);
                break;
            case STORAGE_SAVE:
                mGooglePlayService.saveFile(strValue);
                break;
            case INAPP_PURCHASE:
                // intValue is an index into INAPP_PIDS, for example 1 for gem_pack_medium.
                mGoogleInapp.purchase(intValue);
                break;
            case OPEN_FACEBOOK:
                startActivity(FacebookPage.openFacebookPage());
                break;
            case OPEN_WIKI:
                startActivity(WikiPage.openWiki());
                break;
            case OPEN_ZENDESK:
                Zendesk.openZendesk(this);
                break;
            // The seven ids that only travel toward the game, NONE among them, fall here and are
            // reported unhandled.
            default:
                return false;
        }
        return true;
    }

    /**
     * Called by Admob once consent allows ads, possibly twice; the ads are made only once.
     */
    public void init_admob() {
        // The flag is set before the SDK starts, so a second call returns at once.
        if (mAdmobInitialized) return;
        mAdmobInitialized = true;
        MobileAds.initialize(this, new InitializationConfig.Builder(getString(R.string.app_id)).build());
        // The ad views are built on the UI thread, whichever thread called.
        runOnUiThread(() -> {
            mAdmob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM | Gravity.CENTER, BANNER_AD_ID, 120, 1280);
            mAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER, MIDDLE_AD_ID, null);
            mAdmob.createFullAd(FULL_AD_ID);
            // This activity is the reward listener, so loaded and rewarded events reach
            // onRewardedAdLoaded and onRewarded.
            mAdmob.createRewardAd(REWARD_AD_ID, this);
        });
    }

    @Override
    public void inappPriceInfo(String priceInfoStr) {
        // The string goes to the game unchanged, for example $0.99|$4.99|$9.99 in INAPP_PIDS
        // order.
        JNIManager.recvMsgChar(HANDLE_MESSAGE.INAPP_PRICE.ordinal(), priceInfoStr);
    }

    @Override
    public void purchaseConsumed(int PurchaseIndex) {
        JNIManager.recvMsgInt(HANDLE_MESSAGE.INAPP_PURCHASE.ordinal(), PurchaseIndex);
    }

    @Override
    public void inappCosumeFailed() {
        JNIManager.recvMsg(HANDLE_MESSAGE.INAPP_CONSUME_FAILED.ordinal());
    }

    @Override
    public void inappTryFailed() {
        JNIManager.recvMsg(HANDLE_MESSAGE.INAPP_TRY_FAILED.ordinal());
    }

    @Override
    public void onRewardedAdLoaded() {
        JNIManager.recvMsg(HANDLE_MESSAGE.REWARD_LOADED.ordinal());
    }

    @Override
    public void onRewarded(int iReward) {
        JNIManager.recvMsgInt(HANDLE_MESSAGE.REWARDED.ordinal(), iReward);
    }
}
