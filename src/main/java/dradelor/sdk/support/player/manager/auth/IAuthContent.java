/*
 * Result of an auth request: whether playback is allowed, and the free watch allowance.
 */
package dradelor.sdk.support.player.manager.auth;

/**
 * Answer of an auth provider; the free watch time is in ms of playback.
 */
public interface IAuthContent {

    boolean isAuthorized();

    long freeWatchTime();
}
