/*
 * An immutable pair of a provider type and an opaque params object, built through the nested
 * Builder. The engine uses the type to pick a registered auth provider and hands the params to
 * that provider.
 */
package dradelor.sdk.support.player.manager.auth;

import dradelor.sdk.support.player.manager.provider.ProviderType;

public class AuthProviderParamsModel implements IAuthProviderParams{
    private final Object params;
    private final ProviderType type;

    public AuthProviderParamsModel(Builder builder) {
        this.params = builder.params;
        this.type = builder.type;
    }

    @Override
    public ProviderType getProviderType() {
        return type;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "AuthProviderParamsModel{" +
                "params=" + params +
                ", type=" + type +
                '}';
    }

    public static class Builder {
        private Object params;
        /**
         * This is left null unless setProviderType is called. The engine uses this value as the
         * key when looking up a provider in its configured provider map.
         */
        private ProviderType type;

        public Builder setParams(Object params) {
            this.params = params;
            return this;
        }

        public Builder setProviderType(ProviderType type) {
            this.type = type;
            return this;
        }

        public AuthProviderParamsModel build() {
            return new AuthProviderParamsModel(this);
        }
    }
}
