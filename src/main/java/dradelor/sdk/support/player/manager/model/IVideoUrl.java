/*
 * Single-url contract: id, address, duration, extra data, definition, and an optional parser and
 * watermark. setUrl lets the resolved address replace the stored one.
 */
package dradelor.sdk.support.player.manager.model;

import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.parser.IUrlParser;
import dradelor.sdk.support.player.manager.watermark.IWatermark;

/**
 * One playable address; a parser may resolve it first, a watermark may go with it. The
 * duration (ms) is what an image is shown for.
 */
public interface IVideoUrl {

    String getId();

    String getUrl();

    void setUrl(String url);

    long getDuration();

    Object getExtra();

    Definition getDefinition();

    IUrlParser getUrlParser();

    IWatermark getWatermark();
}
