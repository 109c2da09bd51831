/*
 * Robolectric tests of the ad rules. Each test starts from Host.reset and a device holding the
 * test videos, then drives the interstitial display calls, whole screens and the gallery lists,
 * and checks three things: the counters and flags stored in Settings, how many interstitials were
 * shown and how many ad rows the lists hold. The interstitial tests need loadInterstitial to run
 * first, because shown only grows through its listener. They call loadAd(null) again before each
 * further show they expect. The native-ad tests go through nativeRows, which starts the main
 * screen before it builds the navigation screen.
 */
package com.dorsalia.vidspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.vidspeed.host.Device;
import com.dorsalia.vidspeed.host.TestMedia;
import com.dorsalia.vidspeed.medialibraryvideo.NavigationActivity;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * JUnit makes a new instance of this class for each test, so shown starts at zero in every test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Context context;
    private Settings settings;
    /**
     * Counts the onAdOpened callbacks of the AdMob interstitial only; a Facebook interstitial
     * being shown leaves it unchanged.
     */
    private int shown;

    @Before
    public void setUp() throws Exception {
        // The static state is cleared before Settings is fetched, so the instance read below does
        // not carry over a previous test's changes.
        Host.reset();
        Device.install(TestMedia.videos());
        context = RuntimeEnvironment.getApplication();
        settings = Settings.getSettings(context);
    }

    /** Loads the interstitial as the main screen does, and counts its shows. */
    private void loadInterstitial() {
        // The request must come first: it assigns MyResources.interstitial, which the next line
        // reads.
        MyResources.requestInterstitialAdMob(context);
        // setAdListener installs the counting listener on the ad the request just assigned.
        MyResources.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shown++;
            }
        });
    }

    @Test
    public void interstitialPathsResetTheirCounters() {
        loadInterstitial();
        // counter 1000 with the screen's once-flag set: shown, and the id is reset as given
        settings.set_navigation_activity_interstitial_counter_app(1000);
        // The stored counter and the passed counter are both 1000, and the last boolean is true.
        MyResources.adsDisplayFlag(true, 1000, 5, 2, 1, true, context, 104);
        assertEquals(1, shown);
        // Id 104 maps to the navigation screen's counter and once-flag. The reset state it leaves
        // is a counter of -1 with the once-flag cleared.
        assertEquals(-1, settings.get_navigation_activity_interstitial_counter_app());
        assertFalse(settings.get_navigation_activity_interstitial_app_only_once());

        // counter past the remote one: shown, and the partner id resets, 107 to 1076
        MyResources.interstitial.loadAd(null);
        // Stored 7 and passed 7, against the 5 passed after it, so the counter test passes. Id 107
        // then resets the done screen's counter to -1 and sets its once-flag.
        settings.set_createsegment_activity_done_interstitial_counter_app(7);
        MyResources.adsDisplayFlag(true, 7, 5, 2, 1, false, context, 107);
        assertEquals(2, shown);
        assertEquals(-1, settings.get_createsegment_activity_done_interstitial_counter_app());
        assertTrue(settings.get_createsegment_activity_done_interstitial_app_only_once());

        // counter below the remote one, or the flag off: nothing
        MyResources.interstitial.loadAd(null);
        // 3 against 5 fails the counter test. In the next call 7 would pass, but the first
        // argument is false, so neither call shows and shown stays at 2.
        MyResources.adsDisplayFlag(true, 3, 5, 2, 1, false, context, 104);
        MyResources.adsDisplayFlag(false, 7, 5, 2, 1, false, context, 104);
        assertEquals(2, shown);

        // the other type resets the same partner id, 107 to 1076, and not the screen before
        MyResourcesFacebook.requestInterstitialFacebook(context);
        // The done screen is put back to a stored 7 with a cleared once-flag, and the preceding
        // screen's counter is set to 4 as a marker.
        settings.set_createsegment_activity_done_interstitial_counter_app(7);
        settings.set_createsegment_activity_done_interstitial_app_only_once(false);
        settings.set_createsegment_activity_interstitial_counter_app(4);
        // The Facebook call with id 107 must leave the same fields as the AdMob call did. shown is
        // not checked, since the counting listener is not on a Facebook ad.
        MyResourcesFacebook.adsDisplayFlagfacebook(true, 7, 5, 2, 1, false, context, 107);
        assertEquals(-1, settings.get_createsegment_activity_done_interstitial_counter_app());
        assertTrue(settings.get_createsegment_activity_done_interstitial_app_only_once());
        assertEquals(4, settings.get_createsegment_activity_interstitial_counter_app());
    }

    @Test
    public void screensShowTheInterstitialOfEitherTypeByTheirFlags() {
        loadInterstitial();
        // With the navigation screen's flag on, building that screen shows the loaded ad once. It
        // leaves the counter at -1 and the once-flag set.
        settings.set_navigation_activity_interstitial(true);
        // setup drives the activity through create, start and resume, so any show happens before
        // it returns.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertEquals(1, shown);
        assertEquals(-1, settings.get_navigation_activity_interstitial_counter_app());
        assertTrue(settings.get_navigation_activity_interstitial_app_only_once());

        // the other type has no interstitial loaded, so it hands on to the first
        settings.set_AdsTypeInterstitial(false);
        // The AdMob ad is reloaded so this second build has one to show.
        MyResources.interstitial.loadAd(null);
        Robolectric.buildActivity(NavigationActivity.class).setup();
        assertEquals(2, shown);

        MyResources.interstitial.loadAd(null);
        // The exit screen is expected to show the reloaded AdMob ad as well, taking shown to 3.
        Robolectric.buildActivity(ActivityExitApp.class).setup();
        assertEquals(3, shown);

        // the main screen loads the other type's own: that one is shown, and the next one is loaded
        Host.startMain();
        // Called again after the main screen starts, so the counting listener sits on whichever
        // AdMob interstitial is current now.
        loadInterstitial();
        // Kept so the last checks can tell whether a new Facebook ad has replaced it.
        InterstitialAd first = MyResourcesFacebook.interstitialAd;
        assertTrue(first.isAdLoaded());
        // Clears the once-flag that the earlier builds left set.
        settings.set_navigation_activity_interstitial_app_only_once(false);
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // shown stays at 3: the Facebook ad is the one shown, and the counter only listens to the
        // AdMob ad.
        assertEquals(3, shown);
        assertEquals(-1, settings.get_navigation_activity_interstitial_counter_app());
        assertTrue(settings.get_navigation_activity_interstitial_app_only_once());
        // A different, loaded Facebook interstitial must be in place after the show.
        assertNotSame(first, MyResourcesFacebook.interstitialAd);
        assertTrue(MyResourcesFacebook.interstitialAd.isAdLoaded());
    }

    /**
     * Builds the video viewer for the test clip with the banner flag and the open count set first,
     * and returns its R.id.mainadView.
     */
    private View banner(int openCountNeeded, boolean flag) {
        settings.set_viewVideo_activity_banner(flag);
        settings.set_viewVideo_activity_init_banner_parse(openCountNeeded);
        Intent intent = new Intent(context, ActivityViewVideo.class).putExtra("videofilename", TestMedia.CLIP.getAbsolutePath());
        return Robolectric.buildActivity(ActivityViewVideo.class, intent).setup().get().findViewById(R.id.mainadView);
    }

    @Test
    public void bannerFollowsItsFlagAndOpenCount() {
        // Count 0 with the flag on gives a visible banner that, in this setup, is a TextView
        // reading Ad.
        View banner = banner(0, true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) banner).getText().toString());
        // Turning the flag off, or asking for 5 opens with fresh settings, leaves it GONE.
        assertEquals(View.GONE, banner(0, false).getVisibility());
        assertEquals(View.GONE, banner(5, true).getVisibility());
    }

    /**
     * Each call starts the main screen and builds its own navigation screen. It then lays out
     * R.id.gridview12 at 320 by 2000 px so rows exist, and counts the rows holding that id.
     */
    private int nativeRows(int id) {
        Host.startMain();
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = navigation.findViewById(R.id.gridview12);
        Host.layout(grid);
        return Host.rowsWith(grid, id);
    }

    @Test
    public void nativeAdsJoinTheListsByTheirScreenFlags() {
        // With default settings the folder list gets one AdMob row.
        assertEquals(1, nativeRows(R.id.ads));
        settings.set_screen_2_native_ads_preference(1);
        settings.set_screen_2_facebook_native_ads_flag(true);
        // Preference 1 with the Facebook flag on gives one Facebook container row instead.
        assertEquals(1, nativeRows(R.id.native_ad_container));
        settings.set_screen_2_facebook_native_ads_flag(false);
        settings.set_screen_2_google_ads_on_off_flag(false);
        // Each nativeRows call builds a separate screen, so this sums two builds. With both flags
        // off, both must be 0.
        assertEquals(0, nativeRows(R.id.ads) + nativeRows(R.id.native_ad_container));
    }

    @Test
    public void theFolderListTakesAdsFromOneNetworkThenTheOther() {
        assertEquals(1, nativeRows(R.id.ads));
        // A second navigation screen is built, because nativeRows does not return the activity it
        // made.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = navigation.findViewById(R.id.gridview12);
        Host.layout(grid);
        settings.set_screen_2_native_ads_preference(1);
        settings.set_screen_2_facebook_native_ads_flag(true);
        // With preference 1 and the Facebook flag on, getNativeAdsForList is expected to return
        // the Facebook manager type cast below.
        Object facebook = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", navigation);
        // every other call shifts its ad one row on, past the end of these two folders
        for (int i = 0; i < 2; i++) {
            navigation.mBucketAdaptervideo.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) facebook, 0);
        }
        Host.layout(grid);
        // After the two additions exactly one Facebook row shows and no AdMob row remains in this
        // list.
        assertEquals(1, Host.rowsWith(grid, R.id.native_ad_container));
        assertEquals(0, Host.rowsWith(grid, R.id.ads));

        // the same in a folder's videos, the other way round
        Host.clickFolder(grid, "Camera");
        Host.layout(grid);
        // Inside the Camera folder the video list already shows one Facebook row, since the
        // preference is still 1.
        assertEquals(1, Host.rowsWith(grid, R.id.native_ad_container));
        settings.set_screen_2_native_ads_preference(0);
        // Preference 0 makes getNativeAdsForList return the AdMob manager, cast below for the
        // video list's adapter.
        Object google = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", navigation);
        for (int i = 0; i < 2; i++) {
            navigation.mGridAdapterVideo_ads.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) google, 0);
        }
        Host.layout(grid);
        // Now one AdMob row and no Facebook row.
        assertEquals(1, Host.rowsWith(grid, R.id.ads));
        assertEquals(0, Host.rowsWith(grid, R.id.native_ad_container));
    }

    @Test
    public void aListOfAdsShowsInAListOfOneFolder() throws Exception {
        Device.install(TestMedia.MOVIE.getParentFile());
        // With GalleryMultyAds off, the single-ad list handed to addNativeAd must give exactly one
        // R.id.ads row.
        settings.set_GalleryMultyAds(false);
        Host.startMain();
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView grid = navigation.findViewById(R.id.gridview12);
        navigation.mBucketAdaptervideo.addNativeAd(Collections.singletonList(new UnifiedNativeAd("Ad 1", "unit")));
        Host.layout(grid);
        assertEquals(1, Host.rowsWith(grid, R.id.ads));
        // Ad 1 appears once in the grid, so the list's ad fills only that one row.
        assertEquals(1, Host.countText(grid, "Ad 1"));
    }

    @Test
    public void overlappingSingleAdRequestsEachGetTheirOwnAd() {
        // Host.reset cleared the manager's singleton, so initialize must run before the requests.
        NativeAdsManagerDorsalia.initialize(context);
        settings.set_screen_2_facebook_native_ads_flag(true);
        Object[] got = new Object[2];
        // Both requests are made before the looper runs, so they overlap. Each callback writes
        // only its own slot of got.
        NativeAdsManagerDorsalia.addNativeAdSingle(context, "fb1", "google1", "SCREEN_2", ad -> got[0] = ad);
        NativeAdsManagerDorsalia.addNativeAdSingle(context, "fb2", "google2", "SCREEN_2", ad -> got[1] = ad);
        // Advancing the main looper 2 s runs the queued and delayed work of both requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Each slot holds the ad whose body equals its own Google id, so the overlapping requests
        // neither swap nor share ads.
        assertEquals("google1", ((UnifiedNativeAd) got[0]).getBody());
        assertEquals("google2", ((UnifiedNativeAd) got[1]).getBody());
    }

    @Test
    public void noAdsOncePurchased() {
        // The purchase flag is set before the main screen starts. No interstitial is then
        // requested (it stays null), the main banner is GONE, no AdMob rows appear, and the
        // viewer's banner is hidden even with its flag on and count 0.
        settings.setPurchaseFlag(true);
        ActivityMainOption main = Host.startMain();
        assertNull(MyResources.interstitial);
        assertEquals(View.GONE, main.findViewById(R.id.mainadView).getVisibility());
        assertEquals(0, nativeRows(R.id.ads));
        assertEquals(View.GONE, banner(0, true).getVisibility());
    }
}
