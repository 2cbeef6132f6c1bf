/*
 * Immutable value holding one option; the two public constructors fix the type tag, so the getter
 * matching getType is the one to read. toString renders category:name=value.
 */
package dradelor.sdk.support.ad;

/**
 * One ijkplayer option (category, name and a long or a string value) that IJKADMediaPlayer sets
 * after its own. Type 0 carries the long value, type 1 the string value.
 */
public class IJKMediaPlayerOption {
    private final int type;
    private final int category;
    private final String name;
    private final long longValue;
    private final String stringValue;

    public IJKMediaPlayerOption(int category, String name, long longValue) {
        // Type 0; the string value stays null.
        this(0, category, name, longValue, null);
    }

    public IJKMediaPlayerOption(int category, String name, String stringValue) {
        // Type 1; the long value is 0.
        this(1, category, name, 0, stringValue);
    }

    private IJKMediaPlayerOption(int type, int category, String name, long longValue, String stringValue) {
        this.type = type;
        this.category = category;
        this.name = name;
        this.longValue = longValue;
        this.stringValue = stringValue;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public long getLongValue() {
        return longValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    @Override
    public String toString() {
        // E.g. category 1, name "x" and long value 5 give "1:x=5".
        return category + ":" + name + "=" + (type == 0 ? String.valueOf(longValue) : stringValue);
    }
}
