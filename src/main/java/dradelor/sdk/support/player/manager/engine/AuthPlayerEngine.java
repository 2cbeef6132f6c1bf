/*
 * Puts an authorization step in front of series playback and enforces a free-watch limit
 * afterwards. playSeries hands the series straight to the superclass when there is no auth
 * support, no provider params or no registered provider. Otherwise it asks the provider registered
 * for the params' type, and the callback stores the result, notifies listeners, and then plays
 * fully, plays as a preview, or stops. While a series without an authorized result plays, status
 * changes drive a timer that stops playback once the position reaches the free-watch time.
 * requestTime is the token that lets late callbacks from an older request be discarded.
 */
package dradelor.sdk.support.player.manager.engine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dradelor.sdk.support.player.manager.auth.IAuthContent;
import dradelor.sdk.support.player.manager.auth.IAuthProvider;
import dradelor.sdk.support.player.manager.auth.IAuthProviderParams;
import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.player.PlayerType;
import dradelor.sdk.support.player.manager.provider.IProvider;
import dradelor.sdk.support.player.manager.provider.ProviderType;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 鉴权处理
 */
public abstract class AuthPlayerEngine extends VideoSeriesUrlParserPlayerEngine {

    /**
     * The provider registry from the configuration, keyed by provider type. It is set in init and
     * is null before init runs.
     */
    private Map<ProviderType, IAuthProvider> authProviderList;
    private IVideoSeries seriesModel;
    private IAuthContent playerAuthContent;
    /**
     * Holds the start time of the latest request, which is also passed to the provider as the tag.
     * A callback whose tag differs from this field is treated as stale.
     */
    private long requestTime;

    private Timer timer;
    private Handler handler;

