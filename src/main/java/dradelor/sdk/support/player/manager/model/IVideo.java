/*
 * Programme identity: an id, a display name and free-form extra data.
 */
package dradelor.sdk.support.player.manager.model;

public interface IVideo {

    String getVid();

    String getVideoName();

    Object getExtra();
}
