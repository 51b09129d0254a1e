// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.StandInAd;

public class MBInterstitialVideoHandler {
    private final Context context;
    private final String unitId;
    private final MBridgeIds ids = new MBridgeIds();
    private InterstitialVideoListener listener;
    private boolean loaded = false;

    /**
     * This stub drops placementId, while the Mintegral SDK uses it together with the unit id to
     * select the ad.
     */
    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.post(() -> {
            if (StandInAd.isEmpty(unitId)) {
                listener.onVideoLoadFail(ids, "unit id is empty");
                return;
            }
            loaded = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    /**
     * Shows the loaded video once; it is used up then. The video counts as watched to its end
     * when the ad is closed.
     */
    public void show() {
        StandInAd.post(() -> {
            if (!loaded) {
                listener.onShowFail(ids, "no video is loaded");
                return;
            }
            loaded = false;
            listener.onAdShow(ids);
            StandInAd.show(context, () -> listener.onVideoAdClicked(ids), () -> {
                listener.onVideoComplete(ids);
                listener.onAdClose(ids, new RewardInfo(true));
            });
        });
    }

    public void clearVideoCache() {
        loaded = false;
    }
}
