/*
 * Downloads a url into a target file, resuming from a leftover .tmp file and checking an optional
 * md5 before renaming the .tmp into place. startDownload blocks the calling thread and reports
 * through DownloadListener. A target that already exists and matches the md5 is reported as done
 * without any request. getDownloadInfo reads a serialized map from download.cfg in the cache
 * directory.
 */
package dradelor.sdk.core.update;

import android.text.TextUtils;

import com.talterio.toolkit.utils.ConvertUtils;
import com.talterio.toolkit.utils.EncryptUtils;
import com.talterio.toolkit.utils.FileIOUtils;
import com.talterio.toolkit.utils.FileUtils;
import com.talterio.toolkit.utils.log.L;
import com.github.kevinsawicki.http.HttpRequest;

import dradelor.sdk.core.internal.EsContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Map;

public class DownloadUtils {

    public static void startDownload(DownloadEntity downloadEntity) {
        startDownload(downloadEntity, null);
    }

    public static void startDownload(DownloadEntity downloadEntity, DownloadListener listener) {
        HttpRequest request = null;
        RandomAccessFile raf = null;
        try {
            File targetFile = downloadEntity.getTargetFile();

            // An empty md5 counts as a match, so any existing target is then treated as finished.
            if (targetFile.exists() && matchMd5(targetFile, downloadEntity.getMd5())) {
                if (L.DEBUG) {
                    L.logD("startDownload: already download");
                }

                if (listener != null) {
                    long fileLength = targetFile.length();
                    // Reports the full length once before success, so listeners reach 100% even
                    // without a transfer.
                    listener.onProgress(fileLength, fileLength);
                    listener.onSuccess(targetFile.getPath());
                }

                return;
            }

            File tmpFile = new File(targetFile + ".tmp");
            if (L.DEBUG) {
                L.logD("startDownload:" + tmpFile);
            }
            // With resume off, leftover bytes are dropped; createNewFile below leaves an existing
            // file untouched, so resume keeps them.
            if (tmpFile.exists() && !downloadEntity.isResumeFlag()) {
                FileUtils.delete(tmpFile);
            }

            tmpFile.createNewFile();
            tmpFile.setReadable(true, false);
            tmpFile.setWritable(true, false);
            tmpFile.setExecutable(true, false);

            raf = new RandomAccessFile(tmpFile, "rw");
            final long fileSize = raf.length();//获取文件大小
            request = HttpRequest.get(downloadEntity.getUrl())
                    .followRedirects(true)
                    .userAgent("Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")
                    .connectTimeout(5000)
                    .readTimeout(5000);
            // Asks only for the missing tail: with 4000 bytes on disk the request sends Range
            // bytes=4000- and writing continues at offset 4000.
            if (downloadEntity.isResumeFlag() && fileSize > 0) {
                if (L.DEBUG) {
                    L.logD("seek:" + fileSize);
                }
                raf.seek(fileSize);//移到文件末尾
                request.header("Range", "bytes=" + fileSize + "-");
            }
            // code() is what sends the request, so the Range header must be added before this
            // call.
            int responseCode = request.code();
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_PARTIAL://206
                    // Only a 206 continues the partial file: a server that ignores Range sends the whole file with 200.
                    final long keptSize = responseCode == HttpURLConnection.HTTP_PARTIAL ? fileSize : 0;
                    raf.setLength(keptSize);
                    final long httpFileSize = request.contentLength();
                    // Content-Length covers only this response, so the kept bytes are added: 4000
                    // kept plus a 206 of 6000 gives 10000.
                    final long totalSize = httpFileSize + keptSize;

                    final InputStream is = request.stream();
                    final byte[] buf = new byte[10240];
                    int len;
                    long currentSize = keptSize;//当前下载长度
                    long lastProgressTime = 0;

                    while ((len = is.read(buf)) != -1) {
                        //写文件，和seek对应上
                        raf.write(buf, 0, len);
                        currentSize += len;
                        downloadEntity.currentSize(currentSize);

                        if (listener != null) {
                            long currentTime = System.currentTimeMillis();
                            // lastProgressTime starts at 0, so the first chunk always reports; the
                            // final chunk reports when it reaches totalSize.
                            if (currentTime - lastProgressTime >= downloadEntity.getProgressInterval()
                                    || currentSize == totalSize) {
                                lastProgressTime = currentTime;
                                listener.onProgress(currentSize, totalSize);
                            }
                        }
                    }
                    is.close();

                    // Only true when nothing was kept and the body was empty; clearing tmpFile
                    // skips the md5 check and rename below.
                    if (currentSize == 0) {
                        FileUtils.delete(tmpFile);
                        tmpFile = null;
                        if (listener != null) {
                            listener.onError(-1, "no progress");
                        }
                    }
                    break;
                default:
                    // Any other status, such as 416 for a range past the end, discards the partial
                    // file so the next attempt starts from zero.
                    String responseMessage = request.message();
                    FileUtils.delete(tmpFile);
                    tmpFile = null;
                    if (listener != null) {
                        listener.onError(responseCode, responseMessage);
                    }
            }
            // Closed before hashing, so every written byte is in the file the md5 is computed
            // over.
            raf.close();

            if (tmpFile != null) {
                // A mismatching file is deleted rather than kept for resume, so a retry downloads
                // from the start.
                if (!matchMd5(tmpFile, downloadEntity.getMd5())) {
                    FileUtils.delete(tmpFile);

                    if (listener != null) {
                        listener.onError(-2, "md5 mismatch");
                    }

                    return;
                }
                tmpFile.renameTo(targetFile);

                if (listener != null) {
                    listener.onSuccess(targetFile.getPath());
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a listener callback or by md5 hashing, ends
            // as onError code -3.
            e.printStackTrace();
            if (listener != null) {
                listener.onError(-3, e.getMessage());
            }
        } finally {
            // A read or write that throws would leave the file and the connection open.
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ignored) {
            }
            if (request != null) {
                request.disconnect();
            }
        }
    }

    private static DownloadInfo getDownloadInfoWithTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        Map<String, DownloadInfo> downloadInfoMap = getDownloadInfo();
        return downloadInfoMap != null ? downloadInfoMap.get(tag) : null;
    }

    private static Map<String, DownloadInfo> getDownloadInfo() {
        File objFile = new File(EsContext.get().getContext().getCacheDir(), "download.cfg");
        if (!objFile.exists()) {
            return null;
        }
        byte[] bytes = FileIOUtils.readFile2BytesByStream(objFile);
        // Deserializes the whole file as a Map from tag to DownloadInfo; an empty file is treated
        // like a missing one.
        return bytes == null || bytes.length == 0 ? null : (Map<String, DownloadInfo>) ConvertUtils.bytes2Object(bytes);
    }

    public static final class DownloadInfo implements Serializable {

    }

    /**
     * 校验文件的md5，md5为空时视为匹配。
     *
     * @param file 文件
     * @param rMd5 原来的md5
     * @return 是否匹配
     */
    public static boolean matchMd5(File file, String rMd5) throws Exception {
        if (TextUtils.isEmpty(rMd5)) {
            return true;
        }
        // Compared ignoring case, so a digest given in upper or lower case matches the computed
        // string.
        return rMd5.equalsIgnoreCase(EncryptUtils.encryptMD5File2String(file));
    }

    /**
     * Called synchronously on the downloading thread. onError gets the HTTP status for other
     * responses, -1 for an empty body, -2 for an md5 mismatch and -3 for an exception.
     */
    public interface DownloadListener {
        public void onProgress(long currentSize, long totalSize);

        public void onSuccess(String savedPath);

        public void onError(int code, String msg);
    }
}
