/*
 * Describes one ad slot: its id, whether it is supported, its list of IAD entries, its
 * ADPositionType, its auth settings and two layout boxes, one for the ad and one for its UI.
 * Builder.build() requires the id and the type, and fills in defaults for both layout boxes and
 * for auth, so those getters never return null on a built model. Only extra can change after
 * building.
 */
package dradelor.sdk.support.player.manager.model;

import android.widget.FrameLayout;

import dradelor.sdk.support.player.manager.ad.ADLayoutParams;
import dradelor.sdk.support.player.manager.auth.AuthModel;
import dradelor.sdk.support.player.manager.auth.IAuth;
import dradelor.sdk.support.player.manager.utils.Preconditions;

import java.util.List;

/**
 * 相当于一个广告位
 */
public class ADPositionModel implements IADPosition {

    private final String adId;
    /**
     * Holds the same list reference the caller passed to setADList, and stays null when that
     * setter is not called.
     */
    private final List<IAD> adList;
    private final boolean support;
    private final ADPositionType adPositionType;
    private final IAuth auth;
    private final ADLayoutParams adLayoutParams;
    private final ADLayoutParams adUILayoutParams;
    /**
     * The only mutable field; setExtra replaces it on the built model.
     */
    private Object extra;

    public ADPositionModel(Builder builder) {
        this.adId = builder.adId;
        this.support = builder.support;
        this.adList = builder.adList;
        this.adLayoutParams = builder.adLayoutParams;
        this.adUILayoutParams = builder.adUILayoutParams;
        this.adPositionType = builder.adPositionType;
        this.extra = builder.extra;
        this.auth = builder.auth;
    }

    @Override
    public String getADPositionId() {
        return adId;
    }

    @Override
    public boolean support() {
        return support;
    }

    @Override
    public List<IAD> getADList() {
        return adList;
    }

    @Override
    public ADPositionType getADPositionType() {
        return adPositionType;
    }

    @Override
    public ADLayoutParams getADLayoutParams() {
        return adLayoutParams;
    }

    @Override
    public ADLayoutParams getADUILayoutParams() {
        return adUILayoutParams;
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
    public IAuth getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        return "ADPositionModel{" +
                "adId='" + adId + '\'' +
                ", support=" + support +
                ", adList=" + adList +
                ", adLayoutParams=" + adLayoutParams +
                ", adUILayoutParams=" + adUILayoutParams +
                ", adPositionType=" + adPositionType +
                ", extra=" + extra +
                ", auth=" + auth +
                '}';
    }

    public static class Builder {
        private String adId;
        private List<IAD> adList;
        private boolean support;
        private ADPositionType adPositionType;
        private IAuth auth;
        private ADLayoutParams adLayoutParams;
        private ADLayoutParams adUILayoutParams;
        private Object extra;

        public Builder setADId(String adId) {
            this.adId = Preconditions.checkNotNull(adId);
            return this;
        }

        public Builder setSupport(boolean support) {
            this.support = support;
            return this;
        }

        public Builder setADList(List<IAD> adList) {
            this.adList = adList;
            return this;
        }

        public Builder setADLayoutParams(ADLayoutParams adLayoutParams) {
            this.adLayoutParams = adLayoutParams;
            return this;
        }

        public Builder setAdUILayoutParams(ADLayoutParams adUILayoutParams) {
            this.adUILayoutParams = adUILayoutParams;
            return this;
        }

        public Builder setAdPositionType(ADPositionType adPositionType) {
            this.adPositionType = adPositionType;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setAuth(IAuth auth) {
            this.auth = auth;
            return this;
        }

        public ADPositionModel build() {
            // setADId already rejects null, so this check catches a builder where setADId was
            // never called. Both checks run before any defaults are applied, and a missing id or
            // type is rejected by Preconditions.checkArgument instead of being built.
            Preconditions.checkArgument(adId != null);
            Preconditions.checkArgument(adPositionType != null);
            // A missing box defaults to MATCH_PARENT in both directions, filling its parent.
            if (this.adLayoutParams == null) {
                this.adLayoutParams = new ADLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            if (this.adUILayoutParams == null) {
                this.adUILayoutParams = new ADLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            // Without an auth, a new AuthModel with support false is attached, so callers can
            // query auth without a null check.
            if (this.auth == null) {
                this.auth = new AuthModel.Builder().setSupport(false).build();
            }
            return new ADPositionModel(this);
        }
    }
}
