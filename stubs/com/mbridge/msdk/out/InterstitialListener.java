// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk.out;

public interface InterstitialListener {
    void onInterstitialShowSuccess(MBridgeIds mbridgeIds);

    void onInterstitialShowFail(MBridgeIds mbridgeIds, String errorMsg);

    void onInterstitialLoadSuccess(MBridgeIds mbridgeIds);

    void onInterstitialLoadFail(MBridgeIds mbridgeIds, String errorMsg);

    void onInterstitialClosed(MBridgeIds mbridgeIds);

    void onInterstitialAdClick(MBridgeIds mbridgeIds);
}
