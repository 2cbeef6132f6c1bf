/*
 * Immutable pair of channel gains made through the Builder; the constructor copies the Builder's
 * two floats once.
 */
package dradelor.sdk.support.player.manager.volume;

public class PlayerVolumeModel implements IPlayerVolume {

    private final float leftVolume;
    private final float rightVolume;

    /**
     * Makes no range check, so values outside 0.0 to 1.0 are stored as given.
     */
    public PlayerVolumeModel(Builder builder) {
        this.leftVolume = builder.leftVolume;
        this.rightVolume = builder.rightVolume;
    }

    @Override
    public float getLeftVolume() {
        return leftVolume;
    }

    @Override
    public float getRightVolume() {
        return rightVolume;
    }

    @Override
    public String toString() {
        return "PlayerVolumeModel{" +
                "leftVolume=" + leftVolume +
                ", rightVolume=" + rightVolume +
                '}';
    }

    /**
     * Can be reused: each build() copies the current values into a new model. Setting only the
     * left channel to 0.5f, for example, gives left 0.5 and right 1.0.
     */
    public static class Builder {
        /**
         * Full gain on both channels unless set.
         */
        private float leftVolume = 1.0f;
        private float rightVolume = 1.0f;

        public Builder setLeftVolume(float leftVolume) {
            this.leftVolume = leftVolume;
            return this;
        }

        public Builder setRightVolume(float rightVolume) {
            this.rightVolume = rightVolume;
            return this;
        }

        public PlayerVolumeModel build() {
            return new PlayerVolumeModel(this);
        }
    }
}
