/*
 * Auth record attached both to a series and to an ad slot: the provider params go out, and the
 * answer can be stored with setAuthContent for later reads.
 */
package dradelor.sdk.support.player.manager.auth;

/**
 * Auth of a series: whether it is checked, with which params, and the provider's answer.
 */
public interface IAuth {

    IAuthContent getAuthContent();

    void setAuthContent(IAuthContent authContent);

    IAuthProviderParams getProviderParams();

    boolean support();

    Object getExtra();

    void setExtra(Object extra);
}
