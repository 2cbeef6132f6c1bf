/*
 * An immutable value that holds an authorization verdict and a free-watch allowance. The nested
 * Builder collects both values and passes itself to the constructor, which copies them.
 */
package dradelor.sdk.support.player.manager.auth;

public class AuthContentModel implements IAuthContent{

    private final boolean isAuthorized;
    private final long freeWatchTime;
    public AuthContentModel(Builder builder) {
        this.isAuthorized = builder.isAuthorized;
        this.freeWatchTime = builder.freeWatchTime;
    }

    @Override
    public boolean isAuthorized() {
        return isAuthorized;
    }

    @Override
    public long freeWatchTime() {
        return freeWatchTime;
    }

    @Override
    public String toString() {
        return "AuthContentModel{" +
                "isAuthorized=" + isAuthorized +
                ", freeWatchTime=" + freeWatchTime +
                '}';
    }


    public static class Builder {
        /**
         * This defaults to unauthorized, so a Builder that never calls setAuthorized produces a
         * model that reports not authorized. freeWatchTime likewise defaults to 0 unless it is
         * set.
         */
        private boolean isAuthorized = false;
        private long freeWatchTime;

        public Builder setAuthorized(boolean authorized) {
            isAuthorized = authorized;
            return this;
        }

        public Builder setFreeWatchTime(long freeWatchTime) {
            this.freeWatchTime = freeWatchTime;
            return this;
        }

        public AuthContentModel build() {
            return new AuthContentModel(this);
        }
    }
}
