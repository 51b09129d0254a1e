// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk.interstitialvideo.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface InterstitialVideoListener {
    void onLoadSuccess(MBridgeIds mbridgeIds);

    void onVideoLoadSuccess(MBridgeIds mbridgeIds);

    void onVideoLoadFail(MBridgeIds mbridgeIds, String errorMsg);

    void onShowFail(MBridgeIds mbridgeIds, String errorMsg);

    void onAdShow(MBridgeIds mbridgeIds);

    void onAdClose(MBridgeIds mbridgeIds, RewardInfo rewardInfo);

    void onVideoAdClicked(MBridgeIds mbridgeIds);

    void onVideoComplete(MBridgeIds mbridgeIds);

    void onAdCloseWithIVReward(MBridgeIds mbridgeIds, RewardInfo rewardInfo);

    void onEndcardShow(MBridgeIds mbridgeIds);
}
