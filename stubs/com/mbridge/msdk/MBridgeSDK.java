// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;
import com.mbridge.msdk.out.StandInAd;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("app_key", appKey);
        return map;
    }

    /**
     * Answers later on the main thread, as a network SDK does: fails when the app id or key is
     * missing or empty.
     */
    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        boolean valid = !StandInAd.isEmpty(configuration.get("app_id")) && !StandInAd.isEmpty(configuration.get("app_key"));
        StandInAd.post(() -> {
            if (valid) listener.onInitSuccess();
            else listener.onInitFail("app id or app key is empty");
        });
    }
}
