/*
 * Receives a plugin's success, progress and error callbacks, each carrying the plugin's name.
 */
package dradelor.sdk.core.update;

public interface IPluginInstallListener {

    void onSuccess(String name);

    void onProgress(String name, long currentSize, long totalSize);

    void onError(String name, int errCode, String msg);
}
