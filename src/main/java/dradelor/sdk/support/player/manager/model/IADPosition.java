/*
 * Ad-slot contract: a slot lists its ads, says whether it is supported and where it plays, gives
 * the layout of the ad player and its UI, and carries its own auth and a settable extra.
 * ADDataProvider takes a slot and returns one filled with ads.
 */
package dradelor.sdk.support.player.manager.model;

import dradelor.sdk.support.player.manager.ad.ADLayoutParams;
import dradelor.sdk.support.player.manager.auth.IAuth;

import java.util.List;

/**
 * An ad slot: its id and type, its ads and where the ad player and its UI sit.
 */
public interface IADPosition {

    String getADPositionId();

    boolean support();

    List<IAD> getADList();

    ADPositionType getADPositionType();

    ADLayoutParams getADLayoutParams();

    ADLayoutParams getADUILayoutParams();

    Object getExtra();

    void setExtra(Object extra);

    IAuth getAuth();
}
