/*
 * Each quality level carries a numeric value for storage and a display label; getName returns the
 * label, not the constant's name().
 */
package dradelor.sdk.support.player.manager.definition;

/**
 * 清晰度, in ascending quality: the order of the constants is what compareTo and the sorted sets
 * of DefinitionSelector go by. The value is what PlayerSetting stores.
 */
public enum Definition {
    SD(1, "标清"),
    HD(2, "高清");

    private final int value;
    private final String name;

    Definition(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Logging SD shows Definition{value=1, name='标清'}, so code that needs the identifier must
        // use name(), and code that needs the stored number must use getValue().
        return "Definition{" +
                "value=" + value +
                ", name='" + name + '\'' +
                '}';
    }
}