    public AuthPlayerEngine(PlayerEngineBuilder builder) {
        super(builder);
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "--AuthPlayerEngine----constructor-------->>>>");
    }

    @Override
    public void init(PlayerConfiguration configuration) {
        super.init(configuration);
        authProviderList = configuration.getAuthProviderList();

        // The timer fires on its own thread. This main-looper handler makes the position query and
        // stop run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "--AuthPlayerEngine------init------->>>>");
    }

    @Override
    public void playSeries(IVideoSeries seriesModel) {
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "--AuthPlayerEngine------1----playSeries------->>>>");
        // A stopped engine ignores new series.
        if (isStopped())
            return;

        // The series is stored before any early return, so onPlayerStatusChanged always judges the
        // series most recently passed in.
        this.seriesModel = seriesModel;
        if (seriesModel == null || seriesModel.getAuth() == null || !seriesModel.getAuth().support()) {
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", this + "----AuthPlayerEngine--------playSeries-----无需鉴权-->>>>" + seriesModel);
            super.playSeries(seriesModel);
            return;
        }
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "----AuthPlayerEngine-----2---playSeries------->>>>" + seriesModel.getAuth());
        IAuthProviderParams authProviderParams = seriesModel.getAuth().getProviderParams();
        if (authProviderParams == null) {
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", "######################AuthPlayerEngine#####################################");
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", "#################IAuthProviderParams is null...#############");
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", "###########################################################");

            super.playSeries(seriesModel);

            return;
        }

        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "----AuthPlayerEngine-----authProviderList------->>>>" + authProviderParams.getProviderType() + "::::" + authProviderList);
        // With no registry, or no entry for this provider type, authorization cannot be performed,
        // so playback proceeds without it.
        if (authProviderList == null || !authProviderList.containsKey(authProviderParams.getProviderType())) {
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", "########################AuthPlayerEngine###################################");
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", "#################IAuthProvider is null...#############");
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", "###########################################################");
            super.playSeries(seriesModel);
            return;
        }

        // This is set before provide, so the same value is both the stored token and the tag. A
        // later playSeries overwrites it, which makes callbacks from earlier requests stale.
        this.requestTime = System.currentTimeMillis();
        IAuthProvider authProvider = authProviderList.get(authProviderParams.getProviderType());
        if (authProvider == null) {
            if (PLog.isLoggable(Log.DEBUG))
                PLog.d("PlayerManager", this + "----AuthPlayerEngine--------playSeries----->>>>" + authProvider);
            super.playSeries(seriesModel);
            return;
        }
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "----AuthPlayerEngine--------进行鉴权----->>>>");
        authProvider.provide(authProviderParams, requestTime, new IProvider.Callback<IAuthContent>() {
            @Override
            public void onSuccess(IAuthContent authContent, Object tag) {
                try {
                    // For example, request A starts at 1000 and request B at 2000. A's callback
                    // arrives with tag 1000, which differs from the field's 2000, so it is
                    // dropped. A null tag skips the check and is accepted. A non-Long tag throws
                    // ClassCastException, which is caught, so the callback carries on.
                    if (tag != null && requestTime != (Long) tag) {
                        // 无效数据
                        if (PLog.isLoggable(Log.DEBUG))
                            PLog.d("PlayerManager", authProvider + "#---AuthPlayerEngine----provide--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                        return;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (PLog.isLoggable(Log.DEBUG))
                    PLog.d("PlayerManager", this + "----AuthPlayerEngine--------onSuccess----->>>>" + authContent);
                // A null result counts as an authorization failure and is reported through
                // notifyPlayerAuthError.
                if (authContent == null) {
                    if (PLog.isLoggable(Log.DEBUG))
                        PLog.d("PlayerManager", this + "----AuthPlayerEngine--------authContent == null----->>>>");
                    notifyPlayerAuthError();
                    return;
                }

                // This check comes after the staleness and null checks. If the engine was stopped
                // during the request, the result is discarded without any error.
                if (isStopped()) {
                    if (PLog.isLoggable(Log.DEBUG))
                        PLog.d("PlayerManager", this + "----AuthPlayerEngine--------authContent isStopped return----->>>>");
                    return;
                }

                long endTime = System.currentTimeMillis();
                if (PLog.isLoggable(Log.DEBUG)) PLog.e("PlayerManager", "#AuthPlayerEngine----TIME_COST---->>>>>" + (endTime - requestTime));
                // The content is attached to the series before notifying, so listeners receiving
                // onPlayAuthorized can read it.
                seriesModel.getAuth().setAuthContent(authContent);
                playerAuthContent = authContent;

                // Listeners get onPlayAuthorized for every successful response, including one that
                // reports not authorized.
                notifyListeners(seriesModel);

                if (playerAuthContent.isAuthorized()) {
                    if (PLog.isLoggable(Log.DEBUG))
                        PLog.d("PlayerManager", this + "----AuthPlayerEngine-------已经鉴权，直接放行----->>>>");
                    AuthPlayerEngine.super.playSeries(seriesModel);
                } else {
                    if (PLog.isLoggable(Log.DEBUG))
                        PLog.d("PlayerManager", this + "----AuthPlayerEngine-------没有鉴权----->>>>" + authContent);
                    // A positive free-watch time allows playback as a preview. The timer started
                    // from onPlayerStatusChanged then enforces the limit.
                    if (authContent.freeWatchTime() > 0) {
                        if (PLog.isLoggable(Log.DEBUG))
                            PLog.d("PlayerManager", this + "----AuthPlayerEngine-------没有鉴权，但是可以试看--继续播放--->>>>");
                        AuthPlayerEngine.super.playSeries(seriesModel);
                    } else {
                        if (PLog.isLoggable(Log.DEBUG))
                            PLog.d("PlayerManager", this + "----AuthPlayerEngine-------没有鉴权---停止播放-->>>>");
                        // stop is overridden in this class, so this call also cancels any running
                        // timer.
                        stop();

                        notifyListenersFreeWatchEnd(seriesModel);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, Object tag) {
                try {
                    // The same staleness check as in onSuccess is applied here. Unlike onSuccess,
                    // no isStopped check follows, so a failure arriving after stop still reports
                    // the error.
                    if (tag != null && requestTime != (Long) tag) {
                        // 无效数据
                        if (PLog.isLoggable(Log.DEBUG))
                            PLog.d("PlayerManager", authProvider + "#--AuthPlayerEngine---provide--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                long endTime = System.currentTimeMillis();
                if (PLog.isLoggable(Log.DEBUG)) PLog.e("PlayerManager", "#AuthPlayerEngine----TIME_COST---->>>>>" + (endTime - requestTime));
                notifyPlayerAuthError();
            }
        });
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus playerStatus) {
        super.onPlayerStatusChanged(playerStatus);
        // Only series with auth support and without an authorized result are limited. All other
        // cases return here, after the superclass has already handled the status.
        if (seriesModel == null || seriesModel.getAuth() == null || !seriesModel.getAuth().support())
            return;
        if (playerAuthContent != null && playerAuthContent.isAuthorized())
            return;
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "----AuthPlayerEngine-------onPlayerStatusChanged----->>>>" + playerStatus);

        // The timer runs only while media is progressing: when playing, after buffering ends and
        // after a seek completes. Pause, buffering, seeking, error, stop and completion halt it;
        // other statuses leave it as it is.
        switch (playerStatus.status) {
            case PLAYER_STATE_PLAYING:
            case PLAYER_STATE_BUFFER_END:
            case PLAYER_STATE_SEEK_COMPLETED:
                startTimer();
                break;
            case PLAYER_STATE_ERROR:
            case PLAYER_STATE_PAUSED:
            case PLAYER_STATE_BUFFER_START:
            case PLAYER_STATE_SEEK_START:
            case PLAYER_STATE_STOP:
            case PLAYER_STATE_PLAYBACK_COMPLETED:
                stopTimer();
                break;
            default:
        }
    }

    private void startTimer() {
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "#----TIMER---startTimer--->>>>>");
        // Cancelling first keeps at most one timer running. stopTimer nulls the field, so a fresh
        // Timer is created below.
        stopTimer();

        if (timer == null)
            timer = new Timer();

        // The first check runs immediately and then every 500 ms. Each tick posts its check to the
        // main-thread handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        long duration = getDuration();
                        long curPos = getCurrentPosition();

                        // Without an authorization result there is no limit to enforce.
                        if(playerAuthContent == null)return;
                        // For example, with freeWatchTime 30000 and a current position of 30200,
                        // this tick stops playback and reports that the free watch has ended.
                        if (curPos >= playerAuthContent.freeWatchTime()) {
                            if (PLog.isLoggable(Log.DEBUG))
                                PLog.d("PlayerManager", this + "----AuthPlayerEngine---试看结束，停止播放----->>>>" + curPos);

                            // This call is this class's stop, so it also cancels the timer and
                            // ends further checks.
                            stop();
                            notifyListenersFreeWatchEnd(seriesModel);
                        }
                    }
                });
            }
        }, 0, 500);
    }

    private void stopTimer() {
        if (PLog.isLoggable(Log.DEBUG))
            PLog.d("PlayerManager", this + "#--TIMER-----stopTimer--->>>>>");
        // The field is nulled because a cancelled java.util.Timer cannot schedule further tasks,
        // so startTimer must create a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void stop() {
        super.stop();
        // The superclass stops first, then the free-watch timer is cancelled so it cannot fire on
        // a stopped player.
        stopTimer();
    }


    @Override
    public void release() {
        super.release();

        // The timer is also cancelled on release so its thread stops polling the engine.
        stopTimer();
    }

    private void notifyPlayerAuthError() {
        // Authorization failures reach listeners as an ordinary PlayerError carrying code -9003.
        PlayerError playerError = new PlayerError(PlayerType.IJK);
        playerError.errorCode = -9003;
        notifyListeners(playerError);
    }

    /**
     * Sends onPlayAuthorized to every listener in the inherited listenerList. It returns early
     * when the list, the series or its auth is null.
     */
    protected void notifyListeners(IVideoSeries seriesModel) {
        if (listenerList == null || seriesModel == null || seriesModel.getAuth() == null)
            return;

        // Each callback is wrapped in its own try, so one listener that throws does not stop the
        // rest from being notified.
        for (Iterator<IPlayerEngineCallback> iterator = listenerList.iterator(); iterator.hasNext() && listenerList.size() > 0; ) {
            try {
                IPlayerEngineCallback cb = iterator.next();
                cb.onPlayAuthorized(seriesModel);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends onPlayFreeWatchEnd in two situations: when authorization is denied with no free time,
     * and when the timer finds the position at or past the limit.
     */
    protected void notifyListenersFreeWatchEnd(IVideoSeries seriesModel) {
        if (listenerList == null || seriesModel == null || seriesModel.getAuth() == null)
            return;

        for (Iterator<IPlayerEngineCallback> iterator = listenerList.iterator(); iterator.hasNext() && listenerList.size() > 0; ) {
            try {
                IPlayerEngineCallback cb = iterator.next();
                cb.onPlayFreeWatchEnd(seriesModel);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
