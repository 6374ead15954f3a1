/*
 * Loads and shows Google Mobile Ads banner, medium-rectangle, interstitial and rewarded ads for
 * one Activity, and runs the consent flow that decides when ads may be initialised. Each create
 * method builds its view or starts an async load and stores the result in an instance field. The
 * view and show methods then read those fields on the UI thread and toggle visibility or call
 * show. Readiness flags set in load callbacks (bMiddleLoaded, bInterAdReady, rewardedad) gate
 * showing, and interstitial and rewarded ads are requested again after use. Consent must finish,
 * via consentRequest calling back into AppActivity.init_admob, before ads can be requested.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.PrecisionType;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.cocos2dx.cpp.AppActivity;

/**
 * Holds at most one banner, one middle view, one interstitial and one rewarded ad at a time;
 * creating a new one of a kind replaces the previous reference.
 */
public class Admob {
    private static final boolean QA_VERIFY_LOG = false;
    private static final boolean IS_DEBUG_BUILD = false;
    private static final String QA_TAG = "NEXTGEN_QA";
    public static final boolean FORCE_ABNORMAL_BANNER_SIZE = false;
    private static final boolean FORCE_ABNORMAL_BANNER_SIZE_REQUESTED = false;

    /**
     * Stays null until consentRequest runs, so getConsentOn must not be called before it.
     */
    public ConsentInformation consentInformation;
    public final boolean _ump_debug = false;
    /**
     * Set false at the start of consentRequest and true once either consent callback finishes or
     * prior consent already allows ads; read by polling through getConsentProcessEnd.
     */
    public boolean consentProcessEnd = false;

	protected Activity mAct;
	protected AdView adview;
	protected AdView admiddleview;
    protected InterstitialAd fullview;
	protected RewardedAd rewardedad;
    /**
     * Static and created with the no-argument constructor, so it posts to the Looper of the thread
     * that first loaded this class; showPrivacyOptions depends on that being the main thread.
     */
    public static Handler handler = new Handler();

    private adListenerCallback adListenerMiddle;
    private adReawrdListenerCallback adListenerReward;
    private String mFullAdId;
    private String mRewardAdId;
    /**
     * Limits the visibility methods to one extra middle-ad load between createMiddleAd calls: 0
     * allows a re-request, 1 blocks further ones.
     */
    private int requestCount;
    /**
     * True only after a middle-ad load callback succeeds; the visibility methods re-request only
     * while this is false.
     */
    private boolean bMiddleLoaded;
    /**
     * True between a successful interstitial load and its showing or failure; fullOnlyView and
     * admobsView show only when it is set.
     */
    private boolean bInterAdReady;
    /**
     * Volatile because it is read and written from ad SDK callbacks; it allows only one automatic
     * reload per show failure, and a successful load clears it.
     */
    private volatile boolean mFullShowFailReloaded = false;

    /**
     * Clipping wrapper around the banner AdView whose height is capped by
     * computeBannerContainerHeightPx; visibility is applied to it instead of the AdView when
     * present.
     */
    protected FrameLayout mAdContainer = null;
    protected String mBannerUnitId = null;
    protected String mMiddleUnitId = null;
    /**
     * Remembered so scheduleBannerRenderCheck can re-request the banner with the same unit and
     * size.
     */
    protected AdSize mBannerSizeLoaded = null;
    /**
     * Set once the render check has re-requested a zero-size banner; it is not cleared anywhere in
     * this class, so at most one such re-request happens per instance.
     */
    protected boolean mbBannerRenderRetried = false;
    /**
     * Records the last visibility asked for through setBannerVisibility, so delayed render checks
     * can skip work when the banner has since been hidden.
     */
    protected boolean mbBannerWantVisible = false;

    private final String TAG = "Admob";

    public AdView getBannerAd() {
		return adview;
	}

    public AdView getMiddleAd() { return admiddleview; }

