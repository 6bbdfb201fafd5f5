// Stand-in for pickmedialib's picker request: the media kind, how many items and the request code.
package com.quexin.pickmedialib;

public class PickerMediaParameter {

    String mimeType = "image/*";
    int max = 1;
    int requestCode;

    public void image() {
        mimeType = "image/*";
    }

    /**
     * Picks videos.
     */
    public void video() {
        mimeType = "video/*";
    }

    /**
     * Picks audio.
     */
    public void audio() {
        mimeType = "audio/*";
    }

    public void max(int max) {
        this.max = max;
    }

    /**
     * The request code the result hands back (PickerMediaResult.getRequestCode()).
     */
    public void requestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
