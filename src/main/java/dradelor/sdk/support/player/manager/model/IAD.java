/*
 * Ad contract: id, url, duration and kind; whether and after what time the ad may be closed; an
 * optional view; and extra data. setADUrl lets a resolved address replace the stored one.
 */
package dradelor.sdk.support.player.manager.model;

import android.view.View;

import dradelor.sdk.support.player.manager.ad.ADTypeModel;

/**
 * One ad of an ad slot; its position (ms into the programme) matters for middle ads.
 */
public interface IAD {

    String getADId();

    int getADPosition();

    int getADDuration();

    String getADUrl();

    boolean canClosed();

    int canClosedTime();

    ADTypeModel getADType();

    View getADView();

    Object getExtra();

    void setADUrl(String url);
}
