/*
 * UI manager contract: init with a PlayerUIConfiguration, link to a player manager, register
 * IPlayerUI objects and switch between them by UIType. It also shows or hides its root view,
 * starts and stops the progress updates, tears down in release, and gets a chance to consume key
 * presses through interceptKeyDown.
 */
package dradelor.sdk.support.player.manager.manager;

import android.view.KeyEvent;
import android.view.View;

import dradelor.sdk.support.player.manager.ui.IPlayerUI;
import dradelor.sdk.support.player.manager.ui.UIType;

import java.util.List;

/**
 * Holds the app's player UIs by UIType and shows one of them over the player.
 */
public interface IPlayerUIManager {

    void init(PlayerUIConfiguration configuration);

    PlayerUIConfiguration getPlayerUIConfiguration();

    void setMultiPlayerManager(IPlayerManager playerManager);

    void setPlayerManager(IPlayerManager playerManager);

    IPlayerUI getUI(UIType type);

    void showUI(UIType type);

    IPlayerUI getCurrentUI();

    void addUI(IPlayerUI playerUI);

    void addUI(List<IPlayerUI> uiList);

    void removeUI(IPlayerUI playerUI);

    void clearUI();

    View getRootView();

    void setEnabled(boolean enabled);

    void show(boolean show);

    void resume();

    void stop();

    void startPlayerProgress();

    void stopPlayerProgress();

    void release();

    /**
     * A return of true means the UI consumed the key.
     */
    boolean interceptKeyDown(int keyCode, KeyEvent event);
}
