/*
 * Fixed table of plugins, each with a name, package name, download url and md5. PLAYER and PLAYER1
 * share the same name and url and differ only in package, so only the package tells them apart.
 */
package dradelor.sdk.core.update;

public enum Plugins {
    BASE("plg_core", "dradelor.sdk.plg.core", "https://192.168.90.136/plg_core.apk", ""),
    PLAYER("plg_player", "tv.huan.channelzero", "https://192.168.90.136/plg_player.apk", ""),
    PLAYER1("plg_player", "dradelor.sdk.plg.startschina", "https://192.168.90.136/plg_player.apk", "")

    ;

    private final String name;
    private final String pkg;
    private final String url;
    private final String md5;

    private Plugins(String name, String pkg, String url, String md5) {
        this.name = name;
        this.pkg = pkg;
        this.url = url;
        this.md5 = md5;
    }

    public String getName() {
        return this.name;
    }

    public String getPackage() {
        return this.pkg;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Empty for every constant.
     */
    public String getMd5() {
        return this.md5;
    }
}
