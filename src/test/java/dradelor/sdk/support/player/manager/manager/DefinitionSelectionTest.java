package dradelor.sdk.support.player.manager.manager;

import static org.junit.Assert.assertEquals;

import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.definition.DefinitionSelectStrategy;
import dradelor.sdk.support.player.manager.definition.DefinitionSelector;

import org.junit.Test;

import java.util.Arrays;

/**
 * Issue 6, job 5: a series' url is picked by the preferred definition (DefinitionManager), or the
 * nearest lower one on offer; the selector's strategies step over missing levels.
 */
public class DefinitionSelectionTest extends PlayerTestBase {

    @Test
    public void theNearestLowerDefinitionOnOfferPlays() throws Exception {
        start(configuration().setDefaultDefinition(Definition.UHD).build(), null);
        String sd = media("sd.mp4", 5000), hd = media("hd.mp4", 5000);
        manager.playVideo(programme(series("e1", url(hd, Definition.HD), url(sd, Definition.SD)).build()));
        idle();
        assertEquals(hd, manager.getPlayUrl().getUrl());
        assertEquals(Definition.HD, manager.getCurrentDefinition());
    }

    @Test
    public void strategiesPickAcrossMissingLevels() {
        assertEquals(Definition.FHD, DefinitionSelector.getDefinition(DefinitionSelectStrategy.SPECIFIED_HIGHER_DEF,
                Arrays.asList(Definition.UHD, Definition.FHD), Definition.SD));
        assertEquals(Definition.HD, DefinitionSelector.getDefinition(DefinitionSelectStrategy.SPECIFIED_LOWER_DEF,
                Arrays.asList(Definition.SD, Definition.HD), Definition.UHD));
        assertEquals(Definition.HD, DefinitionSelector.getDefinition(DefinitionSelectStrategy.MEDIUM_DEF,
                Arrays.asList(Definition.UHD, Definition.SD, Definition.HD), null));
    }
}
