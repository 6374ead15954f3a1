package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.evvolia.utils.Admob;
import com.evvolia.utils.JNIManager;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.cocos2dx.cpp.AppActivity.HANDLE_MESSAGE;
import org.cocos2dx.game.ShadowJNIManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * This is the shadow's static list, so it outlives each activity and must be cleared for every
     * test.
     */
    private final List<String> heard = ShadowJNIManager.heard;
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        heard.clear();
        // Without this, prices set by an earlier test would still be on sale.
        BillingClient.catalogue.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Done in @After so that even a failing test leaves the store unpaid for the next one.
        setStorePaid(false);
    }

    /** Test code alone turns the stand-in store to paid. */
    private static void setStorePaid(boolean paid) throws Exception {
        // The stub's paid flag is private and static, hence the reflection and the null target in
        // setBoolean.
        Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    private AppActivity start() {
        // setup() runs the activity through create, start and resume; the idle then runs whatever
        // those steps posted to the main looper.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs every task already due on the main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(HANDLE_MESSAGE what) {
        JNIManager.sendMsg(what.ordinal());
        idle();
    }

    private static void send(HANDLE_MESSAGE what, String str, int value) {
        JNIManager.sendMsg(what.ordinal(), str, value);
        idle();
    }

    private static ShadowActivity.IntentForResult nextScreen(AppActivity activity) {
        // Takes the next intent started for a result off the shadow's queue, so successive calls
        // see successive screens.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void startCreatesHelpersAndSilentSignInFails() {
        AppActivity activity = start();
        assertSame(activity, AppActivity.getInstance());
        assertSame(activity, AppActivity.getContext());
        assertNotNull(activity.getAdmob());
        assertSame(Looper.getMainLooper(), activity.getMsgHandler().getLooper());
        // With an empty catalogue no prices are sent, so the failed silent sign-in's SIGN_OUT is
        // the only message.
        assertEquals(Arrays.asList("recvMsg SIGN_OUT"), heard);
    }

    @Test
    public void signInThenSignOutStopsAchievements() {
        start();
        heard.clear();
        send(HANDLE_MESSAGE.SIGN_IN);
        assertTrue(heard.contains("recvMsg SIGN_IN"));
        send(HANDLE_MESSAGE.SIGN_OUT);
        assertEquals("recvMsg SIGN_OUT", heard.get(heard.size() - 1));
        // After sign-out, an unlock is neither recorded by the achievements client nor answered.
        send(HANDLE_MESSAGE.UNLOCK_ACHIEV, "ach_signed_out", 0);
        assertFalse(AchievementsClient.unlocked.contains("ach_signed_out"));
        assertFalse(heard.contains("callbackAchievement ach_signed_out"));
    }

    @Test
    public void achievementsSignInFirstThenUnlockAndSteps() {
        AppActivity activity = start();
        // Sent while disconnected, so handleMessage signs in first; the achievements screen then
        // opens with request code 9003.
        send(HANDLE_MESSAGE.SHOW_ACHIEV);
        assertTrue(heard.contains("recvMsg SIGN_IN"));
        ShadowActivity.IntentForResult screen = nextScreen(activity);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.intent.getAction());
        assertEquals(9003, screen.requestCode);

        send(HANDLE_MESSAGE.UNLOCK_ACHIEV, "ach_unlock", 0);
        assertTrue(AchievementsClient.unlocked.contains("ach_unlock"));
        assertTrue(heard.contains("callbackAchievement ach_unlock"));

        send(HANDLE_MESSAGE.STEPS_ACHIEV, "ach_steps", 3);
        assertEquals(Integer.valueOf(3), AchievementsClient.steps.get("ach_steps"));
        assertTrue(heard.contains("callbackAchievement ach_steps"));

        // A change of zero steps is neither sent to the client nor answered.
        send(HANDLE_MESSAGE.STEPS_ACHIEV, "ach_no_steps", 0);
        assertFalse(AchievementsClient.steps.containsKey("ach_no_steps"));
        assertFalse(heard.contains("callbackAchievement ach_no_steps"));

        // With no active network, neither the unlock nor the step change is answered.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send(HANDLE_MESSAGE.UNLOCK_ACHIEV, "ach_offline", 0);
        send(HANDLE_MESSAGE.STEPS_ACHIEV, "ach_offline_steps", 2);
        assertFalse(heard.contains("callbackAchievement ach_offline"));
        assertFalse(heard.contains("callbackAchievement ach_offline_steps"));
    }

    @Test
    public void leaderboardsAllOrOneAndScore() {
        AppActivity activity = start();
        // No string reaches the handler, so strValue is null and all boards open, with request
        // code 9004.
        send(HANDLE_MESSAGE.SHOW_LEADERBOARD);
        ShadowActivity.IntentForResult screen = nextScreen(activity);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", screen.intent.getAction());
        assertEquals(9004, screen.requestCode);

        // The int-and-string overload sends a board id, which opens that one board.
        JNIManager.sendMsg(HANDLE_MESSAGE.SHOW_LEADERBOARD.ordinal(), "board_best");
        idle();
        screen = nextScreen(activity);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", screen.intent.getAction());
        assertEquals("board_best", screen.intent.getStringExtra("leaderboard_id"));

        send(HANDLE_MESSAGE.SUBMIT_SCORE, "board_best", 1234);
        assertEquals(Long.valueOf(1234), LeaderboardsClient.scores.get("board_best"));
    }

    @Test
    public void cloudSaveLoadsAfterSignInAndUploadsOnce() {
        AppActivity activity = start();
        send(HANDLE_MESSAGE.STORAGE_SAVE, "{\"early\":1}", 0);
        send(HANDLE_MESSAGE.SIGN_IN);
        SharedPreferences cloud = activity.getSharedPreferences("cloud", Context.MODE_PRIVATE);
        // No file yet: saving is allowed at once, and nothing was loaded.
        assertFalse(cloud.getBoolean("first", true));
        assertTrue(cloud.getBoolean("write", false));
        assertFalse(heard.toString().contains("STORAGE_LOAD"));

        // A save before the Firebase login is back is dropped, and does not block later saves.
        FirebaseAuth.getInstance().signOut();
        send(HANDLE_MESSAGE.STORAGE_SAVE, "{\"gold\":5}", 0);
        send(HANDLE_MESSAGE.SIGN_IN);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        StorageReference file = FirebaseStorage.getInstance("gs://save-bucket.example").getReference()
                .child("user/" + uid + "/mxsave.dat");
        send(HANDLE_MESSAGE.STORAGE_SAVE, "{\"gold\":10}", 0);
        send(HANDLE_MESSAGE.STORAGE_SAVE, "{\"gold\":20}", 0);
        // Of the two saves in a row, only the first, {"gold":10}, is in the file; 1024 is the most
        // bytes read back.
        assertEquals("{\"gold\":10}", new String(file.getBytes(1024).getResult()));

        // A fresh install of the same player loads the save.
        cloud.edit().clear().commit();
        heard.clear();
        AppActivity again = start();
        // The new activity reports the sign-in and then the stored JSON, and it sets both flags as
        // on the first run.
        assertEquals(Arrays.asList("recvMsg SIGN_IN", "recvMsgChar STORAGE_LOAD {\"gold\":10}"), heard);
        cloud = again.getSharedPreferences("cloud", Context.MODE_PRIVATE);
        assertFalse(cloud.getBoolean("first", true));
        assertTrue(cloud.getBoolean("write", false));
    }

    @Test
    public void pricesReachTheGameOnlyWhenAllAreKnown() {
        // Only two of the three products are known, so no price line is sent at all.
        BillingClient.catalogue.put("gem_pack_small", "$0.99");
        BillingClient.catalogue.put("gem_pack_large", "$9.99");
        start();
        assertFalse(heard.toString().contains("INAPP_PRICE"));

        BillingClient.catalogue.put("gem_pack_medium", "$4.99");
        heard.clear();
        start();
        // With all three known, prices are joined with | in INAPP_PIDS order (small, medium,
        // large), not in the catalogue's insertion order of small, large, medium.
        assertTrue(heard.contains("recvMsgChar INAPP_PRICE $0.99|$4.99|$9.99"));
    }

    @Test
    public void purchaseIsCancelledUnpaidAndConsumedWhenPaid() throws Exception {
        BillingClient.catalogue.put("gem_pack_small", "$0.99");
        BillingClient.catalogue.put("gem_pack_medium", "$4.99");
        BillingClient.catalogue.put("gem_pack_large", "$9.99");
        start();
        heard.clear();
        // Index 1 is gem_pack_medium; the unpaid store cancels, and the game hears nothing.
        JNIManager.sendMsg(HANDLE_MESSAGE.INAPP_PURCHASE.ordinal(), 1);
        idle();
        assertEquals(Arrays.asList(), heard);

        // A paid store completes and consumes the purchase, and the game gets the index back.
        setStorePaid(true);
        JNIManager.sendMsg(HANDLE_MESSAGE.INAPP_PURCHASE.ordinal(), 1);
        idle();
        assertEquals(Arrays.asList("recvMsgInt INAPP_PURCHASE 1"), heard);

        // Once the activity is destroyed, a request for index 2 yields nothing.
        controller.pause().stop().destroy();
        heard.clear();
        JNIManager.sendMsg(HANDLE_MESSAGE.INAPP_PURCHASE.ordinal(), 2);
        idle();
        assertEquals(Arrays.asList(), heard);
    }

    @Test
    public void consentThenAdsAreMadeOnce() {
        AppActivity activity = start();
        // Both consent flags are false until a consent request has run.
        assertFalse(JNIManager.ump_getConsentOn());
        assertFalse(JNIManager.ump_getConsentProcessEnd());

        JNIManager.ump_consentRequest();
        idle();
        assertTrue(JNIManager.ump_getConsentProcessEnd());
        assertTrue(JNIManager.ump_getConsentOn());
        Admob admob = activity.getAdmob();
        assertNotNull(admob.getBannerAd());
        assertNotNull(admob.getMiddleAd());
        assertNotNull(admob.getFullAd());
        assertTrue(admob.isRewardAdLoad());
        // Banner container and middle ad, once each.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Two children and a single REWARD_LOADED show that the ads were built only once.
        assertEquals(2, content.getChildCount());
        assertEquals(1, heard.stream().filter("recvMsg REWARD_LOADED"::equals).count());

        // Asking for privacy options opens the consent form as a dialog.
        JNIManager.ump_showPrivacyOptions();
        idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
    }

    @Test
    public void adsShowAndHideAndRewardReachesTheGame() {
        AppActivity activity = start();
        JNIManager.ump_consentRequest();
        idle();
        Admob admob = activity.getAdmob();
        View banner = (View) admob.getBannerAd().getParent();
        View middle = admob.getMiddleAd();
        // The banner's container starts hidden.
        assertEquals(View.GONE, banner.getVisibility());

        admob.bannerOnlyView(true);
        admob.middleOnlyView(true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, middle.getVisibility());
        admob.bannerOnlyView(false);
        admob.middleOnlyView(false);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, middle.getVisibility());

        InterstitialAd shown = admob.getFullAd();
        // Showing the full-screen ad replaces it with a freshly made one.
        admob.fullOnlyView();
        idle();
        assertNotNull(admob.getFullAd());
        assertNotSame(shown, admob.getFullAd());

        shown = admob.getFullAd();
        // With the third flag false the full ad is not shown, so the same instance remains.
        admob.admobsView(true, true, false);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertSame(shown, admob.getFullAd());

        heard.clear();
        // The game hears the reward of 10 first, then the load of the next rewarded ad.
        admob.showRewardAd();
        idle();
        assertEquals(Arrays.asList("recvMsgInt REWARDED 10", "recvMsg REWARD_LOADED"), heard);
        assertTrue(admob.isRewardAdLoad());
    }

    @Test
    public void pagesOpenTheirUrls() {
        AppActivity activity = start();
        // Each URL sits at the same index as the page message that opens it.
        String[] urls = {"https://social.example/gamestudioen", "https://en.wikipedia.org",
                "https://help.gamestudio.example/lang/game/?game_idx=213"};
        HANDLE_MESSAGE[] pages = {HANDLE_MESSAGE.OPEN_FACEBOOK, HANDLE_MESSAGE.OPEN_WIKI, HANDLE_MESSAGE.OPEN_ZENDESK};
        for (int i = 0; i < pages.length; i++) {
            send(pages[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }

    @Test
    public void languageAndCountry() {
        AppActivity activity = start();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Both zh-CN and zh-Hans-SG map to zhs; zh-TW maps to zht and Korean to ko.
        assertEquals("zhs", JNIManager.getLanguage());
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-SG"));
        assertEquals("zhs", JNIManager.getLanguage());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zht", JNIManager.getLanguage());
        Locale.setDefault(Locale.KOREA);
        assertEquals("ko", JNIManager.getLanguage());

        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        // Without a SIM the country is empty; with a SIM ready, the network country comes back in
        // lowercase.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("", JNIManager.getNational());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setNetworkCountryIso("KR");
        assertEquals("kr", JNIManager.getNational());
    }
}
