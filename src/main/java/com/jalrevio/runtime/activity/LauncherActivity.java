/*
 * Launcher screen that decides what opens at startup. It asks a server for a launch intent, then
 * either runs that intent through Am or opens this package's default launch activity. The server
 * request starts once NanoUsbInfoManager has a serial number, either right away in onCreate or
 * later through the SN listener. Every launch goes through launchDelay, which posts to the handler
 * so that at least one second passes after onCreate. onStopped is cleared in onResume and set in
 * onStop and onDestroy, and each step checks it to cancel a pending launch; finishLaunch removes
 * the listener and pending posts.
 */
package com.jalrevio.runtime.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jalrevio.runtime.R;
import com.jalrevio.runtime.launch.LaunchManager;
import com.jalrevio.runtime.model.RuntimeAPI;
import com.jalrevio.runtime.model.bean.LaunchIntentBean;
import com.jalrevio.runtime.model.bean.StatusBean;
import com.jalrevio.runtime.usb.NanoUsbInfoManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talterio.toolkit.utils.IntentUtils;
import com.talterio.toolkit.utils.ScreenAdapterUtil;
import com.talterio.toolkit.utils.log.L;

import dradelor.sdk.core.internal.EsContext;
import dradelor.sdk.core.utils.Am;
import dradelor.sdk.support.usb.nano.NanoUsbOTAManager;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 1.请求服务器获取启动参数，启动APP或者执行启动意图。如果请求时发现没有获取到SN，则注册SN回调，等有了SN之后，再启动
 * 2.从进入活动起至少等待1秒后再执行启动
 */
public class LauncherActivity extends Activity implements NanoUsbInfoManager.NanoUsbSNCodeChangedListener {
    //进入到此活动，默认等待1秒后启动
    private static final long LAUNCH_DELAY_TIME = 1000;
    //handler延迟启动
    private Handler handler;
    //是否停止
    private boolean onStopped = false;
    //启动的时间
    private long startTime = 0;
    //activity 是否还在运行
    private boolean isActivityRunning = false;
    //是否请求服务器获取连接中
    private boolean isLaunchServerIntent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Density is set for a 1920-wide design before super.onCreate so the layout inflated below
        // uses it.
        ScreenAdapterUtil.setCustomDensityFixedWidth(getResources().getDisplayMetrics(), getApplication(), 1920f);
        super.onCreate(savedInstanceState);
        // The LaunchManager flag is shared across instances. A second instance finishes here
        // before setting isActivityRunning, so its own onStop cannot clear the flag owned by the
        // first instance.
        if (LaunchManager.getInstance().isLauncherRunning()) {//已经启动过了，直接关掉activity
            if (L.DEBUG) L.logD(this + "--2----USBLauncherActivity---已经启动了，直接关闭-->>>>>");
            finish();
            return;
        }

        setContentView(R.layout.activity_launcher);
        if (L.DEBUG) L.logD(this + "------USBLauncherActivity------onCreate---启动--->>>>>");
        isActivityRunning = true;
        LaunchManager.getInstance().setLauncherRunning(true);
        // Reference point for the one-second minimum that launchDelay enforces.
        startTime = System.currentTimeMillis();

        EsContext.get().init(getApplication());
        NanoUsbOTAManager.getInstance().init(getApplication());
        NanoUsbInfoManager.getInstance().init(this);
        //注册SN回调
        NanoUsbInfoManager.getInstance().setNanoUsbSNCodeChangedListener(this);

