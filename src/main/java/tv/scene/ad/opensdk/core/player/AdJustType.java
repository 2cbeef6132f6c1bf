/*
 * Describes how an ad picture should be fitted: a type constant plus an optional target rectangle.
 * The rectangle's width and height are read through getW and getH, and IAdCorePlayerShell.adjust
 * takes an instance.
 */
package tv.scene.ad.opensdk.core.player;

import android.graphics.Rect;

public class AdJustType {
    public static final int ADJUST_AUTO = 0;//默认
    public static final int ADJUST_4X3 = 1;
    public static final int ADJUST_16X9 = 2;
    public static final int ADJUST_2P35X1 = 3;

    public static final int ADJUST_EXACT = 4;


    /**
     * Defaults to ADJUST_AUTO, but every constructor overwrites it with the caller's type.
     */
    private int type = ADJUST_AUTO;
    /**
     * Stays null when only a type is given.
     */
    private Rect rect;


    public AdJustType(int type) {
        this.type = type;
    }

    /**
     * Builds the rect at the origin, so for w=1920 and h=1080, getW returns 1920 and getH returns
     * 1080.
     */
    public AdJustType(int type, int w, int h) {
        this.type = type;
        this.rect = new Rect(0, 0, w, h);
    }

    public AdJustType(int type, Rect rect) {
        this.type = type;
        // Stores the caller's Rect reference, so later changes to that Rect show through here.
        this.rect = rect;
    }

    public int getH() {
        if (rect != null) {
            return rect.height();
        }
        return 0;
    }

    public Rect getRect() {
        return rect;
    }

    public int getType() {
        return type;
    }

    public int getW() {
        if (rect != null) {
            return rect.width();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "AdJustType{" +
                "type=" + type +
                ", rect=" + rect +
                '}';
    }
}