    public InterstitialAd getFullAd() { return fullview; }

	public Admob(Activity activity) {
        this.requestCount = 0;
        this.bMiddleLoaded = false;
        this.bInterAdReady = false;
		this.mAct = activity;
		adview = null;
		admiddleview = null;
		fullview = null;
        this.rewardedad = null;
		adListenerMiddle = null;
		adListenerReward = null;
		mFullAdId = null;
		mRewardAdId = null;
	}

    /**
     * Returns the mediation adapter class name for logging, "(none)" when there is no response
     * info or name, and "(err)" if reading it throws.
     */
    private static String adapterNameOf(ResponseInfo ri) {
        try { return (ri != null && ri.getAdapterClassName() != null) ? ri.getAdapterClassName() : "(none)"; }
        catch (Exception e) { return "(err)"; }
    }

    /**
     * Maps precision to a small code for logging: ESTIMATED 1, PUBLISHER_PROVIDED 2, PRECISE 3,
     * null or anything else 0.
     */
    private static int precisionCodeOf(PrecisionType pt) {
        if (pt == null) return 0;
        switch (pt) {
            case ESTIMATED: return 1;
            case PUBLISHER_PROVIDED: return 2;
            case PRECISE: return 3;
            default: return 0;
        }
    }

	/**
	 * Replaces any existing banner with a new AdView inside a height-capped FrameLayout, starts
	 * its load and leaves it hidden. The ad size comes from getBannerAdSize, not customAdSize.
	 * Callers show it later through bannerOnlyView or admobsView.
	 */
	public void createBannerAd(AdSize customAdSize, int gravity, String adId, int iCanvasHeight, int deviceHeight) {
        // The old container is detached and the old AdView destroyed before the mAct check, so a
        // call with a null Activity still clears the previous banner.
        if (mAdContainer != null && mAdContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
        }
        mAdContainer = null;
        if (adview != null) {
            adview.destroy();
            adview = null;
        }

		if (mAct == null)
			return;

		try {
            // A null result means no adaptive size fits the canvas height, so the standard BANNER
            // size is used instead.
            AdSize adSize = getBannerAdSize(iCanvasHeight, deviceHeight);
			if (adSize == null)
				adSize = AdSize.BANNER;

			adview = new AdView(mAct);
            mBannerUnitId = adId;

            // 적응형 배너 높이를 컨테이너 높이로 제한한다.
            final AdSize requestedAdSize = adSize;
            mBannerSizeLoaded = adSize;
            // Computed from the final size so the container can clip an adaptive banner taller
            // than the canvas area; a result of 0 or less falls back to WRAP_CONTENT.
            int containerHeightPx = computeBannerContainerHeightPx(adSize, iCanvasHeight, deviceHeight);
            mAdContainer = new FrameLayout(mAct);
            mAdContainer.setClipChildren(true);
            mAdContainer.setClipToPadding(true);
            mAdContainer.addView(adview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            // The container, not the AdView, is attached to the content view, so the gravity
            // applies to both the container and the AdView inside it.
            mAct.addContentView(mAdContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    containerHeightPx > 0 ? containerHeightPx : ViewGroup.LayoutParams.WRAP_CONTENT,
                    gravity));
            qaLog("req", "Banner 요청 size=" + requestedAdSize.getWidth() + "x" + requestedAdSize.getHeight() + " unit=" + adId);
            adview.loadAd(new BannerAdRequest.Builder(adId, adSize).build(),
                    new AdLoadCallback<BannerAd>() {
                        @Override
                        public void onAdLoaded(BannerAd bannerAd) {
                            Admob.qaLog("load", "Banner 로드 성공 size=" + requestedAdSize.getWidth()
                                    + "x" + requestedAdSize.getHeight() + " adapter=" + adapterNameOf(bannerAd.getResponseInfo()));
                            bannerAd.setAdEventCallback(new BannerAdEventCallback() {
                                @Override
                                public void onAdPaid(AdValue adValue) {
                                    Admob.qaLog("paid", "Banner micros=" + adValue.getValueMicros()
                                            + " precision=" + precisionCodeOf(adValue.getPrecisionType()));
                                }
                            });
                            // Load callbacks may arrive off the UI thread, so z-order changes and
                            // the render check are posted through runOnUiThread.
                            if (Admob.this.mAct != null) {
                                Admob.this.mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Brings the container forward when it exists so the
                                        // banner is drawn above the game surface added earlier.
                                        if (Admob.this.mAdContainer != null) {
                                            Admob.this.mAdContainer.bringToFront();
                                        } else if (Admob.this.adview != null) {
                                            Admob.this.adview.bringToFront();
                                        }
                                        Admob.this.scheduleBannerRenderCheck();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Admob.qaLog("load", "Banner 로드 실패 " + loadAdError);
                        }
                    });
            // Showing then hiding leaves the banner GONE with mbBannerWantVisible false; the
            // render check scheduled by the VISIBLE call exits when it runs unless the banner has
            // been made visible again within 1.5 s.
            setBannerVisibility(View.VISIBLE);
            setBannerVisibility(View.GONE);
		} catch (Exception e) {
            // On any exception the half-built AdView is destroyed and cleared, but the container
            // may stay attached.
            if (adview != null) {
                adview.destroy();
                adview = null;
            }
		}
	}

	/**
	 * Replaces the middle ad with a new AdView of customAdSize, registers the listener, starts
	 * loading and leaves it hidden. It also resets the one-time re-request allowance used by
	 * middleOnlyView and admobsView.
	 */
	public void createMiddleAd(AdSize customAdSize, int gravity, String adId, adListenerCallback callback) {
		if (mAct == null)
			return;

        // Resetting these lets the visibility methods make one fresh re-request for this new
        // middle ad.
        this.requestCount = 0;
        this.bMiddleLoaded = false;
        this.adListenerMiddle = callback;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);

		try {
            // A second call would otherwise leave the previous middle ad attached and loaded.
            if (admiddleview != null) {
                // Detaching before destroy removes the old view from the layout, so repeated calls
                // do not stack views.
                if (admiddleview.getParent() instanceof ViewGroup) {
                    ((ViewGroup) admiddleview.getParent()).removeView(admiddleview);
                }
                admiddleview.destroy();
            }
			admiddleview = new AdView(mAct);
            mMiddleUnitId = adId;
			mAct.addContentView(admiddleview, param); //광고를 화면에 추가한다.
            qaLog("req", "MREC 요청 size=" + customAdSize.getWidth() + "x" + customAdSize.getHeight() + " unit=" + adId);
            // customAdSize is used only for this first request; re-requests from the visibility
            // methods always use MEDIUM_RECTANGLE.
            admiddleview.loadAd(new BannerAdRequest.Builder(adId, customAdSize).build(),
                    new AdLoadCallback<BannerAd>() {
                        @Override
                        public void onAdLoaded(BannerAd bannerAd) {
                            qaLog("load", "MREC 로드 성공 adapter=" + adapterNameOf(bannerAd.getResponseInfo()));
                            bannerAd.setAdEventCallback(new BannerAdEventCallback() {
                                @Override
                                public void onAdPaid(AdValue adValue) {
                                    qaLog("paid", "MREC micros=" + adValue.getValueMicros()
                                            + " precision=" + precisionCodeOf(adValue.getPrecisionType()));
                                }
                            });
                            // Marks the middle ad as loaded so later visibility calls skip their
                            // re-request.
                            Admob.this.bMiddleLoaded = true;
                            if (Admob.this.mAct != null) {
                                Admob.this.mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Admob.this.admiddleview != null) {
                                            Admob.this.admiddleview.bringToFront();
                                        }
                                    }
                                });
                            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            qaLog("load", "MREC 로드 실패 " + loadAdError);
            Admob.this.bMiddleLoaded = false;
        }
    });
            // Same show-then-hide pattern as the banner: the view ends GONE until middleOnlyView
            // or admobsView shows it.
            admiddleview.setVisibility(View.VISIBLE);
            admiddleview.setVisibility(View.GONE);
		} catch (Exception e) {
			if (admiddleview != null) {
				admiddleview.destroy();
                admiddleview = null;
			}
		}
	}

	/**
	 * Stores the interstitial unit id, clears readiness and starts the first load; the
	 * parameterless overload reuses the stored id for every reload.
	 */
	public void createFullAd(String adId) {
        if (mAct == null)
            return;

        mFullAdId = adId;
        bInterAdReady = false;

        createFullAd();
    }

    /**
     * Loads an interstitial with mFullAdId and wires its event callback. The callbacks keep one ad
     * in flight: dismissal always triggers a new load, and a show failure triggers one reload
     * until the next successful load.
     */
    protected void createFullAd() {
		try {
            qaLog("req", "Interstitial 요청 unit=" + mFullAdId);
            InterstitialAd.load(new AdRequest.Builder(mFullAdId).build(), new AdLoadCallback<InterstitialAd>() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    qaLog("load", "Interstitial 로드 성공 adapter=" + adapterNameOf(ad.getResponseInfo()));
                    // The loaded ad is kept in fullview; fullOnlyView and admobsView act only
                    // while this is non-null.
                    fullview = ad;
                    bInterAdReady = true;
                    // Clearing the flag here re-arms the single reload for the next show failure
                    // of this new ad.
                    mFullShowFailReloaded = false;
                    fullview.setAdEventCallback(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdPaid(AdValue adValue) {
                            qaLog("paid", "Interstitial micros=" + adValue.getValueMicros()
                                    + " precision=" + precisionCodeOf(adValue.getPrecisionType()));
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenError) {
                            qaLog("full", "표시 실패 " + fullScreenError);
                            // The failed ad is dropped, so a later show request finds fullview
                            // null until the reload succeeds.
                            bInterAdReady = false;
                            fullview = null;
                            // 표시 실패 시에는 한 번만 다시 요청한다.
                            if (!mFullShowFailReloaded) {
                                mFullShowFailReloaded = true;
                                createFullAd();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            qaLog("full", "표시됨");
                            // Readiness is cleared once shown, so a second show call before
                            // dismissal reloads rather than showing the same ad again.
                            bInterAdReady = false;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            fullview = null;
                            // 광고가 닫히면 다음 전면 광고를 요청한다.
                            createFullAd();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    qaLog("load", "Interstitial 로드 실패 " + loadAdError);
                    // After a load failure nothing here retries; fullview stays null until
                    // createFullAd is called again.
                    bInterAdReady = false;
                    fullview = null;
                }
            });
		} catch (Exception e) {
            bInterAdReady = false;
            fullview = null;
		}
	}

	/**
	 * Stores unit id and listener even when mAct is null, so a later parameterless createRewardAd
	 * can still load with them.
	 */
	public void createRewardAd(String adId, adReawrdListenerCallback callback) {
        rewardedad = null;
		mRewardAdId = adId;
		adListenerReward = callback;
        if (mAct == null)
            return;

        createRewardAd();
	}

	public void createRewardAd() { //보상형은 1회만 광고를 사용할 수 있기에 광고표시 후 재생성 합니다.
        // Cleared before loading so isRewardAdLoad reports false while a request is in flight.
        rewardedad = null;
        try {
            qaLog("req", "Rewarded 요청 unit=" + mRewardAdId);
            RewardedAd.load(new AdRequest.Builder(mRewardAdId).build(), new AdLoadCallback<RewardedAd>() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    qaLog("reward", "LOADED adapter=" + adapterNameOf(ad.getResponseInfo()));
                    rewardedad = ad;
                    rewardedad.setAdEventCallback(new RewardedAdEventCallback() {
                        @Override
                        public void onAdPaid(AdValue adValue) {
                            qaLog("paid", "Reward micros=" + adValue.getValueMicros()
                                    + " precision=" + precisionCodeOf(adValue.getPrecisionType()));
                        }
                    });
                    // onRewardedAdLoaded is posted to the UI thread only when a listener is
                    // registered, and the listener is checked again inside in case it changes
                    // before the post runs.
                    if (Admob.this.mAct != null && Admob.this.adListenerReward != null) {
                        Admob.this.mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Admob.this.adListenerReward != null) {
                                    Admob.this.adListenerReward.onRewardedAdLoaded();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    qaLog("reward", "로드 실패 " + loadAdError);
                    rewardedad = null;
                }
            });
		} catch (Exception e) {
            rewardedad = null;
		}
	}

	/**
	 * Shows the loaded rewarded ad on the UI thread and immediately starts loading the next one.
	 * It does nothing unless both the ad and the reward listener are set.
	 */
	public void showRewardAd() {
		if (mAct == null)
			return;

		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (rewardedad != null && adListenerReward != null) {
                    try {
                        // The reward amount is captured before posting because onRewarded runs
                        // later on the UI thread, outside the SDK callback.
                        rewardedad.show(mAct, rewardItem -> {
                            int rewardAmount = rewardItem.getAmount();
                            Admob.this.mAct.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adListenerReward.onRewarded(rewardAmount);
                                }
                            });
                        });
                        // 보상 표시 후, 다음 광고 미리 준비
                        createRewardAd();
                    } catch(Exception e) {
                        // 광고 표시 오류
                    }
				}
            }
        });
	}

    /**
     * True only when an ad is loaded and a listener exists, matching the condition showRewardAd
     * needs.
     */
    public boolean isRewardAdLoad() {
        return (rewardedad != null && adListenerReward != null);
    }

    /**
     * Passing true shows the banner and false hides it; nothing happens when no banner AdView
     * exists.
     */
    public void bannerOnlyView(boolean gone) {
		if (mAct == null)
			return;

		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adview != null) {
					if (gone)
                        setBannerVisibility(View.VISIBLE);
					else
                        setBannerVisibility(View.GONE);
				}
			}
		});
	}

    /**
     * Passing true shows the middle ad and false hides it. When showing an ad that has not loaded,
     * it first makes one re-request with MEDIUM_RECTANGLE.
     */
    public void middleOnlyView(boolean gone) {
        if (mAct == null)
            return;

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (admiddleview != null) {
                    if (gone) {
                        // For example, after a failed first load, the first show call sets
                        // requestCount to 1 and reloads, and later calls only toggle visibility
                        // until createMiddleAd resets the counter.
                        if (!bMiddleLoaded && requestCount == 0) {
                            requestCount = 1;
                            // Without a stored unit id no request can be built, so the view is
                            // only made visible.
                            if (mMiddleUnitId != null) {
                                admiddleview.loadAd(new BannerAdRequest.Builder(mMiddleUnitId, AdSize.MEDIUM_RECTANGLE).build(),
                                        new AdLoadCallback<BannerAd>() {
                                            @Override
                                            public void onAdLoaded(BannerAd bannerAd) {
                                                bannerAd.setAdEventCallback(new BannerAdEventCallback() {
                                                    @Override
                                                    public void onAdPaid(AdValue adValue) {
                                                        qaLog("paid", "MREC(재요청) micros=" + adValue.getValueMicros()
                                                                + " precision=" + precisionCodeOf(adValue.getPrecisionType()));
                                                    }
                                                });
                                                bMiddleLoaded = true;
                                            }

                                            @Override
                                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                // 에러
                                            }
                                        });
                            }
                        }

                        admiddleview.setVisibility(View.VISIBLE);
                    } else
                        admiddleview.setVisibility(View.GONE);
                }
            }
        });
    }

	/**
	 * Shows the interstitial when it is ready; when an ad object exists but is not ready it
	 * reloads instead. With fullview null it does nothing, so a failed load is not retried here.
	 */
	public void fullOnlyView() {
		if (mAct == null)
			return;

		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (fullview != null) {
                    if (bInterAdReady) {
                        fullview.show(mAct);
                    } else {
                        createFullAd();
                    }
                }
            }
        });
	}

	/**
	 * Applies middle-ad, interstitial and banner changes in one UI-thread pass, in that order,
	 * using the same rules as middleOnlyView, fullOnlyView and bannerOnlyView.
	 */
	public void admobsView(boolean bannerGone, boolean middleGone, boolean fullLoad) {
		if (mAct == null)
			return;

		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (admiddleview != null) {
                    if (middleGone) {
                        if (!bMiddleLoaded && requestCount == 0) {
                            requestCount = 1;
							if (mMiddleUnitId != null) {
                                admiddleview.loadAd(new BannerAdRequest.Builder(mMiddleUnitId, AdSize.MEDIUM_RECTANGLE).build(),
                                        new AdLoadCallback<BannerAd>() {
                                            @Override
                                            public void onAdLoaded(BannerAd bannerAd) {
                                                bannerAd.setAdEventCallback(new BannerAdEventCallback() {
                                                    @Override
                                                    public void onAdPaid(AdValue adValue) {
                                                        qaLog("paid", "MREC(재요청) micros=" + adValue.getValueMicros()
                                                                + " precision=" + precisionCodeOf(adValue.getPrecisionType()));
                                                    }
                                                });
                                                bMiddleLoaded = true;
                                            }

                                            @Override
                                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                // 에러
                                            }
                                        });
							}
                        }

                        admiddleview.setVisibility(View.VISIBLE);
                    } else
                        admiddleview.setVisibility(View.GONE);
                }
				// fullLoad false leaves the interstitial untouched, neither showing nor reloading
				// it.
				if (fullview != null && fullLoad) {
					if (bInterAdReady) {
                        fullview.show(mAct);
                    } else {
                        createFullAd();
                    }
				}
                // The banner is handled last, so a shown interstitial covers the screen while the
                // banner visibility is still updated underneath.
                if (adview != null) {
                    if (bannerGone)
                        setBannerVisibility(View.VISIBLE);
                    else
                        setBannerVisibility(View.GONE);
                }
            }
        });
	}

	/**
	 * Destroys the banner and middle AdViews but leaves their references and layout positions as
	 * they are; interstitial and rewarded objects are not touched.
	 */
	public void destroy() {
		if (adview != null) {
			adview.destroy();
		}
		if (admiddleview != null) {
			admiddleview.destroy();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

    public static void qaLog(String step, String message) {
    }

    /**
     * The single path for banner visibility: it records the wish, applies it to the container or,
     * without one, to the AdView, and arms the render check only when showing.
     */
    private void setBannerVisibility(int visibility) {
        mbBannerWantVisible = (visibility == View.VISIBLE);
        if (mAdContainer != null) {
            mAdContainer.setVisibility(visibility);
        } else if (adview != null) {
            adview.setVisibility(visibility);
        }
        if (mbBannerWantVisible) {
            scheduleBannerRenderCheck();
        }
    }

    /**
     * Schedules one check 1.5 s later that re-requests the banner with its stored unit and size if
     * the AdView has zero width or height. It exits early when no banner exists or a re-request
     * already happened.
     */
    private void scheduleBannerRenderCheck() {
        // Capturing the view lets the delayed task compare it with adview and skip a banner that
        // was replaced in the meantime.
        final AdView v = adview;
        if (v == null || mbBannerRenderRetried) {
            return;
        }
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checks every condition at run time, because the Activity may be destroyed,
                // the banner replaced or hidden, or a retry done during the delay.
                if (mAct == null || mAct.isDestroyed() || v != adview || mbBannerRenderRetried || !mbBannerWantVisible) {
                    return;
                }
                int w = v.getWidth();
                int h = v.getHeight();
                qaLog("render", "AdView=" + w + "x" + h);
                if (w <= 0 || h <= 0) {
                    // Set before loading, so overlapping checks cannot issue a second re-request.
                    mbBannerRenderRetried = true;
                    qaLog("render", "🔴 렌더 0 → 재요청(impression 미집계 = 수익 0 방지)");
                    if (mBannerUnitId != null && mBannerSizeLoaded != null) {
                        v.loadAd(new BannerAdRequest.Builder(mBannerUnitId, mBannerSizeLoaded).build(),
                                new AdLoadCallback<BannerAd>() {
                                    @Override
                                    public void onAdLoaded(BannerAd bannerAd) {
                                        qaLog("render", "재요청 로드 성공 adapter=" + adapterNameOf(bannerAd.getResponseInfo()));
                                        bannerAd.setAdEventCallback(new BannerAdEventCallback() {
                                            @Override
                                            public void onAdPaid(AdValue adValue) {
                                                qaLog("paid", "Banner(재요청) micros=" + adValue.getValueMicros()
                                                        + " precision=" + precisionCodeOf(adValue.getPrecisionType()));
                                            }
                                        });
                                        // 재요청 후 잠시 기다렸다가 최종 크기를 확인한다
                                        v.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The follow-up check after 1.5 s only logs the
                                                // final size; it does nothing more even when the
                                                // size is still zero.
                                                if (v != adview || !mbBannerWantVisible) return;
                                                qaLog("render", "재요청 후 AdView=" + v.getWidth() + "x" + v.getHeight()
                                                        + (v.getWidth() > 0 && v.getHeight() > 0 ? "  ✅ 폴백 성공" : "  🔴 여전히 0 — 수익 0"));
                                            }
                                        }, 1500);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        qaLog("render", "🔴 재요청 실패 " + loadAdError + " — 배너 수익 0");
                                    }
                                });
                    }
                }
            }
        }, 1500);
    }

    /**
     * Converts the canvas banner height into device pixels and caps the adaptive height by it. For
     * example, heightPixels 2400 and deviceHeight 1200 give scale 2; iCanvasHeight 100 gives 200
     * px; an adaptive height of 150 px returns 150.
     */
    private int computeBannerContainerHeightPx(AdSize adSize, int iCanvasHeight, int deviceHeight) {
        float screenHeight = mAct.getResources().getDisplayMetrics().heightPixels;
        // A deviceHeight of 0 or less uses scale 1, treating iCanvasHeight as pixels.
        float densityScale = (deviceHeight > 0) ? (screenHeight / deviceHeight) : 1.0f;
        int canvasHeightPx = (int) (iCanvasHeight * densityScale);
        int adaptiveHeightPx = adSize.getHeightInPixels(mAct);
        if (adaptiveHeightPx > 0 && canvasHeightPx > 0) {
            return Math.min(adaptiveHeightPx, canvasHeightPx);
        }
        // When only one height is positive, that one is returned; when neither is, the result is 0
        // or less and the caller uses WRAP_CONTENT.
        if (canvasHeightPx > 0) {
            return canvasHeightPx;
        }
        return adaptiveHeightPx;
    }
    //분할 크기 적용 2 - 실제 광고 적용 크기
    private AdSize getBannerAdSize(int iCanvasHeight, int deviceHeight) {
        float height, density;

        DisplayMetrics metrics = mAct.getResources().getDisplayMetrics();
        height = (float)metrics.heightPixels / deviceHeight; //높이 배율값을 구함
        height = iCanvasHeight * height; //실제 표준 광고 높이를 구함

        Display display = mAct.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        density = outMetrics.density;
        // The adaptive APIs take width in dp, so full screen width in pixels is divided by
        // density.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        AdSize bestAdSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAct, adWidth);
        int adaptiveHeightPx = bestAdSize.getHeightInPixels(mAct);
        if (adaptiveHeightPx <= height) {
            // 전체 폭을 사용해도 적정 높이 안에 들어오면 그대로 사용한다.
            return bestAdSize;
        }

        // 적응형 배너의 실제 높이/폭 제약 이하로만 폴백한다. 너무 낮은 커스텀 크기는 null 로 처리한다.
        int maxHeight = (int) (height / density);
        // Limits below 32 dp return null, so the caller falls back to AdSize.BANNER.
        if (maxHeight < 32) {
            return null;
        }
        AdSize fallbackAdSize =
                AdSize.getInlineAdaptiveBannerAdSize(adWidth, maxHeight);
        // The inline size is checked again in pixels because the SDK may return a height above the
        // requested maximum; such a size is rejected.
        if (fallbackAdSize == null || fallbackAdSize.getHeightInPixels(mAct) > height) {
            return null;
        }
        return fallbackAdSize;
    }

	/**
	 * Listener for the middle ad; createMiddleAd stores it, but none of its methods are invoked in
	 * this class.
	 */
	public interface adListenerCallback {
        void adLoaded(); //광고를 성공적으로 가져 옴
        void adOpened(); //광고 노출
        void adClosed(); //광고 닫힘
        void adLeftApplication(); //사용자의 클릭으로 인해 애플리케이션을 나감
        void adFailedToLoad(); //에러
	}

	/**
	 * onRewardedAdLoaded fires after each successful rewarded load, and onRewarded fires with the
	 * reward amount after the user earns it; both run on the UI thread.
	 */
	public interface adReawrdListenerCallback {
        void onRewardedAdLoaded();
		void onRewarded(int iReward);
	}

    //구글 동의
    public void showPrivacyOptions() {
        // Posting through the static handler puts the form on its Looper thread; the form result
        // is ignored.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UserMessagingPlatform.showPrivacyOptionsForm(mAct, formError -> {
                    });
                }
            });
        }
    }

    //구글 관련 동의
    public void consentRequest() {    //미성년과 GDPR대응 코드를 정의한다.
        // Cleared first so callers polling getConsentProcessEnd wait for the new request to
        // finish.
        consentProcessEnd = false;

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(mAct)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        // requestConsentInfoUpdate is asynchronous, so the code after it can run before either of
        // its callbacks.
        consentInformation = UserMessagingPlatform.getConsentInformation(mAct);
        consentInformation.requestConsentInfoUpdate(
                mAct,
                params,
                () -> {
                    // Loads and shows the consent form only when required, then starts the ads SDK
                    // through AppActivity if ads are allowed; mAct must be an AppActivity or the
                    // cast throws.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            mAct,
                            loadAndShowError -> {
                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    ((AppActivity)mAct).init_admob();
                                }

                                // Marked finished whether or not the form succeeded, so callers
                                // polling it do not wait forever.
                                consentProcessEnd = true;
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("Admob",
                            String.format("%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()));
                    // On a consent-info error, only a warning is logged; ads are initialised only
                    // through the previous-session check below.
                    consentProcessEnd = true;
                }
        );

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            ((AppActivity)mAct).init_admob();
            // Consent stored from an earlier session lets ads start at once, without waiting for
            // the async update.
            consentProcessEnd = true;
        }
    }

    /**
     * Read by callers to learn when the consent flow has ended, whether it succeeded or failed.
     */
    public boolean getConsentProcessEnd() {
        return consentProcessEnd;
    }

    /**
     * True when the privacy options form must be offered; requires consentRequest to have set
     * consentInformation first.
     */
    public boolean getConsentOn() {
        return (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
    }

}
