/*
 * Plugs test providers into the player configuration and checks how the manager acts on their
 * answers. Auth results decide whether a series plays, plays for a trial or fails; series and url
 * parsers turn parse-type series into playable addresses, and a failed parse moves on; a watermark
 * provider's image is shown over the video. Every provider answers through handler, so nothing
 * arrives until the test runs the main looper with idle, advance or waitFor. Results are read from
 * the manager, from the recorded events and from the player view.
 */
package dradelor.sdk.support.player.manager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dradelor.sdk.support.player.manager.auth.AuthContentModel;
import dradelor.sdk.support.player.manager.auth.AuthModel;
import dradelor.sdk.support.player.manager.auth.AuthProviderParamsModel;
import dradelor.sdk.support.player.manager.auth.IAuthContent;
import dradelor.sdk.support.player.manager.auth.IAuthProvider;
import dradelor.sdk.support.player.manager.auth.IAuthProviderParams;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.model.VideoTypeModel;
import dradelor.sdk.support.player.manager.model.VideoUrlModel;
import dradelor.sdk.support.player.manager.parser.IPlayUrlProvider;
import dradelor.sdk.support.player.manager.parser.IUrlContent;
import dradelor.sdk.support.player.manager.parser.IUrlProviderParams;
import dradelor.sdk.support.player.manager.parser.IVideoSeriesUrlProvider;
import dradelor.sdk.support.player.manager.parser.UrlContentModel;
import dradelor.sdk.support.player.manager.parser.UrlParserModel;
import dradelor.sdk.support.player.manager.parser.UrlProviderParamsModel;
import dradelor.sdk.support.player.manager.provider.ProviderType;
import dradelor.sdk.support.player.manager.watermark.IWatermarkContent;
import dradelor.sdk.support.player.manager.watermark.IWatermarkProvider;
import dradelor.sdk.support.player.manager.watermark.IWatermarkProviderParams;
import dradelor.sdk.support.player.manager.watermark.WatermarkContentModel;
import dradelor.sdk.support.player.manager.watermark.WatermarkLayoutParams;
import dradelor.sdk.support.player.manager.watermark.WatermarkModel;
import dradelor.sdk.support.player.manager.watermark.WatermarkProviderParamsModel;
import dradelor.sdk.support.player.manager.watermark.WatermarkType;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Auth and free trial, url parsing, watermarks, through the app's providers (they answer on the
 * main thread, after the call, as a network service's callback would).
 */
public class ProvidersTest extends PlayerTestBase {
    /**
     * Posts provider answers to the main looper, so they run only when the test idles it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * who becomes the provider params, which the auth provider below switches on.
     */
    private AuthModel auth(String who) {
        return new AuthModel.Builder().setSupport(true).setAuthProviderParams(new AuthProviderParamsModel.Builder()
                .setProviderType(ProviderType.PROVIDER_TYPE_AUTH).setParams(who).build()).build();
    }

    @Test
    public void authPlaysTrialsAndRefuses() throws Exception {
        IAuthProvider provider = new IAuthProvider() {
            @Override
            public ProviderType getProviderType() {
                return ProviderType.PROVIDER_TYPE_AUTH;
            }

            @Override
            public void provide(IAuthProviderParams params, Object tag, Callback<IAuthContent> callback) {
                // Posting defers the answer until after provide has returned, so the manager must
                // handle a callback that comes later.
                handler.post(() -> {
                    switch ((String) params.getParams()) {
                        case "vip":
                            callback.onSuccess(new AuthContentModel.Builder().setAuthorized(true).build(), tag);
                            break;
                        case "trial":
                            // A free watch time of 1000 ms and no authorization: the trial series
                            // plays for one second.
                            callback.onSuccess(new AuthContentModel.Builder().setFreeWatchTime(1000).build(), tag);
                            break;
                        case "none":
                            // Empty content, with neither authorization nor any free time.
                            callback.onSuccess(new AuthContentModel.Builder().build(), tag);
                            break;
                        default:
                            // Any other params, here down, fail.
                            callback.onFailure(new Exception("auth service down"), tag);
                    }
                });
            }
        };
        // With autoPlayNext off no series moves on by itself, so each later one is started with
        // playSeries.
        start(configuration().setAutoPlayNext(false).addAuthProvider(provider).build(), null);
        String path = media("e.mp4", 10000);
        // All four series share one file; only the auth params differ.
        manager.playVideo(programme(series("vip", url(path, null)).setAuth(auth("vip")).build(),
                series("trial", url(path, null)).setAuth(auth("trial")).build(),
                series("none", url(path, null)).setAuth(auth("none")).build(),
                series("down", url(path, null)).setAuth(auth("down")).build()));
        idle();
        assertTrue(events.contains("authorized vip"));
        assertTrue(manager.isPlaying());

        manager.playSeries(1);
        idle();
        assertTrue(manager.isPlaying());
        // 1200 ms passes the 1000 ms trial, and the end is reported from another thread, hence
        // waitFor; after it, play has stopped.
        advance(1200);
        waitFor(() -> events.contains("freeWatchEnd trial"));
        assertFalse(manager.isPlaying());

        manager.playSeries(2);
        idle();
        // With no free time, freeWatchEnd comes at once and nothing plays.
        assertTrue(events.contains("freeWatchEnd none"));
        assertFalse(manager.isPlaying());

        manager.playSeries(3);
        idle();
        // A failed auth call is reported as error -9003 and nothing plays.
        assertTrue(events.contains("error -9003"));
        assertFalse(manager.isPlaying());
    }

