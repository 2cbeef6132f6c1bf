/*
 * Its content slot takes the IWatermarkContent that IWatermarkProvider returns, and its params are
 * that provider's input type.
 */
package dradelor.sdk.support.player.manager.watermark;

/**
 * Watermark of an url: whether one is fetched, with which params, and the content to show.
 */
public interface IWatermark {

    IWatermarkContent getWatermarkContent();

    void setWatermarkContent(IWatermarkContent watermarkContent);

    int getDefaultWatermarkResource();

    IWatermarkProviderParams getProviderParams();

    boolean support();

    Object getExtra();

    void setExtra(Object extra);
}
