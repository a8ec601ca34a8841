/*
 * Holds the animated-ball config: whether to use it, the page opened from the ball, that page's
 * share of the dialog width, and the images for the folded and unfolded states. The nested Images
 * and Image types are plain Serializable holders that do not extend BaseModel. Their getters
 * return null for anything never set, and getImages itself can return null.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * DynamicBallModel: the animated ball config (ConfigModel.ball_config).
 */
public class DynamicBallModel extends BaseModel implements Serializable {

    /**
     * use the animated ball
     */
    private boolean open;

    /**
     * page opened from the ball
     */
    private String open_Url;

    /**
     * share of the dialog width taken by the page (0..1)
     */
    private float webview_scale;

    /**
     * ball images
     */
    private Images images;

    /**
     * False unless set.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getOpen_Url() {
        return retString(open_Url);
    }

    public void setOpen_Url(String open_Url) {
        this.open_Url = open_Url;
    }

    /**
     * Defaults to 0 when never set. The field comment gives a range of 0..1, for example 0.8 for
     * 80% of the dialog width, but no setter checks it.
     */
    public float getWebview_scale() {
        return webview_scale;
    }

    public void setWebview_scale(float webview_scale) {
        this.webview_scale = webview_scale;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return "DynamicBallModel{" +
                "open=" + open +
                ", open_Url='" + open_Url + '\'' +
                ", webview_scale=" + webview_scale +
                ", images=" + images +
                '}';
    }

    /**
     * The ball image when folded (at the screen edge) and unfolded.
     */
    public static class Images implements Serializable {

        /**
         * fold is the image at the screen edge and unfold is the expanded one; either can be null.
         */
        private Image fold;
        private Image unfold;

        public Image getFold() {
            return fold;
        }

        public void setFold(Image fold) {
            this.fold = fold;
        }

        public Image getUnfold() {
            return unfold;
        }

        public void setUnfold(Image unfold) {
            this.unfold = unfold;
        }

        @Override
        public String toString() {
            return "Images{fold=" + fold + ", unfold=" + unfold + '}';
        }
    }

    /**
     * One image: url and size in px.
     */
    public static class Image implements Serializable {

        private String url;
        /**
         * Sizes are in px and default to 0 when absent.
         */
        private int width;
        private int height;

        /**
         * Returned raw, unlike the string getters of the outer class, which go through retString.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return "Image{url='" + url + "', width=" + width + ", height=" + height + '}';
        }
    }
}