    @Test
    public void seriesAndUrlParsersResolveAddressesAndAFailureMovesOn() throws Exception {
        String real = media("real.mp4", 1000), next = media("next.mp4", 1000);
        // Parses a whole series into its url list by the series' parser params.
        IVideoSeriesUrlProvider seriesParser = new IVideoSeriesUrlProvider() {
            @Override
            public ProviderType getProviderType() {
                return ProviderType.PROVIDER_TYPE_URL;
            }

            @Override
            public void provide(IUrlProviderParams params, Object tag, Callback<IUrlContent> callback) {
                handler.post(() -> {
                    // Only e1 is known; e2 and any other params fail.
                    if ("e1".equals(params.getParams())) {
                        // The series' one url is itself parsed into its real address.
                        IVideoUrl url = new VideoUrlModel.Builder().setVideoUrl("code:e1").setUrlParser(parser("code:e1")).build();
                        callback.onSuccess(new UrlContentModel.Builder().setUrlList(new ArrayList<>(Collections.singletonList(url))).build(), tag);
                    } else {
                        callback.onFailure(new Exception("unknown series"), tag);
                    }
                });
            }
        };
        IPlayUrlProvider urlParser = new IPlayUrlProvider() {
            @Override
            public ProviderType getProviderType() {
                return ProviderType.PROVIDER_TYPE_URL;
            }

            @Override
            public void provide(IUrlProviderParams params, Object tag, Callback<IVideoUrl> callback) {
                // Every url parse answers with real, whatever the params.
                handler.post(() -> callback.onSuccess(new VideoUrlModel.Builder().setVideoUrl(real).build(), tag));
            }
        };
        start(configuration().addVideoSeriesUrlProvider(seriesParser).addPlayUrlProvider(urlParser).build(), null);
        // e1 and e2 have no urls and must be parsed, while e3 has a plain url and needs no
        // provider.
        manager.playVideo(programme(
                series("e1").setVideoType(VideoTypeModel.VIDEO_PARSE_URL).setUrlParser(parser("e1")).build(),
                series("e2").setVideoType(VideoTypeModel.VIDEO_PARSE_URL).setUrlParser(parser("e2")).build(),
                series("e3", url(next, null)).build()));
        idle();
        assertEquals(real, manager.getPlayUrl().getUrl());
        assertTrue(manager.isPlaying());
        // Two successes: the series parse of e1 and the url parse of code:e1.
        assertEquals(2, count("PLAYER_ENGINE_DATA_PARSE_SUCCESS"));
        // Finishing the 1000 ms clip moves play on to e2, whose parse fails, and the manager then
        // goes on to e3.
        advance(1000);
        assertTrue(events.contains("PLAYER_ENGINE_DATA_PARSE_ERROR"));
        // played() gives each series once, in the order it was started.
        assertEquals(Arrays.asList("e1", "e2", "e3"), played());
        assertEquals(next, manager.getPlayUrl().getUrl());
    }

    private static UrlParserModel parser(String params) {
        // Every parser model here is typed PROVIDER_TYPE_URL, like both providers; params carry
        // the series or url name.
        return new UrlParserModel.Builder().setSupport(true).setUrlProviderParams(new UrlProviderParamsModel.Builder()
                .setType(ProviderType.PROVIDER_TYPE_URL).setParams(params).build()).build();
    }

    @Test
    public void watermarkIsFetchedBeforePlayAndShownOverTheVideo() throws Exception {
        // A real 8x4 PNG is written, since the watermark image is read from this file.
        String logo = new File(folder.getRoot(), "logo.png").getPath();
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IWatermarkProvider provider = new IWatermarkProvider() {
            @Override
            public ProviderType getProviderType() {
                return ProviderType.PROVIDER_TYPE_WATERMARK;
            }

            @Override
            public void provide(IWatermarkProviderParams params, Object tag, Callback<IWatermarkContent> callback) {
                // Logged when called, before the answer is posted, so its place in events marks
                // when the manager asked.
                events.add("watermark " + params.getParams());
                handler.post(() -> callback.onSuccess(new WatermarkContentModel.Builder().setWatermarkId("logo")
                        .setWatermarkType(WatermarkType.IMAGE).setWatermarkUrl(logo)
                        .setWatermarkLayoutParams(new WatermarkLayoutParams(80, 40, Gravity.TOP | Gravity.END)).build(), tag));
            }
        };
        start(configuration().addWatermarkProvider(provider).build(), null);
        String path = media("e1.mp4", 5000);
        IVideoUrl url = new VideoUrlModel.Builder().setVideoUrl(path).setWatermark(new WatermarkModel.Builder().setSupport(true)
                .setProviderParams(new WatermarkProviderParamsModel.Builder().setProviderType(ProviderType.PROVIDER_TYPE_WATERMARK)
                        .setParams("channel 5").build()).build()).build();
        manager.playVideo(programme(series("e1", url).build()));
        idle();
        // The watermark request comes before the url event, so the manager fetched it before
        // playing the url.
        assertTrue(events.indexOf("watermark channel 5") < events.indexOf("url " + path));
        // The fetched content is stored on the url's own watermark model.
        assertNotNull(url.getWatermark().getWatermarkContent());
        ViewGroup playerView = (ViewGroup) manager.getPlayerView();
        // The watermark view is expected as the last child of the player view.
        ImageView watermark = (ImageView) playerView.getChildAt(playerView.getChildCount() - 1);
        // The image is read off the main thread, hence waitFor until the view shows.
        waitFor(() -> watermark.getVisibility() == View.VISIBLE);
        assertNotNull(watermark.getDrawable());
        // 80 is the width given in WatermarkLayoutParams(80, 40, ...).
        assertEquals(80, watermark.getLayoutParams().width);
        assertTrue(manager.isPlaying());
    }
}
