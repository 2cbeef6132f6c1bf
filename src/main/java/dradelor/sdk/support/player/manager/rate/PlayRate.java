/*
 * Lists the supported playback speeds, each pairing a float multiplier with a display label, and
 * maps a raw multiplier back to its constant.
 */
package dradelor.sdk.support.player.manager.rate;

/**
 * 倍速
 *
 */
public enum PlayRate {
    RATE_0_5(0.5f, "0.5倍"),
    RATE_0_7_5(0.75f, "0.75倍"),
    RATE_1(1f, "1倍"),
    RATE_1_2(1.2f, "1.2倍"),
    RATE_1_2_5(1.25f, "1.25倍"),
    RATE_1_5(1.5f, "1.5倍"),
    RATE_1_7_5(1.75f, "1.75倍"),
    RATE_2(2.0f, "2倍"),
    RATE_2_5(2.5f, "2.5倍");

    /**
     * rate的值
     */
    private float value;

    /**
     * rate的名字
     */
    private String name;

    PlayRate(float value, String name){
        this.value = value;
        this.name = name;
    }

    public float getValue(){
        return this.value;
    }

    public String getName(){
        return this.name;
    }


    /**
     * Compares with exact float equality over values() in declaration order, so getPlayRate(1.25f)
     * returns RATE_1_2_5 while getPlayRate(1.3f), or any value not listed, returns null.
     */
    public static PlayRate getPlayRate(float value){
        PlayRate[] PlayRateArray = PlayRate.values();
        for(PlayRate playRate : PlayRateArray){
            if(playRate.getValue() == value){
                return playRate;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Definition{" +
                "value=" + value +
                ", name='" + name + '\'' +
                '}';
    }
}
