/*
 * Describes native ad content: a title, description and asset id, plus a list of images, a
 * thumbnail and a video. Setters store the given references directly, so a list passed to setImage
 * stays shared with the caller, and changes made to it later show through getImage.
 */
package tv.scene.ad.net.bean;

import java.util.List;

public class AdNative {
    /**
     * May be null or empty; nothing here guarantees any image exists.
     */
    private List<NativeImage> image;
    private String description;
    private String native_asset_id;
    private String title;
    /**
     * Thumbnail and video are separate optional parts and either may be null.
     */
    private NativeThumbnail thumbnail;
    private NativeVideo video;

    public String getDescription() {
        return description;
    }

    public List<NativeImage> getImage() {
        return image;
    }

    public String getNative_asset_id() {
        return native_asset_id;
    }

    public NativeThumbnail getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public NativeVideo getVideo() {
        return video;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(List<NativeImage> image) {
        this.image = image;
    }

    public void setNative_asset_id(String native_asset_id) {
        this.native_asset_id = native_asset_id;
    }

    public void setThumbnail(NativeThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(NativeVideo video) {
        this.video = video;
    }
}
