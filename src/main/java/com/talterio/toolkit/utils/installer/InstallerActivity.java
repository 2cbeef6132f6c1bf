/*
 * Launches the package installer for an APK file and closes the screen once the installer returns.
 * onCreate reads the File extra and hands it to install, which builds an ACTION_VIEW intent with
 * the APK MIME type. From Android N on it obtains a content URI by calling FileProvider through
 * reflection with each provider authority this app declares, and on older releases it uses a plain
 * file URI. The installer is started with request code 1000, and onActivityResult finishes the
 * activity when that request returns.
 */
package com.talterio.toolkit.utils.installer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.talterio.toolkit.utils.ReflectUtils;
import com.talterio.toolkit.utils.log.L;

import java.io.File;
import java.util.List;

/**
 * Starts the system package installer for the APK file passed in the "apkFile" extra; without the
 * intent or extra the screen just finishes.
 */
public class InstallerActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        File targetFile = (File) intent.getSerializableExtra("apkFile");
        if (targetFile == null) {
            finish();
            return;
        }
        // When install returns true the activity stays open until the installer result arrives in
        // onActivityResult; every false return finishes it at once.
        if (!install(targetFile)) {
            finish();
        }
    }

    private boolean install(File targetFile) {
        try {
            Intent action = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            String targetType = "application/vnd.android.package-archive";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                PackageManager pm = getPackageManager();
                String pkg = getPackageName();
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                // queryContentProviders with this app's own package and uid lists the providers it
                // declares; with none there is no authority to build a content URI from.
                List<ProviderInfo> providers = pm.queryContentProviders(pkg, info.uid, 0);
                if (providers == null || providers.size() == 0) {
                    return false;
                }
                Class<?> clazz = null;
                try {
                    // FileProvider is looked up by name, then under the support library's name; if
                    // both are absent, the ClassNotFoundException reaches the outer catch and
                    // install returns false.
                    clazz = Class.forName("androidx.core.content.FileProvider");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    clazz = Class.forName("android.support.v4.content.FileProvider");
                }
                if (clazz == null) {
                    if (L.DEBUG) {
                        L.logE("install: provider not found");
                    }
                    return false;
                }
                // The read grant lets the installer open the content URI through this app's
                // provider.
                action.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = null;
                // Use the first provider of this app that can serve the file
                for (ProviderInfo entry : providers) {
                    try {
                        // getUriForFile is called through ReflectUtils with this context, the
                        // provider's authority and the file; an authority whose configured paths
                        // do not cover the file throws, which is swallowed so the next provider is
                        // tried.
                        uri = (Uri) ReflectUtils.reflect(clazz).method(
                                "getUriForFile", this, entry.authority, targetFile).get();
                    } catch (Exception e) {
                    }
                    if (uri != null) {
                        break;
                    }
                }
                if (uri == null) {
                    return false;
                }
            } else {
                // Below Android N the file URI is passed directly and no permission grant is
                // added.
                uri = Uri.fromFile(targetFile);
            }
            action.setDataAndType(uri, targetType);
            // Request code 1000 ties this launch to the check in onActivityResult.
            startActivityForResult(action, 1000);
            return true;
        } catch (Exception e) {
            if (L.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever result code the installer reports, this request finishes the activity; other
        // request codes go to the default handling.
        if (requestCode == 1000) {
            if (L.DEBUG) {
                L.logD("onActivityResult:" + resultCode);
            }
            if (L.DEBUG) {
                L.logD("onActivityResult:-1");
            }
            if (L.DEBUG) {
                L.logD("onActivityResult:0");
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
