/*
 * Holds the thumbnail of a native ad: its bitmap, the ImageView that shows it, its URL and its
 * size. The size starts at 0 and has to be filled in through the setters after construction.
 */
package tv.scene.ad.opensdk.component.nativead;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class NativeThumbnailAd {

    /***
     * 图片引用
     */
    private Bitmap imageSource;
    /***
     * 图片ImageView
     */
    private ImageView imageSourceView;
    private String url;
    private int width;
    private int height;

    public NativeThumbnailAd(Bitmap imageSource, ImageView imageSourceView, String url) {
        this.imageSource = imageSource;
        this.imageSourceView = imageSourceView;
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getImageSource() {
        return imageSource;
    }

    public ImageView getImageSourceView() {
        return imageSourceView;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }


    /**
     * Requires width and height above 0 and a non-empty URL; a thumbnail whose size was never set
     * always fails this check.
     */
    public boolean isValid() {
        return (width > 0 && height > 0 && !TextUtils.isEmpty(url));
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
