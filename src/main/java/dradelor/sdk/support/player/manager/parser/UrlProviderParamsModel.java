/*
 * Pairs an untyped parameter object with a ProviderType. Both are fixed once built through the
 * nested Builder, and neither is checked, so either may be null.
 */
package dradelor.sdk.support.player.manager.parser;

import dradelor.sdk.support.player.manager.provider.ProviderType;

public class UrlProviderParamsModel implements IUrlProviderParams {
    private final Object params;
    private final ProviderType type;

    public UrlProviderParamsModel(Builder builder){
        this.params = builder.params;
        this.type = builder.type;
    }

    /**
     * Returns the object exactly as passed to setParams. Its type is not checked here, so any cast
     * is left to the caller.
     */
    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public ProviderType getProviderType() {
        return type;
    }

    @Override
    public String toString() {
        return "ParserParamsModel{" +
                "params=" + params +
                ", type='" + type + '\'' +
                '}';
    }

    public static class Builder{
        private Object params;
        private ProviderType type;

        public Builder setParams(Object params) {
            this.params = params;
            return this;
        }

        public Builder setType(ProviderType type) {
            this.type = type;
            return this;
        }

        public UrlProviderParamsModel build(){
            return new UrlProviderParamsModel(this);
        }
    }
}
