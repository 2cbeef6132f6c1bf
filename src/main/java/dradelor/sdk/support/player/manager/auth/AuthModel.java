/*
 * Holds a series' authorization setup: whether authorization applies, the provider parameters used
 * to request it, the content the provider returned, and an opaque extra object. The Builder
 * gathers the values and the constructor copies them. support and provider params stay fixed after
 * construction, while authContent and extra remain mutable, so the engine can attach the
 * provider's result later.
 */
package dradelor.sdk.support.player.manager.auth;

public class AuthModel implements IAuth {

    private final boolean support;
    private Object extra;

    /**
     * This field is not final. It starts as whatever the builder supplied, which may be null, and
     * the engine replaces it through setAuthContent once an authorization request succeeds.
     */
    private IAuthContent authContent;
    private final IAuthProviderParams authProviderParams;

    public AuthModel(Builder builder) {
        this.support = builder.support;
        this.extra = builder.extra;
        this.authProviderParams = builder.authProviderParams;
        this.authContent = builder.authContent;
    }

    @Override
    public IAuthContent getAuthContent() {
        return authContent;
    }

    @Override
    public void setAuthContent(IAuthContent authContent) {
        this.authContent = authContent;
    }

    @Override
    public IAuthProviderParams getProviderParams() {
        return authProviderParams;
    }

    @Override
    public boolean support() {
        return support;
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
        return "AuthModel{" +
                "support=" + support +
                ", extra=" + extra +
                ", authProviderParams=" + authProviderParams +
                ", authContent=" + authContent +
                '}';
    }

    public static class Builder {
        /**
         * support defaults to false. A model built without setSupport(true) therefore makes the
         * engine skip authorization and play straight through.
         */
        private boolean support = false;
        private Object extra;
        private IAuthProviderParams authProviderParams;
        private IAuthContent authContent;

        public Builder setSupport(boolean support) {
            this.support = support;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setAuthProviderParams(IAuthProviderParams authProviderParams) {
            this.authProviderParams = authProviderParams;
            return this;
        }

        public Builder setAuthContent(IAuthContent authContent) {
            this.authContent = authContent;
            return this;
        }

        public AuthModel build() {
            return new AuthModel(this);
        }
    }
}
