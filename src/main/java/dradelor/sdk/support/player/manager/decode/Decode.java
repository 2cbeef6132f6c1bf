/*
 * Decoder choice for the player; HARD and SOFT are its only values.
 */
package dradelor.sdk.support.player.manager.decode;

/**
 * 解码方式: hardware (MediaCodec) or software.
 */
public enum Decode {
    HARD,
    SOFT
}
