package dradelor.sdk.support.player.manager.definition;

public class DefinitionSettingMapper {

    /**
     * 通过设置值获取清晰度
     *
     * @param value
     * @return
     */
    public static Definition getDefinition(int value) {
        // Each definition's value maps back to it. Any other stored value falls back to SD.
        switch (value) {
            case 1:
                return Definition.SD;
            case 2:
                return Definition.HD;
            case 3:
                return Definition.FHD;
            case 4:
                return Definition.UHD;
            default:
                return Definition.SD;
        }
    }

    /**
     * The saved setting is whatever getValue returns; getDefinition maps it back.
     */
    public static int getDefinitionValue(Definition definitionModel) {

        return definitionModel.getValue();
    }


    public static String getDefinitionName(Definition definition) {
        return definition.getName();
    }
}
