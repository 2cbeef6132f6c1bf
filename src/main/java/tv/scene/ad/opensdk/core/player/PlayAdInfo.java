/*
 * Bundles what startByPreload needs: a path, a start position, a vid and a pre flag. All are set
 * through setters and left at Java defaults (null, 0, false) otherwise.
 */
package tv.scene.ad.opensdk.core.player;

public class PlayAdInfo {
    private String path;
    private boolean isPre;
    /**
     * Defaults to 0; the shell's open also has an overload taking a start position.
     */
    private int startPos;
    private String vid;

    public String getPath() {
        return path;
    }

    public int getStartPos() {
        return startPos;
    }

    public String getVid() {
        return vid;
    }

    public boolean isPre() {
        return isPre;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPre(boolean pre) {
        isPre = pre;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
