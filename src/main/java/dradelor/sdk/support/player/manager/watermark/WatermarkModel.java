/*
 * Configuration for watermark display, assembled through the nested Builder. The default resource,
 * provider parameters and support flag are final once built. The content and the extra object stay
 * writable through setters, so any holder of the same instance sees later replacements.
 */
package dradelor.sdk.support.player.manager.watermark;

public class WatermarkModel implements IWatermark {

    /**
     * Not final, unlike most fields: setWatermarkContent swaps it after construction, and
     * getWatermarkContent returns whatever was set last, possibly null.
     */
    private IWatermarkContent watermarkContent;
    /**
     * An int, so when the builder setter is never called it holds 0 rather than null.
     */
    private final int defaultWatermarkResource;
    private final IWatermarkProviderParams providerParams;
    /**
     * Defaults to false if setSupport was not called on the builder.
     */
    private final boolean support;
    /**
     * Arbitrary attached value with no fixed type; it can be replaced through setExtra at any time
     * after building.
     */
    private Object extra;

    /**
     * Takes every value from the builder at this moment; builder changes made afterwards do not
     * affect this object.
     */
    public WatermarkModel(Builder builder) {
        this.watermarkContent = builder.watermarkContent;
        this.defaultWatermarkResource = builder.defaultWatermarkResource;
        this.providerParams = builder.providerParams;
        this.support = builder.support;
        this.extra = builder.extra;
    }

    @Override
    public IWatermarkContent getWatermarkContent() {
        return watermarkContent;
    }

    @Override
    public void setWatermarkContent(IWatermarkContent watermarkContent) {
        this.watermarkContent = watermarkContent;
    }

    @Override
    public int getDefaultWatermarkResource() {
        return defaultWatermarkResource;
    }

    @Override
    public IWatermarkProviderParams getProviderParams() {
        return providerParams;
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
        return "WatermarkModel{" +
                "watermarkContent=" + watermarkContent +
                ", defaultWatermarkResource=" + defaultWatermarkResource +
                ", providerParams=" + providerParams +
                ", support=" + support +
                ", extra=" + extra +
                '}';
    }

    public static class Builder {

        private IWatermarkContent watermarkContent;
        private int defaultWatermarkResource;
        private IWatermarkProviderParams providerParams;
        private boolean support;
        private Object extra;

        public Builder setWatermarkContent(IWatermarkContent watermarkContent) {
            this.watermarkContent = watermarkContent;
            return this;
        }

        public Builder setDefaultWatermarkResource(int defaultWatermarkResource) {
            this.defaultWatermarkResource = defaultWatermarkResource;
            return this;
        }

        public Builder setProviderParams(IWatermarkProviderParams providerParams) {
            this.providerParams = providerParams;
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

        /**
         * Performs no checks, so a model can be built with null content and null provider
         * parameters.
         */
        public WatermarkModel build() {
            return new WatermarkModel(this);
        }
    }

}
