/*
 * Converts between Definition values and the integers stored as a player setting, and exposes a
 * definition's display name.
 */
package dradelor.sdk.support.player.manager.definition;

public class DefinitionSettingMapper {

    /**
     * 通过设置值获取清晰度
     *
     * @param value
     * @return
     */
    public static Definition getDefinition(int value) {
        switch (value) {
            case 1:
                return Definition.SD;
            case 2:
                return Definition.HD;
            // Any value other than 1 or 2, such as 0 or a negative number, maps to SD.
            default:
                return Definition.SD;
        }
    }

    public static int getDefinitionValue(Definition definitionModel) {

        return definitionModel.getValue();
    }


    public static String getDefinitionName(Definition definition) {
        return definition.getName();
    }
}
