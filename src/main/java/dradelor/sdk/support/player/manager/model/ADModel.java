/*
 * Describes a single ad source, built once through Builder: its id, its position within its ad
 * slot, duration, url, closing rules, type, an optional view and extra data. Every field is final
 * except the url, which setADUrl can replace afterwards. toString prints every field except the
 * view.
 */
package dradelor.sdk.support.player.manager.model;

import android.view.View;

import dradelor.sdk.support.player.manager.ad.ADTypeModel;
import dradelor.sdk.support.player.manager.utils.Preconditions;

/**
 * 相当于一个广告片源
 */
public class ADModel implements IAD {

    private final String id;//广告ID
    private final int position;//广告位置（在一个广告位中的位置）
    private final int duration;
    /**
     * Only stored and returned here. It is separate from adCanClosed, which stays false unless
     * setADCanClose(true) is called.
     */
    private final int canClosedTime;
    private final boolean adCanClosed;
    private final ADTypeModel type;
    private final View adView;
    private final Object extra;
    /**
     * Not final, so setADUrl can change it after the model is built; toString shows the current
     * value.
     */
    private String url;

    public ADModel(Builder builder) {
        this.id = builder.adId;
        this.position = builder.adPosition;
        this.duration = builder.adDuration;
        this.url = builder.adUrl;
        this.adCanClosed = builder.adCanClose;
        this.canClosedTime = builder.canClosedTime;
        this.type = builder.adType;
        this.adView = builder.adView;
        this.extra = builder.extra;
    }

    @Override
    public String getADId() {
        return id;
    }

    @Override
    public int getADPosition() {
        return position;
    }

    @Override
    public int getADDuration() {
        return duration;
    }

    @Override
    public String getADUrl() {
        return url;
    }

    @Override
    public boolean canClosed() {
        return adCanClosed;
    }

    @Override
    public int canClosedTime() {
        return canClosedTime;
    }

    @Override
    public ADTypeModel getADType() {
        return type;
    }

    @Override
    public View getADView() {
        return adView;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public void setADUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ADModel{" +
                "id='" + id + '\'' +
                ", position=" + position +
                ", duration=" + duration +
                ", url='" + url + '\'' +
                ", adCanClosed=" + adCanClosed +
                ", canClosedTime=" + canClosedTime +
                ", type=" + type +
                ", extra=" + extra +
                '}';
    }

    /**
     * Fields start at Java defaults: null references, 0 for position, duration and close time, and
     * false for adCanClose. build() checks nothing, so a model built without setADId has a null
     * id.
     */
    public static class Builder {
        private static final int DEFAULT_IMAGE_DURATION = 10;
        private String adId;
        private int adPosition;
        private int adDuration;
        private String adUrl;
        private boolean adCanClose;
        private int canClosedTime;
        private ADTypeModel adType;
        private View adView;
        private Object extra;

        public Builder setADId(String adId) {
            // The id goes through Preconditions.checkNotNull, the only setter here that guards
            // against null.
            this.adId = Preconditions.checkNotNull(adId);
            return this;
        }

        public Builder setADPosition(int adPosition) {
            this.adPosition = adPosition;
            return this;
        }

        public Builder setADDuration(int adDuration) {
            this.adDuration = adDuration;
            return this;
        }

        public Builder setADUrl(String adUrl) {
            this.adUrl = adUrl;
            return this;
        }

        public Builder setADCanClose(boolean adCanClose) {
            this.adCanClose = adCanClose;
            return this;
        }

        public Builder setADCanCloseTime(int canClosedTime) {
            this.canClosedTime = canClosedTime;
            return this;
        }

        public Builder setADType(ADTypeModel adType) {
            this.adType = adType;
            return this;
        }

        public Builder setADView(View adView) {
            this.adView = adView;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public ADModel build() {
            return new ADModel(this);
        }
    }
}
