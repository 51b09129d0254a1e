/*
 * Unit tests for AdapterMintegral. JUnit builds a fresh instance for each test, so each test gets
 * its own EntryData, adapter and resumed activity, with credentials and cache 2 set in setUp.
 * Tests add units and call init() to run Init and drain the main Looper. They then assert on log
 * lines counted by substring under the adapter's TAG and LanvotecApplication.TAG, and on the ecpms
 * in the adapter's private video cache, read by reflection.
 */
package com.lanvotec.sdk.adapter;

import static com.lanvotec.sdk.adapter.AdapterMintegralExample.addUnit;
import static com.lanvotec.sdk.adapter.AdapterMintegralExample.clickAd;
import static com.lanvotec.sdk.adapter.AdapterMintegralExample.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;

import com.lanvotec.sdk.EntryData;
import com.lanvotec.sdk.LanvotecApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterMintegralTest {
    private final EntryData entryData = new EntryData();
    private final AdapterMintegral adapter = new AdapterMintegral();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        entryData.mtg.app_id = "app";
        entryData.mtg.app_key = "key";
        entryData.mtg.cache = 2;
    }

    /**
     * Idling after Init lets the init callback and the loads it starts finish before any assertion
     * runs.
     */
    private void init() {
        adapter.Init(RuntimeEnvironment.getApplication(), entryData);
        idle();
    }

    /** How many messages under the tag contain the text. */
    private static long logged(String tag, String text) {
        // This is a substring match, so the count includes every message that contains the text
        // anywhere; a message containing it twice still counts once.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    private static long event(String text) {
        return logged(LanvotecApplication.TAG, text);
    }

    /** The ecpm of each cached interstitial video, in cache order. */
    private List<Double> cache() throws Exception {
        // The field is looked up by name, so renaming mListIntersVideo or IntersVideo.data breaks
        // this at run time, not at compile time.
        Field field = AdapterMintegral.class.getDeclaredField("mListIntersVideo");
        field.setAccessible(true);
        List<Double> ecpms = new ArrayList<>();
        for (Object video : (List<?>) field.get(adapter)) ecpms.add(((AdapterMintegral.IntersVideo) video).data.ecpm);
        return ecpms;
    }

    @Test
    public void initStartsTheVideoCache() throws Exception {
        addUnit(entryData, 6, 8, "a");
        init();
        assertTrue(adapter.isInited);
        assertEquals(Arrays.asList(8.0), cache());
    }

    @Test
    public void cacheLoadsOnlyMintegralUnitsUpToItsSizeBestFirst() throws Exception {
        // The Mintegral units in config order are 5, 9, 7. With cache 2 only the first two load,
        // giving two "is loading" lines, so 7 is never tried. The network 3 unit is skipped, and
        // the cache is kept best first as 9, 5.
        addUnit(entryData, 6, 5, "a");
        addUnit(entryData, 3, 50, "b");
        addUnit(entryData, 6, 9, "c");
        addUnit(entryData, 6, 7, "d");
        init();
        assertEquals(Arrays.asList(9.0, 5.0), cache());
        assertEquals(2, logged(AdapterMintegral.TAG, "is loading"));
    }

    @Test
    public void videoIsReadyOnlyWhenItsEcpmBeatsTheOtherPrice() {
        addUnit(entryData, 6, 8, "a");
        init();
        assertFalse(adapter.InterstitialVideoIsReady());
        adapter.SetIntersVideoOtherPrice(7.5);
        assertTrue(adapter.InterstitialVideoIsReady());
        adapter.SetIntersVideoOtherPrice(8);
        assertFalse(adapter.InterstitialVideoIsReady());
        assertFalse(adapter.InterstitialVideoIsReady());
        // An equal price does not count as beaten. The two false answers at price 8 produce only
        // one BidingLoss line with this text, whose format is MTG_<video ecpm>_<other price>.
        assertEquals(1, event("CustomEvent BidingLoss MTG_8.0_8.0"));
    }

    @Test
    public void showInterstitialVideoWinsShowsAndRefills() throws Exception {
        addUnit(entryData, 6, 12, "a");
        entryData.mtg.cache = 1;
        init();
        adapter.SetIntersVideoOtherPrice(10);
        adapter.ShowInterstitialVideo();
        idle();
        // The win line is MTG_<shown ecpm>_<other price>, and revenue is ecpm / 1000, so 12 gives
        // 0.012.
        assertEquals(1, event("CustomEvent BidingWin MTG_12.0_10.0"));
        assertEquals(1, event("AdEvent ENTER name=DefaultInterstitialVideo type=interstitial network=mintegral adunit=a placement=demo-placement extra= revenue=0.012"));
        // With cache 1 the shown unit is loaded again, so the cache is back to one 12.0 video.
        assertEquals(Arrays.asList(12.0), cache());
        clickAd();
        assertEquals(1, event("AdEvent CLICK name=DefaultInterstitialVideo"));
        // The shown ecpm is now the price to beat.
        assertFalse(adapter.InterstitialVideoIsReady());
    }

    @Test
    public void interstitialShowsAndShowsAgainOnceReloaded() {
        init();
        adapter.InitInterstitial(activity, "demo-placement", "i");
        idle();
        assertTrue(adapter.InterstitialIsReady());
        adapter.ShowInterstitial();
        idle();
        clickAd();
        // clickAd presses Open, which reports the click and also dismisses the dialog, closing the
        // ad.
        assertEquals(1, event("AdEvent CLICK name=DefaultInterstitial type=interstitialimg network=mintegral adunit=i placement=demo-placement"));
        // The show used the ad up and it is not reloaded yet; the next idle brings the reload.
        assertFalse(adapter.InterstitialIsReady());
        idle();
        assertTrue(adapter.InterstitialIsReady());
        adapter.ShowInterstitial();
        idle();
        assertEquals(2, event("AdEvent ENTER name=DefaultInterstitial type=interstitialimg"));
    }

    @Test
    public void failedInitLoadsNothingAndAdsWaitForInit() throws Exception {
        entryData.mtg.app_id = "";
        addUnit(entryData, 6, 8, "a");
        init();
        assertFalse(adapter.isInited);
        assertEquals(1, logged(AdapterMintegral.TAG, "onInitFail"));
        adapter.InitInterstitial(activity, "demo-placement", "i");
        idle();
        assertEquals(1, logged(AdapterMintegral.TAG, "InitInterstitial fail : sdk is not init."));
        assertFalse(adapter.InterstitialIsReady());
        assertFalse(adapter.InterstitialVideoIsReady());
        // Nothing starts loading, video or interstitial, without a successful init.
        assertEquals(0, logged(AdapterMintegral.TAG, "is loading") + logged(AdapterMintegral.TAG, "LoadSuccess"));
        assertEquals(Arrays.asList(), cache());
    }

    @Test
    public void failedVideoUnitIsTriedTwiceThenSkipped() throws Exception {
        // A cache of size 2 does not make the failed unit retry further: after two failures only
        // 8.0 is cached.
        addUnit(entryData, 6, 20, "");
        addUnit(entryData, 6, 8, "a");
        init();
        assertEquals(2, logged(AdapterMintegral.TAG, "onVideoLoadFail errorMsg"));
        assertEquals(Arrays.asList(8.0), cache());
    }

    @Test
    public void freshChainDropsTheLowestCachedVideo() throws Exception {
        addUnit(entryData, 6, 4, "b");
        addUnit(entryData, 6, 10, "a");
        init();
        // A loss starts a fresh chain: 4.0 is dropped, then unit b is loaded again. The second
        // loss finds that chain still loading and starts none.
        adapter.SetIntersVideoOtherPrice(20);
        adapter.InterstitialVideoIsReady();
        idle();
        assertEquals(3, logged(AdapterMintegral.TAG, "onVideoLoadSuccess"));
        assertEquals(Arrays.asList(10.0, 4.0), cache());
    }

    @Test
    public void videoLoadedWithoutContextShowsOnTheResumedActivity() {
        init();
        // The unit is added only after Init, so nothing loads until InterstitialVideoIsReady
        // starts a load.
        addUnit(entryData, 6, 8, "a");
        adapter.InterstitialVideoIsReady();
        idle();
        adapter.SetIntersVideoOtherPrice(1);
        adapter.ShowInterstitialVideo();
        idle();
        // The dialog's base context is the resumed activity, not the Application that Init
        // received.
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void secondShowOfTheSameVideoReportsFail() {
        addUnit(entryData, 6, 8, "a");
        entryData.mtg.cache = 1;
        init();
        adapter.SetIntersVideoOtherPrice(1);
        adapter.ShowInterstitialVideo();
        // Both shows are queued before idle. The first uses up the single cached video, so the
        // second gets a show failure, reported as FAIL with revenue 8 / 1000 = 0.008.
        adapter.SetIntersVideoOtherPrice(1);
        adapter.ShowInterstitialVideo();
        idle();
        assertEquals(1, event("AdEvent ENTER name=DefaultInterstitialVideo"));
        assertEquals(1, event("AdEvent FAIL name=DefaultInterstitialVideo type=interstitial network=mintegral adunit=a placement=demo-placement extra= revenue=0.008"));
    }

    @Test
    public void interstitialFailurePaths() {
        // Before Init, showing does nothing and nothing is ready.
        adapter.ShowInterstitial();
        assertFalse(adapter.InterstitialIsReady());
        init();
        adapter.InitInterstitial(activity, "demo-placement", "");
        idle();
        // An empty interstitial unit id fails three load attempts after InitInterstitial, and the
        // failed show below triggers a fourth.
        assertEquals(3, logged(AdapterMintegral.TAG, "onInterstitialLoadFail errorMsg"));
        adapter.ShowInterstitial();
        idle();
        assertEquals(1, event("AdEvent FAIL name=DefaultInterstitial type=interstitialimg network=mintegral adunit= placement=demo-placement"));
        assertEquals(4, logged(AdapterMintegral.TAG, "onInterstitialLoadFail errorMsg"));
    }
}
