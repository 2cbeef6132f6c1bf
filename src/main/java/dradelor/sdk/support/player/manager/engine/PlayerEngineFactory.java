/*
 * Creates player engines by fully qualified class name through reflection, so no engine class is
 * referenced at compile time and each one is found only if its class is on the runtime classpath.
 * Each named getter logs and passes a fixed class name to getPlayerEngineByName. That method calls
 * the class's public constructor taking one PlayerEngineBuilder. Any failure yields null rather
 * than an exception, so callers must check the result.
 */
package dradelor.sdk.support.player.manager.engine;

import android.util.Log;

import dradelor.sdk.support.player.manager.log.PLog;

import java.lang.reflect.Constructor;

public class PlayerEngineFactory {

    /**
     * 真实地址播放
     */
    public static IPlayerEngine getRealUrlPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getRealUrlPlayerEngine--->>>>>");
        }
        // Renaming or moving an engine class breaks only this string, at run time, and the getter
        // then returns null.
        return getPlayerEngineByName(builder, "tvkit.player.ijk.engine.IJKADPlayerEngine");
    }

    /**
     * 真实地址播放，透明背景
     */
    public static IPlayerEngine getRealUrlTransparentBgPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getRealUrlTransparentBgPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.ijk.engine.IJKTransparentBgPlayerEngine");
    }

    /**
     * 地址解析播放
     */
    public static IPlayerEngine getParseUrlPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getParseUrlPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.ijk.engine.IJKVideoPlayerEngine");
    }

    public static IPlayerEngine getParserADPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getFlowADPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.ad.engine.ADParserPlayerEngine");
    }

    /**
     * 图片播放
     */
    public static IPlayerEngine getImagePlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getImagePlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.image.engine.ImagePlayerEngine");
    }

    /**
     * Alpha 视频播放
     */
    public static IPlayerEngine getAlphaPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getAlphaPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.alpha.engine.AlphaVideoPlayerEngine");
    }

    /**
     * Transparent 视频播放
     */
    public static IPlayerEngine getTransparentPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getTransparentPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.transparent.engine.TransparentVideoPlayerEngine");
    }

    public static IPlayerEngine getMixedADPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getMixedADPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.ad.engine.ADPlayerEngine");
    }

    /**
     * P2P地址播放
     */
    public static IPlayerEngine getP2PPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getP2PPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.p2p.engine.P2PVideoPlayerEngine");
    }

    /**
     * P2P地址解析
     */
    public static IPlayerEngine getP2PParserPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getP2PPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.p2p.engine.P2PUrlParserPlayerEngine");
    }

    public static IPlayerEngine getMixPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getMixPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.mix.engine.MixPlayerEngine");
    }

    public static IPlayerEngine getStarsChinaPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getStarsChinaPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.starschina.engine.StarsChinaPlayerEngine");
    }

    public static IPlayerEngine getTVBCPlayerEngine(PlayerEngineBuilder builder) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#BasePlayerManager--------getTVBCPlayerEngine--->>>>>");
        }
        return getPlayerEngineByName(builder, "tvkit.player.tvbc.engine.TVBCPlayerEngine");
    }

    /**
     * Requires a public constructor whose single parameter type is exactly PlayerEngineBuilder,
     * and a class that implements IPlayerEngine.
     */
    public static IPlayerEngine getPlayerEngineByName(PlayerEngineBuilder builder, String engine) {
        try {
            // Throws ClassNotFoundException when the class is absent; loading also runs the
            // class's static initializers.
            Class<?> BasePlayerEngineCls = Class.forName(engine);
            Class[] args = {PlayerEngineBuilder.class};
            // getConstructor sees only public constructors with exactly this parameter list, so a
            // non-public constructor or one with other parameter types ends in
            // NoSuchMethodException.
            Constructor con = BasePlayerEngineCls.getConstructor(args);
            Object[] values = {builder};
            // An exception inside the constructor arrives wrapped in InvocationTargetException,
            // and a class that does not implement IPlayerEngine fails this cast; both are caught
            // below.
            return (IPlayerEngine) con.newInstance(values);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached after any caught failure; the stack trace is the only trace of the cause.
        return null;
    }
}
