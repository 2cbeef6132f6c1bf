/*
 * Collects a player's ad slots (front, middle, paused and complete) with an ADDataProvider, a
 * Context and a debug flag, all final once Builder.build() has run. Each slot can be given as a
 * ready IADPosition or as a plain id string. build() turns an id into an ADPositionModel, with
 * support true and the matching ADPositionType, only when no IADPosition was set for that slot.
 * The support methods report whether a slot exists and is switched on.
 */
package dradelor.sdk.support.player.manager.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import dradelor.sdk.support.player.manager.ad.ADDataProvider;
import dradelor.sdk.support.player.manager.ad.ADLayoutParams;
import dradelor.sdk.support.player.manager.model.ADPositionModel;
import dradelor.sdk.support.player.manager.model.ADPositionType;
import dradelor.sdk.support.player.manager.model.IADPosition;
import dradelor.sdk.support.player.manager.utils.Preconditions;
import dradelor.sdk.support.player.manager.utils.ScreenUtils;

public class PlayerADConfiguration {

    private final Context context;
    private final boolean isDebug;
    private final IADPosition frontAD;
    private final IADPosition middleAD;
    private final IADPosition pausedAD;
    /**
     * End-of-play slot, taken from Builder.completeAD rather than from the builder's completeADId
     * string.
     */
    private final IADPosition completeADId;
    private final ADDataProvider dataProvider;

    /**
     * Copies the builder's fields as they stand. Go through Builder.build() so that id-only slots
     * are turned into positions first; otherwise those slots stay null.
     */
    public PlayerADConfiguration(Builder builder) {
        this.context = builder.context;
        this.isDebug = builder.isDebug;
        this.frontAD = builder.frontAD;
        this.middleAD = builder.middleAD;
        this.pausedAD = builder.pausedAD;
        this.completeADId = builder.completeAD;
        this.dataProvider = builder.dataProvider;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public IADPosition getFrontAD() {
        return frontAD;
    }

    public IADPosition getMiddleAD() {
        return middleAD;
    }

    public IADPosition getPausedAD() {
        return pausedAD;
    }

    public IADPosition getCompleteADId() {
        return completeADId;
    }

    /**
     * A slot counts only when it is non-null and its own support() is true. Slots created from an
     * id in build() always pass, while a position set directly passes only if its flag is on.
     */
    public boolean supportFrontAD() {
        return frontAD != null && frontAD.support();
    }

    public boolean supportMiddleAD() {
        return middleAD != null && middleAD.support();
    }

    public boolean supportPausedAD() {
        return pausedAD != null && pausedAD.support();
    }

    public boolean supportCompleteAD() {
        return completeADId != null && completeADId.support();
    }

    public ADDataProvider getDataProvider() {
        return dataProvider;
    }

    public static class Builder {
        /**
         * Width and height of the default paused-ad box, passed to ScreenUtils.dp2px in build().
         */
        public static final int DEFAULT_PAUSED_AD_HEIGHT = 253;
        public static final int DEFAULT_PAUSED_AD_WIDTH = 449;
        private final Context context;
        private boolean isDebug;
        private IADPosition frontAD;
        private IADPosition middleAD;
        private IADPosition pausedAD;
        private IADPosition completeAD;
        private String frontADId;
        private String middleADId;
        private String pausedADId;
        private String completeADId;
        private ADDataProvider dataProvider;

        /**
         * Debug starts as true, so setDebug(false) is needed to turn it off. The context goes
         * through Preconditions.checkNotNull and is used by build() for the pixel conversions.
         */
        public Builder(Context context) {
            isDebug = true;
            this.context = Preconditions.checkNotNull(context);
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * A position set here wins over setFrontADId, because build() reads the id only while this
         * is null. The same holds for the middle, paused and complete setters.
         */
        public Builder setFrontAD(IADPosition frontAD) {
            this.frontAD = frontAD;
            return this;
        }

        public Builder setMiddleAD(IADPosition middleAD) {
            this.middleAD = middleAD;
            return this;
        }

        public Builder setPausedAD(IADPosition pausedAD) {
            this.pausedAD = pausedAD;
            return this;
        }

        public Builder setCompleteAD(IADPosition completeAD) {
            this.completeAD = completeAD;
            return this;
        }

        public Builder setADDataProvider(ADDataProvider dataProvider) {
            this.dataProvider = dataProvider;
            return this;
        }

        public Builder setFrontADId(String frontADId) {
            this.frontADId = frontADId;
            return this;
        }

        public Builder setMiddleADId(String middleADId) {
            this.middleADId = middleADId;
            return this;
        }

        public Builder setPausedADId(String pausedADId) {
            this.pausedADId = pausedADId;
            return this;
        }

        public Builder setCompleteADId(String completeADId) {
            this.completeADId = completeADId;
            return this;
        }

        /**
         * Each id is used only when its slot has no position and TextUtils.isEmpty is false, so a
         * null or "" id leaves the slot null and its support method false. Example:
         * setMiddleADId("m1") alone gives a middle slot with id m1, support true and type
         * AD_POSITION_TYPE_MIDDLE, while the other three slots stay null.
         */
        public PlayerADConfiguration build() {
            if (frontAD == null && !TextUtils.isEmpty(frontADId)) {
                frontAD = new ADPositionModel.Builder()
                        .setADId(frontADId)
                        .setSupport(true)
                        .setAdPositionType(ADPositionType.AD_POSITION_TYPE_START)
                        .build();
            }
            if (middleAD == null && !TextUtils.isEmpty(middleADId)) {
                middleAD = new ADPositionModel.Builder()
                        .setADId(middleADId)
                        .setSupport(true)
                        .setAdPositionType(ADPositionType.AD_POSITION_TYPE_MIDDLE)
                        .build();
            }
            if (pausedAD == null && !TextUtils.isEmpty(pausedADId)) {
                // The paused slot gets two boxes of the same width, both centred horizontally at
                // the top with the same 118 dp top margin. The ad box uses
                // DEFAULT_PAUSED_AD_HEIGHT while the UI box is 288 dp tall. The other slots get no
                // params here, so ADPositionModel.Builder gives them MATCH_PARENT.
                final ADLayoutParams adLayoutParams = new ADLayoutParams(ScreenUtils.dp2px(context, DEFAULT_PAUSED_AD_WIDTH),
                        ScreenUtils.dp2px(context, DEFAULT_PAUSED_AD_HEIGHT));
                adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                adLayoutParams.topMargin = ScreenUtils.dp2px(context, 118);
                final ADLayoutParams adUILayoutParams = new ADLayoutParams(ScreenUtils.dp2px(context, DEFAULT_PAUSED_AD_WIDTH),
                        ScreenUtils.dp2px(context, 288));
                adUILayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                adUILayoutParams.topMargin = ScreenUtils.dp2px(context, 118);
                pausedAD = new ADPositionModel.Builder()
                        .setADId(pausedADId)
                        .setSupport(true)
                        .setADLayoutParams(adLayoutParams)
                        .setAdUILayoutParams(adUILayoutParams)
                        .setAdPositionType(ADPositionType.AD_POSITION_TYPE_PAUSED)
                        .build();
            }
            if (completeAD == null && !TextUtils.isEmpty(completeADId)) {
                completeAD = new ADPositionModel.Builder()
                        .setADId(completeADId)
                        .setSupport(true)
                        .setAdPositionType(ADPositionType.AD_POSITION_TYPE_END)
                        .build();
            }
            return new PlayerADConfiguration(this);
        }
    }
}
