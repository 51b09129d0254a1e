/*
 * Drives AdapterMintegral end to end under Robolectric, as an app would. It first uses an adapter
 * whose Init has no credentials. It then configures one with cache 2 and several units, shows an
 * interstitial video and a plain interstitial, and prints readiness around each show. Every SDK
 * callback is posted to the main Looper, so idle() follows each call to let the callback land
 * before the next step. AdapterMintegralTest reuses the static helpers addUnit, idle and clickAd.
 */
package com.lanvotec.sdk.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanvotec.sdk.EntryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the caller's part and prints the log; run it with
 * mvn -B test -Dtest=AdapterMintegralExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterMintegralExample {
    @Test
    public void run() {
        // Sends android.util.Log output to stdout, which is this run's only output besides the
        // readiness prints.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntryData entryData = new EntryData();
        entryData.mtg.app_id = "demo-app";
        entryData.mtg.app_key = "demo-key";
        entryData.mtg.cache = 2;
        // An empty unit id cannot load, and the nw_firm_id 3 unit is not Mintegral, so the video
        // cache should pass over both.
        addUnit(entryData, 6, 15.0, "");
        addUnit(entryData, 3, 30.0, "other-network-unit");
        addUnit(entryData, 6, 8.0, "video-8");
        addUnit(entryData, 6, 12.5, "video-12.5");
        addUnit(entryData, 6, 20.0, "video-20");

        // Without an app id and key the SDK does not start, and no ad loads.
        AdapterMintegral notStarted = new AdapterMintegral();
        notStarted.Init(RuntimeEnvironment.getApplication(), new EntryData());
        idle();
        // This logs "InitInterstitial fail : sdk is not init." and loads nothing.
        notStarted.InitInterstitial(activity, "demo-placement", "demo-interstitial");

        AdapterMintegral adapter = new AdapterMintegral();
        adapter.Init(RuntimeEnvironment.getApplication(), entryData);
        idle();
        // A video counts as ready only when its ecpm is strictly above this price.
        adapter.SetIntersVideoOtherPrice(10.0);
        System.out.println("InterstitialVideoIsReady: " + adapter.InterstitialVideoIsReady());
        adapter.ShowInterstitialVideo();
        idle();
        clickAd();
        System.out.println("InterstitialVideoIsReady: " + adapter.InterstitialVideoIsReady());
        idle();

        adapter.InitInterstitial(activity, "demo-placement", "demo-interstitial");
        idle();
        System.out.println("InterstitialIsReady: " + adapter.InterstitialIsReady());
        adapter.ShowInterstitial();
        idle();
        clickAd();
        System.out.println("InterstitialIsReady: " + adapter.InterstitialIsReady());
        idle();
        System.out.println("InterstitialIsReady: " + adapter.InterstitialIsReady());
        adapter.ShowInterstitial();
        idle();
    }

    static void addUnit(EntryData entryData, int nwFirmId, double ecpm, String adunit) {
        EntryData.AdunitData unit = new EntryData.AdunitData();
        unit.nw_firm_id = nwFirmId;
        unit.ecpm = ecpm;
        unit.placement = "demo-placement";
        unit.adunit = adunit;
        entryData.adt2.add(unit);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps "Open" on the ad that is shown. */
    static void clickAd() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
