/*
 * Supplies ad positions from hard-coded data instead of a real source. It builds a fixed ad list
 * chosen by the requested position id and reports it as a success on the main thread after a fixed
 * delay. Each returned position keeps the requested id and is marked as supported. No path calls
 * anything but onSuccess.
 */
package dradelor.sdk.support.player.manager.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dradelor.sdk.support.player.manager.model.ADModel;
import dradelor.sdk.support.player.manager.model.ADPositionModel;
import dradelor.sdk.support.player.manager.model.ADPositionType;
import dradelor.sdk.support.player.manager.model.IAD;
import dradelor.sdk.support.player.manager.model.IADPosition;
import dradelor.sdk.support.player.manager.provider.IProvider;
import dradelor.sdk.support.player.manager.provider.ProviderType;

import java.util.ArrayList;
import java.util.List;

public class MockADDataProvider implements ADDataProvider {
    /**
     * Bound to the main looper, so every callback runs on the main thread whatever thread called
     * provide.
     */
    private Handler mHandler;

    public MockADDataProvider(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.PROVIDER_TYPE_AD_POSITION;
    }

    @Override
    public void provide(IADPosition adPosition, Object tag, IProvider.Callback callback) {
        String adUrl = "http://ads-cdn.example/adms/videos/ALL/27184cce3001a1f5863e91e52f121d0c.mp4";
        String imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1586333913032&di=1d6ab9fd84cb1abae420c57acd3f8283&imgtype=0&src=http%3A%2F%2Fcul.jschina.com.cn%2Fwhgc%2F202004%2FW020200408366093767342.jpg";
        String pausedImageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1589110956079&di=ae091e6dab6656b961d7dda0dcd28778&imgtype=0&src=http%3A%2F%2Fimage.bitautoimg.com%2Fappimage-1280-w1%2Fmapi%2Fmedia%2F2019%2F06%2F12%2F7a33bc1b6f2e47848371dc9fdf8ccce7.jpg";
        String videoUrl = "http://media-cdn.example/project/tvq/qsj_video/2020/04/06/520822_4febb8f05e702b6cf636bd95dbfb5729.mp4";
        // Start position with two ads in order: an image, then a video. Both sit at position 0
        // with duration 10 * 1000 = 10000, and the reply comes after 500 ms.
        if ("ZERO_QIANTIEPIAN".equals(adPosition.getADPositionId())) {
            List<IAD> adList = new ArrayList<>();
            IAD imageAD = new ADModel.Builder()
                    .setADId("ad1")
                    .setADCanClose(false)
                    .setADType(ADTypeModel.AD_TYPE_IMAGE)
                    .setADUrl(imageUrl)
                    .setADPosition(0)
                    .setADDuration(10 * 1000)
                    .build();
            adList.add(imageAD);

            IAD videoAD = new ADModel.Builder()
                    .setADId("ad2")
                    .setADCanClose(false)
                    .setADType(ADTypeModel.AD_TYPE_VIDEO)
                    .setADUrl(adUrl)
                    .setADPosition(0)
                    .setADDuration(10 * 1000)
                    .build();
            adList.add(videoAD);

            IADPosition adPosModel = new ADPositionModel.Builder()
                    .setADId(adPosition.getADPositionId())
                    .setSupport(true)
                    .setAdPositionType(ADPositionType.AD_POSITION_TYPE_START)
                    .setADList(adList)
                    .build();

            // The callback is checked for null when the posted task runs, so a null callback makes
            // the delayed task do nothing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(adPosModel, tag);
                    }
                }
            }, 500);
        } else if ("middleAD".equals(adPosition.getADPositionId())) {
            List<IAD> adList = new ArrayList<>();
            IAD videoAD = new ADModel.Builder()
                    .setADId("ad1")
                    .setADCanClose(false)
                    .setADType(ADTypeModel.AD_TYPE_VIDEO)
                    .setADUrl(videoUrl)
                    .setADPosition(20 * 1000)
                    .setADDuration(20)
                    .build();
            adList.add(videoAD);

            IADPosition adPosModel = new ADPositionModel.Builder()
                    .setADId(adPosition.getADPositionId())
                    .setAdPositionType(ADPositionType.AD_POSITION_TYPE_MIDDLE)
                    .setSupport(true)
                    .setADList(adList)
                    .build();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(adPosModel, tag);
                    }
                }
            }, 5000);
        } else if ("completeAD".equals(adPosition.getADPositionId())) {
            List<IAD> adList = new ArrayList<>();
            IAD videoAD = new ADModel.Builder()
                    .setADId("ad1")
                    .setADCanClose(false)
                    .setADType(ADTypeModel.AD_TYPE_VIDEO)
                    .setADUrl(videoUrl)
                    .setADPosition(20 * 1000)
                    .setADDuration(20)
                    .build();
            adList.add(videoAD);

            IADPosition adPosModel = new ADPositionModel.Builder()
                    .setADId(adPosition.getADPositionId())
                    .setSupport(true)
                    .setADList(adList)
                    .setAdPositionType(ADPositionType.AD_POSITION_TYPE_END)
                    .build();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(adPosModel, tag);
                    }
                }
            }, 20 * 1000);
        } else if ("ZERO_ZANTING".equals(adPosition.getADPositionId())) {
            List<IAD> adList = new ArrayList<>();
            IAD imageAD = new ADModel.Builder()
                    .setADId("ad1")
                    .setADCanClose(false)
                    .setADType(ADTypeModel.AD_TYPE_IMAGE)
                    .setADUrl(pausedImageUrl)
                    .setExtra("呵呵呵呵")
                    .build();
            adList.add(imageAD);

            IADPosition adPosModel = new ADPositionModel.Builder()
                    .setADId(adPosition.getADPositionId())
                    .setSupport(true)
                    .setADList(adList)
                    .setAdPositionType(ADPositionType.AD_POSITION_TYPE_PAUSED)
                    .build();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(adPosModel, tag);
                    }
                }
            }, 500);
        } else {
            // Any other id, null included, gets a start position with one video ad at position 0
            // and duration 20, delivered after 5000 ms.
            List<IAD> adList = new ArrayList<>();
            IAD videoAD = new ADModel.Builder()
                    .setADId("ad1")
                    .setADCanClose(false)
                    .setADType(ADTypeModel.AD_TYPE_VIDEO)
                    .setADUrl(videoUrl)
                    .setADPosition(0)
                    .setADDuration(20)
                    .build();
            adList.add(videoAD);

            IADPosition adPosModel = new ADPositionModel.Builder()
                    .setADId(adPosition.getADPositionId())
                    .setSupport(true)
                    .setAdPositionType(ADPositionType.AD_POSITION_TYPE_START)
                    .setADList(adList)
                    .build();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(adPosModel, tag);
                    }
                }
            }, 5000);
        }
    }
}
