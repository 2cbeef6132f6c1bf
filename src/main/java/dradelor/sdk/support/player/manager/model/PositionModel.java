/*
 * Holds a playback position and a flag saying whether playback should start from it. build()
 * clamps negative positions to 0.
 */
package dradelor.sdk.support.player.manager.model;

public class PositionModel implements IPosition {

    private long position;
    private boolean playWithPosition;

    public PositionModel(Builder builder) {
        this.position = builder.position;
        this.playWithPosition = builder.playWithPosition;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public boolean playWithPosition() {
        // Needs both the flag and a positive position. For example, the flag true with position 0
        // returns false, as does a negative value set later through setPosition, which does not
        // clamp.
        return playWithPosition && position > 0;
    }

    @Override
    public void setPlayWithPosition(boolean playWithPosition) {
        this.playWithPosition = playWithPosition;
    }

    @Override
    public String toString() {
        return "PositionModel{" +
                "position=" + position +
                ", playWithPosition=" + playWithPosition +
                '}';
    }

    public static class Builder {
        private long position;
        private boolean playWithPosition = false;

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public Builder playWithPosition(boolean playWithPosition) {
            this.playWithPosition = playWithPosition;
            return this;
        }

        public PositionModel build() {
            if (position < 0) {
                position = 0L;
            }
            return new PositionModel(this);
        }
    }
}
