/*
 * Immutable description of a single watermark: an id, a URL, layout parameters and a type. Values
 * are gathered in the nested Builder and copied into final fields when build() runs, so the model
 * cannot change afterwards.
 */
package dradelor.sdk.support.player.manager.watermark;

public class WatermarkContentModel implements IWatermarkContent {
    private final String watermarkId;
    private final String watermarkUrl;
    private final WatermarkLayoutParams watermarkLayoutParams;
    private final WatermarkType watermarkType;

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not reach
     * this instance; each build() therefore yields an independent snapshot.
     */
    public WatermarkContentModel(Builder builder) {
        this.watermarkId = builder.watermarkId;
        this.watermarkUrl = builder.watermarkUrl;
        this.watermarkLayoutParams = builder.watermarkLayoutParams;
        this.watermarkType = builder.watermarkType;
    }

    @Override
    public String getWatermarkId() {
        return watermarkId;
    }

    @Override
    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    @Override
    public WatermarkLayoutParams getWatermarkLayoutParams() {
        return watermarkLayoutParams;
    }

    @Override
    public WatermarkType getWatermarkType() {
        return watermarkType;
    }

    @Override
    public String toString() {
        // Id and URL are wrapped in single quotes, so an empty string shows as '' while a null
        // shows as null.
        return "WatermarkContentModel{" +
                "watermarkId='" + watermarkId + '\'' +
                ", watermarkUrl='" + watermarkUrl + '\'' +
                ", watermarkLayoutParams=" + watermarkLayoutParams +
                ", watermarkType=" + watermarkType +
                '}';
    }

    /**
     * No field is required and nothing is validated; a builder with no setters called produces a
     * model whose getters all return null.
     */
    public static class Builder {

        private String watermarkId;
        private String watermarkUrl;
        private WatermarkLayoutParams watermarkLayoutParams;
        private WatermarkType watermarkType;

        /**
         * Each setter returns the builder itself so calls can be chained before build().
         */
        public Builder setWatermarkId(String watermarkId) {
            this.watermarkId = watermarkId;
            return this;
        }

        public Builder setWatermarkUrl(String watermarkUrl) {
            this.watermarkUrl = watermarkUrl;
            return this;
        }

        public Builder setWatermarkLayoutParams(WatermarkLayoutParams watermarkLayoutParams) {
            this.watermarkLayoutParams = watermarkLayoutParams;
            return this;
        }

        public Builder setWatermarkType(WatermarkType watermarkType) {
            this.watermarkType = watermarkType;
            return this;
        }

        /**
         * May be called repeatedly, giving a new model each time from whatever values are set at
         * that moment.
         */
        public WatermarkContentModel build() {
            return new WatermarkContentModel(this);
        }
    }
}
