/*
 * Holds the settings a player engine's constructor reads: the context given at construction, plus
 * an optional parent view, current definition and background options, each set through a setter
 * that returns the same builder for chaining.
 */
package dradelor.sdk.support.player.manager.engine;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import dradelor.sdk.support.player.manager.definition.Definition;

public class PlayerEngineBuilder {

    private final Context context;
    private Definition currentDefinition;
    private ViewGroup playerParentView;
    /**
     * Defaults are an opaque background in black; the parent view and definition stay null until
     * set.
     */
    private boolean playerBackgroundTransparent = false;
    private int playerBackgroundColor = Color.BLACK;

    public PlayerEngineBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Definition getCurrentDefinition() {
        return currentDefinition;
    }

    public ViewGroup getPlayerParentView() {
        return playerParentView;
    }

    public int getPlayerBackgroundColor() {
        return playerBackgroundColor;
    }

    public boolean isPlayerBackgroundTransparent() {
        return playerBackgroundTransparent;
    }

    public PlayerEngineBuilder setPlayerParentView(ViewGroup parentView) {
        playerParentView = parentView;
        return this;
    }

    public PlayerEngineBuilder setCurrentDefinition(Definition definition) {
        currentDefinition = definition;
        return this;
    }

    /**
     * The value is stored as given and returned by getPlayerBackgroundColor; no resource lookup
     * happens here.
     */
    public PlayerEngineBuilder setPlayerBackgroundColor(int resid) {
        playerBackgroundColor = resid;
        return this;
    }


    public PlayerEngineBuilder setPlayerBackgroundTransparent(boolean transparent) {
        playerBackgroundTransparent = transparent;
        return this;
    }
}
