/*
 * Turns an ad position and its ads into the player's play model. Each ad becomes one video series,
 * and each series holds a single URL entry. The ad's type picks the series' video type and decides
 * whether a URL parser is attached. Every series gets an auth model built from the position. The
 * overloads differ in how many ads they wrap and whether the position is stored as extra data.
 */
package dradelor.sdk.support.player.manager.ad;

import androidx.annotation.NonNull;

import dradelor.sdk.support.player.manager.auth.AuthModel;
import dradelor.sdk.support.player.manager.auth.AuthProviderParamsModel;
import dradelor.sdk.support.player.manager.auth.IAuth;
import dradelor.sdk.support.player.manager.auth.IAuthProviderParams;
import dradelor.sdk.support.player.manager.model.IAD;
import dradelor.sdk.support.player.manager.model.IADPosition;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.model.PlayModel;
import dradelor.sdk.support.player.manager.model.PlayUrlModel;
import dradelor.sdk.support.player.manager.model.VideoModel;
import dradelor.sdk.support.player.manager.model.VideoSeriesModel;
import dradelor.sdk.support.player.manager.model.VideoTypeModel;
import dradelor.sdk.support.player.manager.model.VideoUrlModel;
import dradelor.sdk.support.player.manager.parser.IUrlParser;
import dradelor.sdk.support.player.manager.parser.IUrlProviderParams;
import dradelor.sdk.support.player.manager.parser.UrlParserModel;
import dradelor.sdk.support.player.manager.parser.UrlProviderParamsModel;
import dradelor.sdk.support.player.manager.provider.ProviderType;

import java.util.ArrayList;
import java.util.List;

public class ADPlayerDataAdapter {

    /**
     * Builds one play whose series list follows the position's ad list in order, with index 0 as
     * the first to play; the position is attached as extra on both the video and the play.
     */
    public static IPlay generatePlayVideo(@NonNull IADPosition position) {
        // A null position gives a null play even though the parameter is marked non-null.
        if (position == null) {
            return null;
        }

        IVideo video = new VideoModel.Builder()
                .setVid(position.getADPositionId())
                .setExtra(position)
                .build();

        List<IVideoSeries> videoSeries = new ArrayList<>();
        List<IAD> ADS = position.getADList();
        // A null or empty ad list still gives a play, but one with an empty series list.
        if (ADS != null && ADS.size() > 0) {
            for (IAD ad : ADS) {
                IVideoSeries videoSerie = generatePlaySeries(position, ad);
                // Null series are dropped, so series indices can differ from ad-list indices.
                if (videoSerie != null) {
                    videoSeries.add(videoSerie);
                }
            }
        }

        return new PlayModel.Builder()
                .setPlayIndex(0)
                .setVideoModel(video)
                .setExtra(position)
                .setVideoSeriesModel(videoSeries)
                .build();
    }

    /**
     * Wraps only the given ad, so the play always has exactly one series. Unlike the overload
     * above, no extra is set on the video or the play.
     */
    public static IPlay generatePlayVideo(@NonNull IADPosition position, IAD ad) {
        if (position == null) {
            return null;
        }

        IVideo video = new VideoModel.Builder()
                .setVid(position.getADPositionId())
                .build();

        List<IVideoSeries> videoSeries = new ArrayList<>();
        videoSeries.add(generatePlaySeries(position, ad));

        return new PlayModel.Builder()
                .setPlayIndex(0)
                .setVideoModel(video)
                .setVideoSeriesModel(videoSeries)
                .build();
    }

    /**
     * Builds the series for one ad. Its single URL entry carries the ad's duration, URL, id and
     * extra, and its URL index is 0. The series id equals the ad id.
     */
    public static IVideoSeries generatePlaySeries(IADPosition adPosition, IAD ad) {
        List<IVideoUrl> videoUrlSeries = new ArrayList<>();
        IVideoUrl videoUrl = new VideoUrlModel.Builder()
                .setDuration(ad.getADDuration())
                .setVideoUrl(ad.getADUrl())
                .setId(ad.getADId())
                .setExtra(ad.getExtra())
                .build();
        videoUrlSeries.add(videoUrl);

        IPlayUrl playUrl = new PlayUrlModel.Builder()
                .setUrlIndex(0)
                .setVideoUrl(videoUrlSeries)
                .build();

        // Ad types not listed in the switch keep this default and play as an ad video.
        VideoTypeModel videoType = VideoTypeModel.AD_VIDEO;
        switch (ad.getADType()) {
            case AD_TYPE_VIDEO:

                videoType = VideoTypeModel.AD_VIDEO;
                break;
            case AD_TYPE_IMAGE:
            // Paused-type ads are shown as images, the same as plain image ads.
            case AD_TYPE_PAUSED:

                videoType = VideoTypeModel.IMAGE;
                break;
            case AD_TYPE_HTML:

                videoType = VideoTypeModel.WEB;
                break;
            case AD_TYPE_MIXED:

                videoType = VideoTypeModel.AD_MIXED;
                break;
            case AD_TYPE_PARSER:

                videoType = VideoTypeModel.AD_PARSE_ID;
                break;
        }
        IUrlParser urlParser = null;
        // Only parser-type ads get a URL parser. It carries the ad itself as its provider
        // parameters, and every other type gets a null parser.
        if (ad.getADType() == ADTypeModel.AD_TYPE_PARSER) {
            IUrlProviderParams providerParams = new UrlProviderParamsModel.Builder()
                    .setParams(ad)
                    .setType(ProviderType.PROVIDER_TYPE_AD_POSITION_VIDEO)
                    .build();
            urlParser = new UrlParserModel.Builder()
                    .setSupport(true)
                    .setUrlProviderParams(providerParams)
                    .build();
        }
        IAuthProviderParams authProviderParams = new AuthProviderParamsModel.Builder()
                .setProviderType(ProviderType.PROVIDER_TYPE_AD_AUTH)
                .setParams(adPosition.getExtra())
                .build();
        // Auth is supported only when the position has an auth object and that object reports
        // support. Otherwise the flag is false, but the provider parameters, which hold the
        // position's extra, are still attached.
        IAuth esAuth = new AuthModel.Builder()
                .setAuthProviderParams(authProviderParams)
                .setSupport(adPosition.getAuth() != null && adPosition.getAuth().support())
                .build();

        IVideoSeries videoSeries = new VideoSeriesModel.Builder()
                .setPlayUrl(playUrl)
                .setVideoType(videoType)
                .setExtra(ad)
                .setUrlParser(urlParser)
                .setAuth(esAuth)
                .setId(ad.getADId())
                .build();

        return videoSeries;
    }

    /**
     * Wraps a bare URL as a one-entry play URL with a fixed id of "1" and a duration of 10 * 1000
     * = 10000.
     */
    public static IPlayUrl generatePlayUrl(String url) {
        List<IVideoUrl> videoUrlSeries = new ArrayList<>();
        IVideoUrl videoUrl = new VideoUrlModel.Builder()
                .setVideoUrl(url)
                .setDuration(10 * 1000)
                .setId("1")
                .build();
        videoUrlSeries.add(videoUrl);

        IPlayUrl playUrl = new PlayUrlModel.Builder()
                .setUrlIndex(0)
                .setVideoUrl(videoUrlSeries)
                .build();

        return playUrl;
    }
}
