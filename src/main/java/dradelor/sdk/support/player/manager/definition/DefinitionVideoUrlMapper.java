/*
 * Connects a play URL's list of video URLs with definitions. One method derives the distinct
 * definitions those URLs offer, in order of first appearance. The other points the play URL at the
 * entry matching a chosen definition by setting its URL index.
 */
package dradelor.sdk.support.player.manager.definition;

import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.model.IVideoUrl;

import java.util.ArrayList;
import java.util.List;

public class DefinitionVideoUrlMapper {
    /**
     * 生成清晰度列表
     *
     * @param playUrl
     * @return
     */
    public static List<Definition> generateDefinitionList(IPlayUrl playUrl) {
        // A null play URL or an empty URL list returns null rather than an empty list, so callers
        // must check for null.
        if(playUrl==null||playUrl.getUrlList()==null||playUrl.getUrlList().size()<=0)
        {
            return null;
        }

        List<Definition> definitionList = new ArrayList<>();
        for (IVideoUrl url : playUrl.getUrlList()) {
            Definition definition = getDefinition(url);
            if (definition != null) {
                // contains uses equals, so several URLs with the same definition add that
                // definition only once. URLs with a null definition are skipped by the check
                // above.
                if (!definitionList.contains(definition)) {
                    definitionList.add(definition);
                }
            }
        }
        return definitionList;
    }


    /**
     * 更新playUrl
     *
     * @return
     */
    public static IPlayUrl generateDefinitionPlayUrl(IPlayUrl playUrl, Definition definition) {
        if (definition == null) {
            return playUrl;
        }

        if(playUrl==null||playUrl.getUrlList()==null||playUrl.getUrlList().size()<=0)
        {
            return playUrl;
        }

        // Every match sets the index, so when several entries share the definition the last one
        // wins. With no match the index is left unchanged. The object passed in is modified and
        // returned.
        for (IVideoUrl url : playUrl.getUrlList()) {
            Definition d = url.getDefinition();
            if (definition.equals(d)) {
                int index = playUrl.getUrlList().indexOf(url);
                playUrl.setUrlIndex(index);
            }
        }
        return playUrl;
    }

    private static Definition getDefinition(IVideoUrl url) {
        Definition definition = url.getDefinition();
        return definition;
    }
}
