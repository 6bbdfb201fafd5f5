// Stand-in for beautifylib's crop view, as far as the code uses it: its crop ratios.
package com.yyx.beautifylib.view;

public class CropImageView {

    public enum CropMode {
        RATIO_1_1, RATIO_4_3, RATIO_3_4, RATIO_16_9
    }
}
