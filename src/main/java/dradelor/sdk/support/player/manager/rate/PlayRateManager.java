/*
 * Keeps one process-wide current definition, seeded by init from the saved player setting or the
 * configuration default, and changed by setCurrentDefinition, which also saves it to
 * PlayerSetting. It stays null until init or a non-null setCurrentDefinition runs.
 */
package dradelor.sdk.support.player.manager.rate;

import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.definition.DefinitionSettingMapper;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.setting.PlayerSetting;
import dradelor.sdk.support.player.manager.utils.Preconditions;

import java.util.List;

public class PlayRateManager {

    private static volatile PlayRateManager defaultInstance;
    private Definition currentDefinition;

    private PlayerConfiguration configuration;

    private PlayerSetting playerSetting = PlayerSetting.getInstance();

    private List<Definition> definitionList;


    private PlayRateManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads each creating one.
     */
    public static PlayRateManager getInstance(){

        if(defaultInstance == null){
            synchronized (PlayRateManager.class){
                if(defaultInstance == null){
                    defaultInstance = new PlayRateManager();
                }
            }
        }

        return defaultInstance;
    }


    public synchronized void init(PlayerConfiguration configuration) {
        this.configuration = Preconditions.checkNotNull(configuration);

        //是否需要获取本地的默认清晰度
        if (configuration.isReadLocalDefinition()) {
            currentDefinition = DefinitionSettingMapper.getDefinition(playerSetting.getDefinition());
        } else {
            //使用配置中的默认清晰度
            currentDefinition = configuration.getDefaultDefinition();
        }
    }


    /**
     * Null is ignored, leaving both the stored setting and the current definition unchanged.
     */
    public void setCurrentDefinition(Definition definition) {
        if (definition == null) {
            return;
        }

        PlayerSetting.getInstance().setDefinitionSetting(DefinitionSettingMapper.getDefinitionValue(definition));
        currentDefinition = definition;
    }

    public void setAllDefinition(List<Definition> definitionList) {
        this.definitionList = definitionList;
    }

    /**
     * The definition set by init (saved or configured default) or by setCurrentDefinition.
     */
    public Definition getCurrentDefinition() {
        return currentDefinition;
    }

    /**
     * Only drops the static reference, so the next getInstance builds a fresh uninitialised
     * manager while holders of the old one keep its state.
     */
    public void release(){
        defaultInstance = null;
    }
}
