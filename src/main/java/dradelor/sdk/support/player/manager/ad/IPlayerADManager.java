/*
 * Starts an ad slot and reports which slot, and which of its ads, is playing now.
 */
package dradelor.sdk.support.player.manager.ad;

import dradelor.sdk.support.player.manager.model.IAD;
import dradelor.sdk.support.player.manager.model.IADPosition;

public interface IPlayerADManager {

    void playAD(IADPosition adPosition);

    IAD getPlayingAD();

    IADPosition getPlayingADPosition();
}
