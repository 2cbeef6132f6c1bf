/*
 * Pairs an arbitrary parameter object with a ProviderType tag in an immutable value. The nested
 * Builder collects both values, and build() freezes them into final fields.
 */
package dradelor.sdk.support.player.manager.watermark;

import dradelor.sdk.support.player.manager.provider.ProviderType;

public class WatermarkProviderParamsModel implements IWatermarkProviderParams {

    /**
     * Typed as Object, so it carries no type information of its own; the accompanying type field
     * is the only tag describing it.
     */
    private final Object params;

    private final ProviderType type;

    public WatermarkProviderParamsModel(Builder builder) {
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
        // The type is printed inside single quotes, so an unset type appears as 'null'.
        return "WatermarkProviderParamsModel{" +
                "params=" + params +
                ", type='" + type + '\'' +
                '}';
    }

    public static class Builder {

        private Object params;
        private ProviderType type;

        public Builder setParams(Object params) {
            this.params = params;
            return this;
        }

        public Builder setProviderType(ProviderType type) {
            this.type = type;
            return this;
        }

        /**
         * Neither value is checked, so both may be null in the built model.
         */
        public WatermarkProviderParamsModel build() {
            return new WatermarkProviderParamsModel(this);
        }
    }

}
