/*
 * Declares the request layer, whose results arrive through callbacks rather than return values.
 * loadAd reports an AdSourceDescription or an error code and message. loadPoints reports a list of
 * PointInfo. loadFile takes a url and a target directory and file name.
 */
package tv.scene.ad.opensdk.core;

import java.util.ArrayList;

import tv.scene.ad.net.bean.PointInfo;
import tv.scene.ad.opensdk.AdSlot;
import tv.scene.ad.opensdk.core.adrelative.AdSourceDescription;

public interface IAdRequest {
    void loadAd(AdSlot adSlot, int mediaMode, IAdRequest.AdLoadCallback callback);

    void loadPoints(AdSlot adSlot, PointsLoadCallback callback);

    void loadFile(String url, String savePath, String fileName, FileLoadCallback callback);

    /**
     * onSuccess and onError are the two outcomes a loadAd caller is given.
     */
    interface AdLoadCallback {

        void onSuccess(AdSourceDescription adSourceDescription);

        void onError(int code, String msg);

    }

    interface FileLoadCallback {
    }

    interface PointsLoadCallback {

        void onSuccess(ArrayList<PointInfo> infos);

        void onError(int code, String msg);

    }
}
