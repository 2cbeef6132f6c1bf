/*
 * Checks the base properties that BasePropertyManage builds from PrefStore and the active network.
 * An ordinary event gets the channel but no source, while Constant.USER_SET also gets source, os
 * and ver, and netstats follows the type of the active network.
 */
package com.data.analysis.collectData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.data.analysis.bean.Constant;
import com.data.analysis.utils.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BasePropertyManageTest {

    @Test
    public void userSetAddsTheAppFieldsAndEthernetIsWired() {
        Application app = RuntimeEnvironment.getApplication();
        // getBaseProperty reads source and channel from PrefStore under these keys.
        PrefStore.getInstance(app).put(Constant.APPSOURE, "src");
        PrefStore.getInstance(app).put(Constant.APP_CHANNEL, "ch");
        JSONObject event = new BasePropertyManage().getBaseProperty(app, "play");
        assertEquals("ch", event.getString("channel"));
        // This is the netstats value under Robolectric's default active network, before any
        // change.
        assertEquals("无线", event.getString("netstats"));
        assertFalse(event.containsKey("source"));

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow replaces the active network with a connected ethernet one, which affects only
        // calls made after this line.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject userSet = new BasePropertyManage().getBaseProperty(app, Constant.USER_SET);
        assertEquals("有线", userSet.getString("netstats"));
        assertEquals("src", userSet.getString("source"));
        assertEquals("android", userSet.getString("os"));
        assertEquals("1.2", userSet.getString("ver"));
    }
}
