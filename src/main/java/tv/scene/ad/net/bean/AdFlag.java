/*
 * Holds the settings for a flag drawn with an ad: an int location, size and x/y offsets, text with
 * its colour and size, a background colour, and an image with its md5 string. Every field is a
 * plain value with a getter and setter and no checks, so unset ints read as 0 and unset strings as
 * null. Colours are kept as strings and are not parsed here, so any format conversion belongs to
 * the code that reads them.
 */
package tv.scene.ad.net.bean;

/**
 * AD Flag
 */
public class AdFlag {
    /**
     * Int location code, stored as given; its meaning is set by the code that uses it.
     */
    private int location;
    private String image_md5;
    private String text_color;
    private int width;
    private int offset_x;
    private int text_size;
    private String text;
    private int height;
    private String background_color;
    private String image;
    /**
     * Offsets and sizes are raw ints with no unit or range enforced here; negative values are
     * stored unchanged.
     */
    private int offset_y;

    public String getBackground_color() {
        return background_color;
    }

    public int getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public int getLocation() {
        return location;
    }

    public int getOffset_x() {
        return offset_x;
    }

    public int getOffset_y() {
        return offset_y;
    }

    public String getText() {
        return text;
    }

    public String getText_color() {
        return text_color;
    }

    public int getText_size() {
        return text_size;
    }

    public int getWidth() {
        return width;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setOffset_x(int offset_x) {
        this.offset_x = offset_x;
    }

    public void setOffset_y(int offset_y) {
        this.offset_y = offset_y;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
