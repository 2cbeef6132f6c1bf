/*
 * Chainable description of one download, built with create() and its setters and read by
 * DownloadUtils.startDownload. Resuming is on by default, and progress reports come at most once
 * per 1000 ms unless changed. DownloadUtils writes currentSize back as bytes arrive, while
 * totalSize holds only what the caller set.
 */
package dradelor.sdk.core.update;

import java.io.File;

public class DownloadEntity {
    private String url;
    private String md5;
    private boolean resumeFlag = true;
    /**
     * Milliseconds between progress reports; 0 reports after every chunk read.
     */
    private int progressInterval = 1000;
    private File targetFile;
    private long totalSize;
    private long currentSize;

    private int id;
    private String tag;

    private DownloadEntity() {
    }

    public static DownloadEntity create() {
        return new DownloadEntity();
    }

    public DownloadEntity url(String url) {
        this.url = url;
        return this;
    }

    public DownloadEntity tag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadEntity totalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public DownloadEntity currentSize(long currentSize) {
        this.currentSize = currentSize;
        return this;
    }

    public DownloadEntity targetFile(File targetFile) {
        this.targetFile = targetFile;
        return this;
    }

    public DownloadEntity md5(String md5) {
        this.md5 = md5;
        return this;
    }

    public DownloadEntity resumeFlag(boolean resumeFlag) {
        this.resumeFlag = resumeFlag;
        return this;
    }

    public DownloadEntity progressInterval(int progressInterval) {
        // Negative values are ignored, so progressInterval(-5) keeps the previous interval.
        if (progressInterval >= 0) {
            this.progressInterval = progressInterval;
        }
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public String getTag() {
        return this.tag;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public long getCurrentSize() {
        return this.currentSize;
    }

    public File getTargetFile() {
        return this.targetFile;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isResumeFlag() {
        return resumeFlag;
    }

    public int getProgressInterval() {
        return this.progressInterval;
    }

    public int getId() {
        // Derived lazily from the url's hash and cached, so changing the url after the first call
        // does not change the id; a url whose hash is 0 is recomputed on each call.
        if (id == 0) {
            id = getUrl().hashCode();
        }
        return id;
    }

    @Override
    public String toString() {
        // id prints as 0 until getId has been called once.
        return "DownloadEntity{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", resumeFlag=" + resumeFlag +
                ", progressInterval=" + progressInterval +
                ", targetFile=" + targetFile +
                ", totalSize=" + totalSize +
                ", currentSize=" + currentSize +
                ", id=" + id +
                '}';
    }
}
