// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

public class MBInterstitialHandler {
    private final Context context;
    private final String unitId;
    private final MBridgeIds ids = new MBridgeIds();
    private InterstitialListener listener;
    private boolean loaded = false;

    public MBInterstitialHandler(Context context, Map<String, Object> properties) {
        this.context = context;
        // Only "unit_id" is read here; the placement id, which the Mintegral SDK also takes from
        // these properties, is ignored in this stub.
        unitId = (String) properties.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        StandInAd.post(() -> {
            if (StandInAd.isEmpty(unitId)) {
                listener.onInterstitialLoadFail(ids, "unit id is empty");
                return;
            }
            loaded = true;
            listener.onInterstitialLoadSuccess(ids);
        });
    }

    /**
     * Shows the loaded ad once; it is used up then.
     */
    public void show() {
        StandInAd.post(() -> {
            if (!loaded) {
                listener.onInterstitialShowFail(ids, "no ad is loaded");
                return;
            }
            loaded = false;
            listener.onInterstitialShowSuccess(ids);
            StandInAd.show(context, () -> listener.onInterstitialAdClick(ids), () -> listener.onInterstitialClosed(ids));
        });
    }
}
