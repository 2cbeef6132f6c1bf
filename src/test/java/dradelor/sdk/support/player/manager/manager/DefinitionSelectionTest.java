/*
 * Prefers HD, offers one series whose only url is SD, and expects that url to play with SD
 * reported as the current definition.
 */
package dradelor.sdk.support.player.manager.manager;

import static org.junit.Assert.assertEquals;

import dradelor.sdk.support.player.manager.definition.Definition;

import org.junit.Test;

/**
 * A series' url is picked by the preferred definition (DefinitionManager), or the nearest lower
 * one on offer.
 */
public class DefinitionSelectionTest extends PlayerTestBase {

    @Test
    public void theNearestLowerDefinitionOnOfferPlays() throws Exception {
        // null passes no ad configuration.
        start(configuration().setDefaultDefinition(Definition.HD).build(), null);
        String sd = media("sd.mp4", 5000);
        manager.playVideo(programme(series("e1", url(sd, Definition.SD)).build()));
        idle();
        assertEquals(sd, manager.getPlayUrl().getUrl());
        assertEquals(Definition.SD, manager.getCurrentDefinition());
    }
}
