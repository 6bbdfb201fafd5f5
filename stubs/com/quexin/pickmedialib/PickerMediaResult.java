// Stand-in for pickmedialib's picker result: the request code and the picked items.
package com.quexin.pickmedialib;

import java.util.List;

public class PickerMediaResult {

    private final int requestCode;
    private final List<MediaModel> resultData;

    PickerMediaResult(int requestCode, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isPicked() {
        return !resultData.isEmpty();
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }

    /**
     * The request code the picker was launched with.
     */
    public int getRequestCode() {
        return requestCode;
    }
}