        //已有SN时直接请求服务器
        String snCode = NanoUsbInfoManager.getInstance().getNanoUsbSnCode();
        if (!TextUtils.isEmpty(snCode)) {
            if (L.DEBUG) L.logD(this + "------USBLauncherActivity------snCode--不为空，直接启动---->>>>>" + snCode);
            launchServerIntent();
        } else {
            if (L.DEBUG) L.logD(this + "------USBLauncherActivity------snCode--为空---->>>>>" + snCode);
        }
    }

    /**
     * 请求服务器启动信息，并按返回的意图启动
     */
    private void launchServerIntent() {
        // Both onCreate and the SN listener can call this, and the flag makes the server request
        // happen at most once per activity.
        if (isLaunchServerIntent) {
            if (L.DEBUG) L.logD(this + "------USBLauncherActivity------已经在获取服务器启动信息了，直接返回---->>>>>");
            return;
        }

        isLaunchServerIntent = true;
        if (L.DEBUG)
            L.logD(this + "------USBLauncherActivity------获取服务器启动信息---->>>>>");
        // The handler is created only here, bound to the calling thread's looper, so launchDelay
        // posts nothing until a server request has started.
        handler = new Handler();
        RuntimeAPI.getInstance().launchIntent().enqueue(new Callback<StatusBean<LaunchIntentBean>>() {
            @Override
            public void onResponse(Call<StatusBean<LaunchIntentBean>> call, Response<StatusBean<LaunchIntentBean>> response) {
                StatusBean<LaunchIntentBean> body = response.body();
                if (L.DEBUG)
                    L.logD("-----USBLauncherActivity-------服务器返回结果------>>>>>" + body);
                // A response that arrives after onStop is ignored, so nothing launches once the
                // user has left.
                if (onStopped) {//如果已经stop了，就在这里停止了
                    if (L.DEBUG)
                        L.logD("-----USBLauncherActivity----服务器返回结果----onStopped-->>>>>");
                    return;
                }
                // The intent path needs both parameterValue and openType to be non-empty. A null
                // body, null data or an empty field falls back to the default app.
                if (body != null && body.getData() != null && !TextUtils.isEmpty(body.getData().getParameterValue()) && !TextUtils.isEmpty(body.getData().getOpenType())) {//打开意图
                    if (L.DEBUG)
                        L.logD("--startIntent--USBLauncherActivity----打开意图------>>>>>");
                    String openType = body.getData().getOpenType();
                    String parameterValue = body.getData().getParameterValue();
                    startIntent(openType, parameterValue);
                } else {//打开默认
                    if (L.DEBUG)
                        L.logD("--startESApp---USBLauncherActivity---服务器返回结果---返回结果为空------>>>>>");
                    startESApp();
                }
            }

            @Override
            public void onFailure(Call<StatusBean<LaunchIntentBean>> call, Throwable t) {
                // Network or conversion failures also fall back to the default app.
                t.printStackTrace();
                if (L.DEBUG)
                    L.logD("------USBLauncherActivity----服务器返回结果--错误------>>>>>");
                startESApp();
            }
        });
    }

    /**
     * SN变化回调
     */
    @Override
    public void onNanoUsbSNCodeChanged(String snCode) {
        if (L.DEBUG) L.logD(this + "-------USBLauncherActivity-----回调------>>>>>" + snCode);
        // Empty SN updates are ignored, and the request keeps waiting for a real value.
        if (!TextUtils.isEmpty(snCode)) {
            launchServerIntent();
        }
    }

    /**
     * 启动默认应用
     */
    private void startESApp() {
        if (onStopped) {//如果已经stop了，就在这里停止了
            if (L.DEBUG) L.logD("-----USBLauncherActivity----startESApp----onStopped-->>>>>");
            return;
        }
        if (L.DEBUG)
            L.logD(this + "-------USBLauncherActivity-----启动默认应用------>>>>>");
        // The runnable checks onStopped again because it may run up to a second later, after the
        // activity has stopped.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (onStopped) {//如果已经stop了，就在这里停止了
                    return;
                }
                if (L.DEBUG)
                    L.logD("-----USBLauncherActivity-----startESApp--执行跳转----->>>>>");
                try {
                    // Opens this package's own launch intent. finish runs even if startActivity
                    // throws.
                    startActivity(IntentUtils.getLaunchAppIntent(getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

            }
        };
        launchDelay(runnable);
    }

    /**
     * 启动意图
     */
    private void startIntent(String openType, String parameter) {
        final List<String[]> paramsList;
        try {
            // parameter must be a JSON array of string arrays, for example [["k","v"]]. Any parse
            // error, including a non-array value, falls back to startESApp.
            Type type = new TypeToken<List<String[]>>() {
            }.getType();
            paramsList = new Gson().fromJson(parameter, type);
            if (L.DEBUG)
                L.logD(this + "---------USBLauncherActivity---跳转参数------>>>>>" + paramsList);
        } catch (Throwable e) {
            e.printStackTrace();
            if (L.DEBUG)
                L.logD(this + "-------USBLauncherActivity-----解析跳转参数报错------>>>>>");
            startESApp();
            return;
        }
        if (paramsList != null && paramsList.size() > 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (onStopped) {//如果已经stop了，就在这里停止了
                            if (L.DEBUG)
                                L.logD("-----USBLauncherActivity----startIntent----onStopped-->>>>>");
                            return;
                        }
                        if (L.DEBUG)
                            L.logD("-----USBLauncherActivity-----AM指令--执行跳转----->>>>>");
                        Am am = new Am();
                        // A throw from Am falls back to startESApp, which schedules the default
                        // app through another launchDelay.
                        am.run(EsContext.get().getContext(), openType, paramsList);
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (L.DEBUG)
                            L.logD("-----USBLauncherActivity-----AM指令--跳转报错------>>>>>");
                        startESApp();
                    }

                }
            };
            launchDelay(runnable);
        } else {
            if (L.DEBUG)
                L.logD(this + "-------USBLauncherActivity-----解析跳转参数为空------>>>>>");
            startESApp();
        }

    }

    /**
     * 从启动时起至少停留1秒钟
     */
    private void launchDelay(Runnable runnable) {
        long laterTime = System.currentTimeMillis();
        // Example: with startTime 10000 and now 10300, the delay is 1000 - 300 = 700 ms. With now
        // 11500 it is -500, which is clamped to 0 so the runnable posts at once.
        long delayTime = LAUNCH_DELAY_TIME - (laterTime - startTime);
        delayTime = delayTime < 0 ? 0 : delayTime;
        // After finishLaunch has set the handler to null, runnables passed here are dropped.
        if (handler != null) {
            handler.postDelayed(runnable, delayTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (L.DEBUG) L.logD(this + "-------USBLauncherActivity-----onResume------>>>>>");
        // Resuming re-enables launches that an earlier onStop would have blocked; the handler is
        // not recreated.
        onStopped = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (L.DEBUG) L.logD(this + "-------USBLauncherActivity-----onPause------>>>>>");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (L.DEBUG) L.logD(this + "-------USBLauncherActivity-----onStop------>>>>>");
        // Stopping both blocks queued runnables and tears down the launch through finishLaunch,
        // which also finishes the activity.
        onStopped = true;
        finishLaunch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (L.DEBUG) L.logD(this + "-------USBLauncherActivity-----onDestroy------>>>>>");
        onStopped = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press also cancels the pending launch and removes the SN listener.
        finishLaunch();
    }

    /**
     * 结束启动流程
     */
    private void finishLaunch() {
        // Only the instance that passed the duplicate check in onCreate clears the shared running
        // flag and the listener; a duplicate instance just finishes.
        if (isActivityRunning) {
            //移除SN回调
            NanoUsbInfoManager.getInstance().setNanoUsbSNCodeChangedListener(null);
            //回收handler
            try {
                LaunchManager.getInstance().setLauncherRunning(false);
                if (handler != null) {
                    // Removes every pending launch runnable that launchDelay has posted.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        finish();
    }

}
