/*
 * Its content slot takes the IUrlContent that IVideoSeriesUrlProvider returns, and its params are
 * that provider's IUrlProviderParams input.
 */
package dradelor.sdk.support.player.manager.parser;

/**
 * Address parsing of a series or an url: whether it is done, with which params, and the result.
 */
public interface IUrlParser {

    boolean support();

    IUrlContent getUrlContent();

    void setUrlContent(IUrlContent urlContent);

    IUrlProviderParams getProviderParams();

    Object getExtra();

    void setExtra(Object extra);
}
