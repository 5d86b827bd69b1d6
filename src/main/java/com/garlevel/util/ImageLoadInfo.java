package com.garlevel.util;

import android.graphics.Bitmap;

/** An image of the game by its file name, loaded through Resources (scaled to the screen) when first asked for. */
public class ImageLoadInfo {
    private final String fileName;
    private Bitmap image;

    public ImageLoadInfo(String fileName) {
        this.fileName = fileName;
    }

    public void loadImage() {
        if (image == null || image.isRecycled()) {
            image = Resources.loadResizeImage(fileName, -1, -1);
            Resources.getInstance().setImage(fileName, image);
        }
    }

    public Bitmap getImage() {
        loadImage();
        return image;
    }

    public void clear() {
        if (image != null) {
            Resources.getInstance().setImage(fileName, null);
            image.recycle();
            image = null;
        }
    }

    public int getWidth() {
        return getImage() == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return getImage() == null ? 0 : image.getHeight();
    }
}
