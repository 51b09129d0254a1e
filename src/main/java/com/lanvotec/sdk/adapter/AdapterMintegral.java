/*
 * Wraps the MBridge ads SDK for two ad kinds: a ranked cache of interstitial video ads drawn from
 * configured ad units, and a single interstitial handler. Init must run first, because its success
 * callback sets isInited and starts the video loading chain, and both init methods return early
 * until then. Video loads walk entryData.adt2 one unit at a time, and each success, or each
 * failure that has used up its retries, continues at the next index. Loaded ads are kept in
 * mListIntersVideo sorted by ecpm, highest first. Readiness and showing compare the top ecpm with
 * a price from another source and report bid wins and losses as custom events.
 */
package com.lanvotec.sdk.adapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.EntryData;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.utils.ThreadUtils;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMintegral {
    public static String TAG = "AdapterMintegral";
    /**
     * Set only in onInitSuccess; until then InitInterstitialVideo and InitInterstitial log an
     * error and do nothing.
     */
    public boolean isInited = false;
    private EntryData entryData = null;
    //插页视频
    private List<IntersVideo> mListIntersVideo = new ArrayList<IntersVideo>();
    /**
     * True while a load chain runs; it blocks a second chain from starting at index 0 and is
     * cleared when the chain runs past the last unit or the cache reaches mtg.cache.
     */
    private boolean isIntersVideoLoading = false;
    /**
     * Key of the last reported bid loss, so the same ecpm and price pair is reported only once in
     * a row.
     */
    private String lastLoss = "";

    public void Init(final Application application, EntryData data) {
        // Stored before the SDK starts, since the init callback and every later load read
        // entryData.mtg and entryData.adt2.
        entryData = data;
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> configurationMap = sdk.getMBConfigurationMap(entryData.mtg.app_id, entryData.mtg.app_key);
        sdk.init(configurationMap, application, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "onInitSuccess");
                isInited = true;
                // Index 0 starts the chain at the first configured unit; if init fails instead,
                // isInited stays false and no load ever starts.
                InitInterstitialVideo(application, 0);
            }

            @Override
            public void onInitFail(String errorMsg) {
                Log.e(TAG, "onInitFail: " + errorMsg);
            }
        });
    }

    /**
     * Pairs a loaded handler with its ad unit config so sorting, pricing and events can read the
     * unit's ecpm and ids.
     */
    public class IntersVideo {
        public MBInterstitialVideoHandler handler;
        public EntryData.AdunitData data;
    }

    /**
     * Starting at index, finds the first unit with nw_firm_id 6, begins loading it and returns;
     * its callbacks carry the chain on. If no such unit remains, the loading flag is cleared.
     * Index 0 starts a new chain, while any other index continues one, and a null context falls
     * back to the current activity.
     */
    public void InitInterstitialVideo(Context context, int index) {
        if (!isInited) {
            Log.e(TAG, "InitInterstitialVideo fail : sdk is not init.");
            return;
        }
        final Context act = null == context ? OkApplication.getCurrentActivity() : context;
        if (index == 0) {
            if (isIntersVideoLoading) return;
            isIntersVideoLoading = true;
            // With two or more cached ads, the last one, the lowest ecpm because the list is
            // sorted, has its video cache cleared and is dropped before the new chain; for example
            // [50, 20] becomes [50].
            if (mListIntersVideo.size() >= 2) {//只缓存２个.
                IntersVideo old = mListIntersVideo.get(mListIntersVideo.size() - 1);
                old.handler.clearVideoCache();
                mListIntersVideo.remove(old);
            }
        }
        for (int i = index; i < entryData.adt2.size(); i++) {
            EntryData.AdunitData adunit = entryData.adt2.get(i);
            if (adunit.nw_firm_id == 6) {
                // Captured so either callback can resume the scan just after this unit.
                int nextindex = i + 1;
                Log.d(TAG, "MTGInterstitialVideo is loading " + adunit.ecpm);
                MBInterstitialVideoHandler mbInterstitalVideoHandler = new MBInterstitialVideoHandler(act, adunit.placement, adunit.adunit);
                mbInterstitalVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                    EntryData.AdunitData mAdunit = adunit;
                    // Per-handler retry counter; each unit's listener keeps its own.
                    int tryCount = 0;
                    int tryMax = 2;

                    @Override
                    public void onLoadSuccess(MBridgeIds mbridgeIds) {
                        Log.d(TAG, "onLoadSuccess ");
                    }

                    @Override
                    public void onVideoLoadSuccess(MBridgeIds mbridgeIds) {
                        Log.d(TAG, "onVideoLoadSuccess ");
                        // Reset so a later failure on this handler gets its full retries again.
                        tryCount = 0;
                        IntersVideo data = new IntersVideo();
                        data.handler = mbInterstitalVideoHandler;
                        data.data = mAdunit;
                        mListIntersVideo.add(data);
                        // 排序
                        Comparator<IntersVideo> comparator = new Comparator<IntersVideo>() {
                            @Override
                            public int compare(IntersVideo a, IntersVideo b) {
                                // Uses the sign of the difference instead of casting it to int, so
                                // a gap such as 0.4 still orders; 30 versus 12 gives 18 and
                                // returns -1, putting 30 first.
                                double val = a.data.ecpm - b.data.ecpm;
                                if (val > 0) return -1;
                                else if (val < 0) return 1;
                                else return 0;
                            }
                        };
                        Collections.sort(mListIntersVideo, comparator);
                        // Keeps loading until the cache holds mtg.cache ads; with cache 3 and two
                        // loaded, it continues at nextindex.
                        if (mListIntersVideo.size() < entryData.mtg.cache) {
                            InitInterstitialVideo(act, nextindex);
                        } else {
                            isIntersVideoLoading = false;
                        }
                    }

                    @Override
                    public void onVideoLoadFail(MBridgeIds mbridgeIds, String errorMsg) {
                        Log.e(TAG, "onVideoLoadFail errorMsg:" + errorMsg);
                        // With tryMax 2 the unit is reloaded once: the first failure makes
                        // tryCount 1 and reloads, the second makes it 2 and moves to the next
                        // unit.
                        tryCount++;
                        if (tryCount < tryMax) {
                            Log.e(TAG, "onVideoLoadFail try load:" + tryCount);
                            mbInterstitalVideoHandler.load();
                        } else {
                            tryCount = 0;
                            Log.e(TAG, "onVideoLoadFail try is Max");
                            InitInterstitialVideo(act, nextindex);
                        }
                    }


                    @Override
                    public void onShowFail(MBridgeIds mbridgeIds, String errorMsg) {
                        Log.e(TAG, "onShowFail=" + errorMsg);
                        // The ecpm is divided by 1000 for the event value, so an ecpm of 12.5
                        // reports 0.0125.
                        LanvotecApplication.AdEvent("DefaultInterstitialVideo", "interstitial", "mintegral", mAdunit.adunit, mAdunit.placement, "", LanvotecApplication.EventValue.FAIL, mAdunit.ecpm / 1000.0d);
                        // Drops this handler's entry, matched by reference, without starting a new
                        // load.
                        for (int j = 0; j < mListIntersVideo.size(); j++) {
                            if (mListIntersVideo.get(j).handler == mbInterstitalVideoHandler) {
                                mListIntersVideo.remove(j);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onAdShow(MBridgeIds mbridgeIds) {
                        Log.d(TAG, "onAdShow " + mAdunit.ecpm);
                        LanvotecApplication.AdEvent("DefaultInterstitialVideo", "interstitial", "mintegral", mAdunit.adunit, mAdunit.placement, "", LanvotecApplication.EventValue.ENTER, mAdunit.ecpm / 1000.0d);
                        // The shown ad is removed and a new chain from index 0 is requested; if a
                        // chain is already running, that call returns at the loading guard.
                        for (int j = 0; j < mListIntersVideo.size(); j++) {
                            if (mListIntersVideo.get(j).handler == mbInterstitalVideoHandler) {
                                mListIntersVideo.remove(j);
                                InitInterstitialVideo(act, 0);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onAdClose(MBridgeIds mbridgeIds, RewardInfo rewardInfo) {
//                rewardinfo 有一个 isComplete/Incomplete 字段标识用户是否播放完成。
                        Log.d(TAG, "onAdClose rewardinfo :isCompleteView：" + rewardInfo.isCompleteView());
                    }

                    @Override
                    public void onVideoAdClicked(MBridgeIds mbridgeIds) {
                        Log.d(TAG, "onVideoAdClicked");
                        LanvotecApplication.AdEvent("DefaultInterstitialVideo", "interstitial", "mintegral", mAdunit.adunit, mAdunit.placement, "", LanvotecApplication.EventValue.CLICK, mAdunit.ecpm / 1000.0d);
                    }

                    @Override
                    public void onVideoComplete(MBridgeIds mbridgeIds) {
                        Log.d(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onAdCloseWithIVReward(MBridgeIds mbridgeIds, RewardInfo rewardInfo) {
                        Log.d(TAG, "onAdCloseWithIVReward");
                        if (rewardInfo.isCompleteView()) {//播放完成
                            Log.d(TAG, "Video playback/playable is complete.");
                        } else {
                            Log.d(TAG, "Video playback/playable is not complete.");
                        }
                        if (rewardInfo.getRewardAlertStatus() == MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN) {
                            Log.d(TAG, "The dialog is not show.");
                        }
                        if (rewardInfo.getRewardAlertStatus() == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCONTINUE) {
                            Log.d(TAG, "The dialog's continue button clicked.");
                        }
                        if (rewardInfo.getRewardAlertStatus() == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCANCEL) {
                            Log.d(TAG, "The dialog's cancel button clicked.");
                        }
                    }

                    @Override
                    public void onEndcardShow(MBridgeIds mbridgeIds) {
                        Log.d(TAG, "onEndcardShow");
                    }
                });

                mbInterstitalVideoHandler.load();
                return;
            }
        }
        isIntersVideoLoading = false;
    }

    /**
     * Price from the other source that the top cached ecpm must beat; 0 means no price yet and
     * makes readiness false.
     */
    private double intersVideo_otherPrice = 0;

    /**
     * Runs a readiness check at once, which may start loading or report a bid loss for the new
     * price.
     */
    public void SetIntersVideoOtherPrice(double otherPrice) {
        Log.d(TAG, "SetIntersVideoOtherPrice: " + otherPrice);
        intersVideo_otherPrice = otherPrice;
        InterstitialVideoIsReady();
    }

    /**
     * Empty cache starts a chain and returns false, and a zero price returns false without
     * loading. A strictly higher top ecpm returns true. Otherwise the loss is reported once per
     * key and loading is requested; for example top 8.0 against 10.0 gives key MTG_8.0_10.0.
     */
    public boolean InterstitialVideoIsReady() {
        if (mListIntersVideo.size() <= 0) {
            InitInterstitialVideo(null, 0);
            return false;
        }
        if (intersVideo_otherPrice == 0) {
            return false;
        }
        if (mListIntersVideo.get(0).data.ecpm > intersVideo_otherPrice) {
            return true;
        } else {
            String key = "MTG_" + mListIntersVideo.get(0).data.ecpm + "_" + intersVideo_otherPrice;
            if (!lastLoss.equals(key)) {
                lastLoss = key;
                LanvotecApplication.CustomEvent("BidingLoss", lastLoss);
            }
        }
        InitInterstitialVideo(null, 0);
        return false;
    }

    public void ShowInterstitialVideo() {
        // Repeats the size and price checks on the UI thread because the list or price may change
        // before the runnable runs.
        if (InterstitialVideoIsReady()) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mListIntersVideo.size() > 0) {
                        if (mListIntersVideo.get(0).data.ecpm > intersVideo_otherPrice) {
                            LanvotecApplication.CustomEvent("BidingWin", "MTG_" + mListIntersVideo.get(0).data.ecpm + "_" + intersVideo_otherPrice);
                            // After a win the price becomes the winning ecpm, so a later check
                            // needs a strictly higher ecpm to win again; the entry itself is
                            // removed only in onAdShow.
                            intersVideo_otherPrice = mListIntersVideo.get(0).data.ecpm;
                            mListIntersVideo.get(0).handler.show();
                        }
                    }
                }
            });
        }
    }

    //Interstitial
    private MBInterstitialHandler mInterstitialHandler;
    /**
     * Kept only so the event calls in the listener and in ShowInterstitial can report the unit.
     */
    private String Interstitial_placementId = "";
    private String Interstitial_unitid = "";
    /**
     * Set on load success and cleared right after show, so each show needs a new successful load.
     */
    private boolean mInterstitialIsReady = false;

    /**
     * Replaces any earlier handler and preloads at once. With tryMax 3, two load failures each
     * trigger another preload; once the count reaches 3, later failures do not retry until a
     * success resets it.
     */
    public void InitInterstitial(Context context, String placementId, String unitId) {
        if (!isInited) {
            Log.e(TAG, "InitInterstitial fail : sdk is not init.");
            return;
        }
        Interstitial_placementId = placementId;
        Interstitial_unitid = unitId;
        Map<String, Object> properties = new HashMap<>();
        properties.put(MBridgeConstans.PLACEMENT_ID, placementId);   // 设置您申请的广告位标识
        properties.put("unit_id", unitId);         // 设置您申请的广告单元标识
        mInterstitialHandler = new MBInterstitialHandler(context, properties);
        mInterstitialHandler.setInterstitialListener(new InterstitialListener() {
            int tryCount = 0;
            int tryMax = 3;

            @Override
            public void onInterstitialShowSuccess(MBridgeIds mbridgeIds) {
                Log.d(TAG, "onInterstitialShowSuccess");
                LanvotecApplication.AdEvent("DefaultInterstitial", "interstitialimg", "mintegral", Interstitial_unitid, Interstitial_placementId, "", LanvotecApplication.EventValue.ENTER, 0.0);
            }

            @Override
            public void onInterstitialShowFail(MBridgeIds mbridgeIds, String errorMsg) {
                Log.e(TAG, "onInterstitialShowFail errorMsg:" + errorMsg);
            }

            @Override
            public void onInterstitialLoadSuccess(MBridgeIds mbridgeIds) {
                Log.d(TAG, "onInterstitialLoadSuccess");
                tryCount = 0;
                mInterstitialIsReady = true;
            }

            @Override
            public void onInterstitialLoadFail(MBridgeIds mbridgeIds, String errorMsg) {
                Log.e(TAG, "onInterstitialLoadFail errorMsg:" + errorMsg);
                tryCount++;
                if (tryCount < tryMax) {
                    Log.e(TAG, "onInterstitialLoadFail try preload:" + tryCount);
                    mInterstitialHandler.preload();
                }
            }

            @Override
            public void onInterstitialClosed(MBridgeIds mbridgeIds) {
                Log.d(TAG, "onInterstitialClosed");
            }

            @Override
            public void onInterstitialAdClick(MBridgeIds mbridgeIds) {
                Log.d(TAG, "onInterstitialAdClick");
                LanvotecApplication.AdEvent("DefaultInterstitial", "interstitialimg", "mintegral", Interstitial_unitid, Interstitial_placementId, "", LanvotecApplication.EventValue.CLICK, 0.0);
            }
        });
        mInterstitialHandler.preload();
    }

    public boolean InterstitialIsReady() {
        if (null == mInterstitialHandler) return false;
        // Each call while not ready issues another preload and still returns false, since the flag
        // only changes in the load callback.
        if (!mInterstitialIsReady) mInterstitialHandler.preload();
        return mInterstitialIsReady;
    }

    public void ShowInterstitial() {
        if (null == mInterstitialHandler) return;
        // When not ready, a FAIL event with value 0 is reported; after a show, the next readiness
        // check starts the next preload.
        if (InterstitialIsReady()) {
            mInterstitialHandler.show();
            mInterstitialIsReady = false;
        } else {
            LanvotecApplication.AdEvent("DefaultInterstitial", "interstitialimg", "mintegral", Interstitial_unitid, Interstitial_placementId, "", LanvotecApplication.EventValue.FAIL, 0.0);
        }
    }
}
