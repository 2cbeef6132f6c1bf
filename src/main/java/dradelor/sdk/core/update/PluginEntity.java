/*
 * Mutable record of a plugin's name, download url, md5 and package name. Each setter returns this
 * so calls can be chained, and unset fields stay null.
 */
package dradelor.sdk.core.update;

public class PluginEntity {
    private String name;
    private String url;
    private String md5;
    private String pkg;

    public String getName() {
        return name;
    }

    public PluginEntity setName(String name) {
        this.name = name;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public PluginEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * An empty md5 makes DownloadUtils.matchMd5 accept any file.
     */
    public PluginEntity setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getPackageName() {
        return pkg;
    }

    public PluginEntity setPackageName(String packageName) {
        this.pkg = packageName;
        return this;
    }
}
