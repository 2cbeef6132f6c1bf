/*
 * A process-wide holder of the current playback definition. init chooses the starting value:
 * either the number saved in PlayerSetting, mapped through DefinitionSettingMapper, or the
 * configuration's default. setCurrentDefinition replaces the value and writes its number back to
 * PlayerSetting. The instance is created lazily with double-checked locking, and release drops it
 * so the next getInstance builds a fresh one.
 */
package dradelor.sdk.support.player.manager.definition;

import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.setting.PlayerSetting;
import dradelor.sdk.support.player.manager.utils.Preconditions;

import java.util.List;

public class DefinitionManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DefinitionManager defaultInstance;
    private PlayerConfiguration configuration;
    private PlayerSetting playerSetting;
    private DefinitionManager() {
        playerSetting = PlayerSetting.getInstance();
    }


    public static DefinitionManager getInstance() {


        if (defaultInstance == null) {
            synchronized (DefinitionManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DefinitionManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 初始化各种播放设置项
     *
     * @param configuration
     */
    public synchronized void init(PlayerConfiguration configuration) {
        this.configuration = Preconditions.checkNotNull(configuration);
        if (configuration.isReadLocalDefinition()) {
            currentDefinition = DefinitionSettingMapper.getDefinition(playerSetting.getDefinition());
        } else {
            currentDefinition = configuration.getDefaultDefinition();
        }
    }


    private List<Definition> definitionList;


    //清晰度
    private Definition currentDefinition; // 某一时刻肯定有一个确切的当前清晰度


    public void setCurrentDefinition(Definition definition) {
        // A null argument is ignored, which leaves both the stored setting and currentDefinition
        // unchanged.
        if (definition == null) {
            return;
        }
        PlayerSetting.getInstance().setDefinitionSetting(DefinitionSettingMapper.getDefinitionValue(definition));
        currentDefinition = definition;
    }

    public void setAllDefinition(List<Definition> definitionList)
    {
        this.definitionList = definitionList;
    }

    /**
     * The definition set by init (saved or configured default) or by setCurrentDefinition.
     */
    public Definition getCurrentDefinition() {
        return currentDefinition;
    }

    public void release() {
        // This only clears the static reference; callers still holding the old instance keep using
        // it. The next getInstance returns a new instance with no configuration and no current
        // definition until init runs on it.
        defaultInstance = null;
    }


}
