/*
 * Wraps a list of video URLs, set once through the nested Builder and read back through getUrlList
 * as stored.
 */
package dradelor.sdk.support.player.manager.parser;

import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.utils.Preconditions;

import java.util.List;

public class UrlContentModel implements IUrlContent {
    private final List<IVideoUrl> urlList;

    public UrlContentModel(Builder builder){
        urlList = builder.urlList;
    }

    @Override
    public List<IVideoUrl> getUrlList() {
        return urlList;
    }

    @Override
    public String toString() {
        return "UrlContentModel{" +
                "urlList=" + urlList +
                '}';
    }

    public static class Builder{
        private List<IVideoUrl> urlList;

        /**
         * A null list is refused through Preconditions.checkNotNull. If setUrlList is never
         * called, build still succeeds and getUrlList returns null.
         */
        public Builder setUrlList(List<IVideoUrl> urlList) {
            this.urlList = Preconditions.checkNotNull(urlList);
            return this;
        }

        public UrlContentModel build(){
            return new UrlContentModel(this);
        }
    }
}
