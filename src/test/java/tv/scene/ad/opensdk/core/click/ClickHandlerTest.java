/*
 * Tests ClickHandler on the two landing kinds set in AdDpInfo. With ldp_type 3, clicking a playing
 * video ad opens the ldp URL with ACTION_VIEW and stops playback. With ldp_type 4, the
 * AdAwareAppInfo's start_type of 1, 2 or 3 decides whether the built intent starts an activity,
 * starts a service or is broadcast. Robolectric's ShadowApplication keeps each of these for
 * inspection.
 */
package tv.scene.ad.opensdk.core.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static tv.scene.ad.opensdk.AdTestSupport.createSurface;
import static tv.scene.ad.opensdk.AdTestSupport.idle;
import static tv.scene.ad.opensdk.AdTestSupport.mediaFile;

import android.app.Application;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.scene.ad.net.bean.AdAwareAppInfo;
import tv.scene.ad.net.bean.AdDpInfo;
import tv.scene.ad.net.bean.AdExt;
import tv.scene.ad.net.bean.AppParams;
import tv.scene.ad.net.bean.NativeVideo;
import tv.scene.ad.opensdk.AdSlot;
import tv.scene.ad.opensdk.component.MediaSurfaceView;
import tv.scene.ad.opensdk.component.nativead.NativeVideoAd;
import tv.scene.ad.opensdk.component.nativead.NativeVideoView;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdSlot slot = new AdSlot.Builder().build();

    /**
     * ldp is null for app landing, and dpApp is null for web landing.
     */
    private static AdExt ext(int ldpType, String ldp, AdAwareAppInfo dpApp) {
        AdDpInfo dp = new AdDpInfo();
        dp.setLdp_type(ldpType);
        dp.setLdp(ldp);
        dp.setDp_app(dpApp);
        AdExt ext = new AdExt();
        ext.setDp(dp);
        return ext;
    }

    @Test
    public void clickOnAVideoAdOpensTheWebPageAndStopsTheAd() throws Exception {
        NativeVideo video = new NativeVideo();
        video.setUrl(mediaFile(app.getCacheDir(), "ad.mp4", new MediaInfo(3000, 0)));
        video.setDuration(3);
        NativeVideoView view = new NativeVideoAd(app, slot, video, ext(3, "https://example.test/landing", null))
                .getNativeVideoView();
        MediaSurfaceView surface = (MediaSurfaceView) view.getChildAt(0);
        // The surface is created and the looper idled so the ad is already playing when the click
        // comes.
        createSurface((SurfaceView) surface.getChildAt(0));
        idle();

        view.performClick();
        // Takes the intent from Robolectric's queue of started activities. It would be null had
        // nothing been started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.test/landing", intent.getDataString());
        assertFalse(surface.isPlaying());
        // Child 2 is the countdown view, which must be hidden once the ad stops.
        assertEquals(View.GONE, view.getChildAt(2).getVisibility());
    }

    @Test
    public void appLandingStartsAnActivityAServiceOrABroadcast() {
        ShadowApplication shadowApp = shadowOf(app);
        List<View> callbacks = new ArrayList<>();
        // Each pass builds the same target and changes only start_type and the "from" extra: 1
        // gives an activity, 2 a service and 3 a broadcast.
        for (int startType = 1; startType <= 3; startType++) {
            AppParams param = new AppParams();
            param.setKey("from");
            param.setValue("ad" + startType);
            AdAwareAppInfo target = new AdAwareAppInfo();
            target.setPkgname("com.example.target");
            target.setClass_name("com.example.target.Main");
            target.setAction("com.example.OPEN");
            target.setUrl("target://ad/7");
            target.setStart_type(startType);
            // Each AppParams key and value is expected as a string extra, here from=ad1, ad2 or
            // ad3.
            target.setApp_ext(Collections.singletonList(param));
            ClickHandler handler = new ClickHandler(app, ext(4, null, target), slot);
            // The callback gets the clicked view each time, so three clicks give three entries.
            handler.setClickCallback(callbacks::add);
            // onClick is called directly on a bare View, since app landing needs no ad view or
            // player.
            handler.onClick(new View(app));
        }
        // Intents are read in start_type order, so index i matches start_type i+1 and extra
        // "ad"+(i+1).
        List<Intent> intents = new ArrayList<>();
        intents.add(shadowApp.getNextStartedActivity());
        intents.add(shadowApp.getNextStartedService());
        intents.add(shadowApp.getBroadcastIntents().get(0));
        for (int i = 0; i < 3; i++) {
            Intent intent = intents.get(i);
            assertEquals("com.example.target.Main", intent.getComponent().getClassName());
            assertEquals("com.example.OPEN", intent.getAction());
            assertEquals("target://ad/7", intent.getDataString());
            assertEquals("ad" + (i + 1), intent.getStringExtra("from"));
        }
        assertEquals(3, callbacks.size());
    }
}
