/*
 * Runs one DownloadUtils.startDownload call off the main thread and passes its callbacks to a
 * DownloadListener on the main thread. onPreExecute reports onStart. Progress travels through
 * publishProgress into onProgressUpdate. The saved path returned by doInBackground reaches
 * onPostExecute, which reports onSuccess only for a non-empty path. Errors clear the path and are
 * posted to the main looper directly, so a failed run ends with onError and never onSuccess.
 */
package dradelor.sdk.core.update;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicReference;

public class DownloadAsyncTask extends AsyncTask<DownloadEntity, Pair<Long, Long>, String> {

    /**
     * Null when the no-argument constructor is used; every callback is then skipped.
     */
    private DownloadListener mListener;

    public DownloadAsyncTask() {
    }

    public DownloadAsyncTask(DownloadListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(DownloadEntity... downloadEntities) {
        // The download runs synchronously on this thread, so the callbacks have set the path
        // before it is read at the end.
        final AtomicReference<String> filePath = new AtomicReference<>();

        if (downloadEntities != null) {
            // Only the first entity is downloaded; a null array returns null without calling the
            // listener.
            DownloadEntity downloadEntity = downloadEntities[0];
            DownloadUtils.startDownload(downloadEntity, new DownloadUtils.DownloadListener() {
                @Override
                public void onProgress(long current, long total) {
                    publishProgress(new Pair<>(current, total));
                }

                @Override
                public void onSuccess(String savedPath) {
                    filePath.set(savedPath);
                }

                @Override
                public void onError(final int code, final String msg) {
                    filePath.set(null);

                    if (mListener != null) {
                        // On the main thread, as the other callbacks are.
                        new Handler(Looper.getMainLooper()).post(() -> mListener.onError(code, msg));
                    }
                }
            });
        }

        return filePath.get();
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Pair<Long, Long>... values) {
        long currentSize = values[0].first;
        long totalSize = values[0].second;

        if (mListener != null) {
            mListener.onProgress(currentSize, totalSize);
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        if (mListener != null && !TextUtils.isEmpty(filePath)) {
            mListener.onSuccess(filePath);
        }
    }

    public interface DownloadListener {
        public void onStart();

        public void onProgress(long currentSize, long totalSize);

        public void onSuccess(String savedPath);

        public void onError(int code, String msg);
    }
}
