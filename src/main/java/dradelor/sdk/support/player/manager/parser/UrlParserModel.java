/*
 * Holds URL-parsing settings for a series: provider parameters and a support flag fixed at build
 * time, plus URL content and an extra object that stay settable afterwards. The Builder copies
 * each value straight into the model with no checks or defaults, so any unset reference is null
 * and support is false.
 */
package dradelor.sdk.support.player.manager.parser;

public class UrlParserModel implements IUrlParser {
    private final IUrlProviderParams urlProviderParams;
    private final boolean support;
    private Object extra;
    /**
     * setUrlContent can store or replace this after build, so a model may be built without content
     * and receive it later. Until then getUrlContent returns null.
     */
    private IUrlContent urlContent;

    public UrlParserModel(Builder builder){
        this.urlContent = builder.urlContent;
        this.urlProviderParams = builder.urlProviderParams;
        this.support = builder.support;
        this.extra = builder.extra;
    }

    /**
     * Returns the flag as built; a Builder on which setSupport was never called yields false.
     */
    @Override
    public boolean support() {
        return support;
    }

    @Override
    public IUrlContent getUrlContent() {
        return urlContent;
    }

    @Override
    public void setUrlContent(IUrlContent urlContent) {
        this.urlContent = urlContent;
    }

    @Override
    public IUrlProviderParams getProviderParams() {
        return urlProviderParams;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "UrlParserModel{" +
                "urlContent=" + urlContent +
                ", urlProviderParams=" + urlProviderParams +
                ", support=" + support +
                ", extra=" + extra +
                '}';
    }

    public static class Builder{
        private IUrlContent urlContent;
        private IUrlProviderParams urlProviderParams;
        private boolean support;
        private Object extra;

        public Builder setUrlContent(IUrlContent urlContent) {
            this.urlContent = urlContent;
            return this;
        }

        public Builder setUrlProviderParams(IUrlProviderParams urlProviderParams) {
            this.urlProviderParams = urlProviderParams;
            return this;
        }

        public Builder setSupport(boolean support) {
            this.support = support;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public UrlParserModel build(){
            return new UrlParserModel(this);
        }
    }
}
