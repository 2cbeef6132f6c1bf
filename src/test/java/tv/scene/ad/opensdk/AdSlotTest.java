/*
 * Checks that AdSlot.Builder and SceneAdConfig.Builder return every set value through its matching
 * getter, and which defaults apply to options left unset.
 */
package tv.scene.ad.opensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tv.scene.ad.net.bean.PointInfo;
import tv.scene.ad.opensdk.core.player.PlayerType;

public class AdSlotTest {

    @Test
    public void buildersGiveTheValuesTheyWereSetWith() {
        PointInfo point = new PointInfo();
        String[] tags = {"movie"};
        AdSlot slot = new AdSlot.Builder().setCodeId("code-1").setType(AdSlot.TYPE_SPLASH).setMediaId("m7")
                .setTag(tags).setExpressAdSize(640, 360).setCountDownMargin(20, 30).setDisplayLoading(false)
                .setPointInfo(point).setPlayerType(PlayerType.IJK_PLAYER_TYPE).setPlayTimeOutSeconds(8)
                .setPowerOnAdPath("/data/boot.mp4").build();
        assertEquals("code-1", slot.getCodeId());
        assertEquals(AdSlot.TYPE_SPLASH, slot.getType());
        assertEquals("m7", slot.getMediaId());
        assertArrayEquals(tags, slot.getTag());
        // setExpressAdSize takes width first and height second: 640 and 360.
        assertEquals(640, slot.getExpressAdAcceptedWidth());
        assertEquals(360, slot.getGetExpressAdAcceptedHeight());
        // setCountDownMargin gives the top-or-bottom margin first (20) and the left-or-right
        // margin second (30).
        assertEquals(20, slot.getTopOrBottomMargin());
        assertEquals(30, slot.getLeftOrRightMargin());
        assertFalse(slot.isDisplayLoading());
        // The count-down is never set here, so true is its default.
        assertTrue(slot.isDisplayCountDown());
        // The slot keeps the very PointInfo passed in, not a copy.
        assertSame(point, slot.getPointInfo());
        assertEquals(PlayerType.IJK_PLAYER_TYPE, slot.getPlayerType());
        assertEquals(8, slot.getPlayTimeoutSeconds());
        assertEquals("/data/boot.mp4", slot.getPowerOnAdPath());

        SceneAdConfig config = new SceneAdConfig.Builder().setAppKey("key").setAppName("tv").setUser("u1")
                .setManufacture("maker").setDeviceModel("box").setOpenLog(true).setRequestTimeOutSeconds(5).builder();
        assertEquals("key", config.getAppKey());
        assertEquals("tv", config.getAppName());
        assertEquals("u1", config.getUser());
        assertEquals("maker", config.getManufacture());
        assertEquals("box", config.getDeviceModel());
        assertTrue(config.isOpenLog());
        // The debug URL is never set, so false is its default.
        assertFalse(config.isDebugUrl());
        assertEquals(5, config.getRequestTimeOutSeconds());
    }
}
