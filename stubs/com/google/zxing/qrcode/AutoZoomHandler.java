// Stands in for com.google.zxing.qrcode.AutoZoomHandler of the maker's ZXing fork (not served; the
// served ZXing core has no auto zoom): the scanner's callback that the decoder asks to zoom the
// camera when a code takes up little of the frame.
package com.google.zxing.qrcode;

public interface AutoZoomHandler {
    /**
     * @param qrWidth    the width of the code found, in frame pixels
     * @param frameWidth the width of the frame
     * @return true when the camera's zoom was changed
     */
    boolean autoZoom(int qrWidth, int frameWidth);
}
