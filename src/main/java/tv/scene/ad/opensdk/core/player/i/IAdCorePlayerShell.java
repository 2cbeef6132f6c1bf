/*
 * Declares the player that ad components drive, whether built in or supplied by the host. A caller
 * sets up a player, opens or preloads a path, starts it, and may pause, resume, reset or release.
 * It attaches a parent view for rendering and registers error, first-frame and completion
 * listeners. adjust applies an AdJustType fit.
 */
package tv.scene.ad.opensdk.core.player.i;

import android.view.ViewGroup;

import tv.scene.ad.opensdk.core.player.AdJustType;
import tv.scene.ad.opensdk.core.player.PlayAdInfo;

public interface IAdCorePlayerShell {

    void initPlayer();


    void open(String path);

    void open(String path, int startPos);

    void start();

    void resume();


    /**
     * The timeout is given in milliseconds.
     */
    void setTimeout(int milliseconds);

    void pause();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    /**
     * Takes a PlayAdInfo, which also carries a start position and a pre flag.
     */
    void startByPreload(PlayAdInfo playAdInfo);

    void resetPlay();

    void releasePlay();


    void setOnErrorListener(OnErrorListener listener);

    void setOnFirstFrameListener(OnFirstFrameListener onFirstFrameListener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setParentView(ViewGroup parentView);

    /**
     * Overload that also receives a subParent inside the parent view.
     */
    void setParentView(ViewGroup parentView, ViewGroup subParent);


    void adjust(AdJustType adJustType);

    void setVolume(float l, float r);


    boolean isTextureRender();
}
