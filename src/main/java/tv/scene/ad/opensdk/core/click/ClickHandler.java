/*
 * Turns a click on an ad into a launch of the landing target in the AdExt's dp, then tells the
 * click callback. onClick picks the target by ldp_type: the landing types open ldp as an
 * ACTION_VIEW intent in a new task. The app type has startApp build an intent from dp_app and send
 * it by start_type. The Context and AdExt are fixed at construction.
 */
package tv.scene.ad.opensdk.core.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import tv.scene.ad.net.bean.AdAwareAppInfo;
import tv.scene.ad.net.bean.AdDpInfo;
import tv.scene.ad.net.bean.AdExt;
import tv.scene.ad.net.bean.AppParams;
import tv.scene.ad.opensdk.AdSlot;
import tv.scene.ad.opensdk.core.SdkStatusCode;
import tv.scene.ad.opensdk.utils.HwLogUtils;

/**
 * Lands a click on the ad's dp: an image, video or web page (ldp_type 1 to 3) opens ldp; an app
 * (ldp_type 4) is started from dp_app by start_type: an activity, a service or a broadcast.
 */
public class ClickHandler extends BaseClickHandler {
    private final Context context;
    private final AdExt adExt;

    public ClickHandler(Context context, AdExt adExt, AdSlot adSlot) {
        this.context = context;
        this.adExt = adExt;
    }

    @Override
    public void onClick(View v) {
        AdDpInfo dp = adExt.getDp();
        // Any failure in landing is caught and only logged, so the callback below still runs. This
        // covers a null dp or dp_app, no activity matching the intent, and a refused service
        // start.
        try {
            // An ldp_type outside these four cases launches nothing, but the click is still passed
            // on.
            switch (dp.getLdp_type()) {
                case SdkStatusCode.TOIMAGE:
                case SdkStatusCode.TOVIDEO:
                case SdkStatusCode.TOH5:
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                    // startActivity from a non-Activity context without it throws.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dp.getLdp()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case SdkStatusCode.TOAPP:
                    startApp(dp.getDp_app());
                    break;
            }
        } catch (Exception e) {
            HwLogUtils.e("click landing failed: " + e);
        }
        // Runs after landing whether it succeeded, failed or was skipped, so the host always
        // learns of the click.
        if (clickCallback != null) {
            clickCallback.onClick(v);
        }
    }

    /**
     * Builds the intent in layers: an optional action, then the component or package, then a data
     * uri, then string extras from app_ext. A class name makes the intent explicit and needs the
     * package name with it. Without a class name, a package name only limits resolution to that
     * package. With neither, the action and data alone decide where it goes.
     */
    private void startApp(AdAwareAppInfo app) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(app.getAction())) {
            intent.setAction(app.getAction());
        }
        if (!TextUtils.isEmpty(app.getClass_name())) {
            intent.setClassName(app.getPkgname(), app.getClass_name());
        } else if (!TextUtils.isEmpty(app.getPkgname())) {
            intent.setPackage(app.getPkgname());
        }
        if (!TextUtils.isEmpty(app.getUrl())) {
            intent.setData(Uri.parse(app.getUrl()));
        }
        if (app.getApp_ext() != null) {
            for (AppParams param : app.getApp_ext()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        // A start_type other than these three builds the intent but sends it nowhere.
        switch (app.getStart_type()) {
            case SdkStatusCode.START_ACTIVITY:
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case SdkStatusCode.START_SERVICE:
                context.startService(intent);
                break;
            case SdkStatusCode.SEND_BROADCAST:
                context.sendBroadcast(intent);
                break;
        }
    }
}
