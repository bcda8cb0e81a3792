// Stands in for com.google.zxing.MultiFormatReader of the maker's ZXing fork (not served), which the
// scanner calls as decodeWithState(bitmap, scanRect, autoZoomHandler): it decodes like the served
// ZXing's MultiFormatReader (same readers, same hints) and, when a QR code is found small in the
// frame, asks the zoom handler to zoom the camera in. It shadows the served class of the same name.
package com.google.zxing;

import android.graphics.Rect;

import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.AutoZoomHandler;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Decoding tries each reader in the list setHints builds, in order, and returns the first result;
 * if none succeeds, or no list exists, it throws NotFoundException. decode rebuilds that list on
 * every call, while decodeWithState reuses the last one and builds a default list only when none
 * exists yet, so hints set once through setHints carry over to later frames. The zoom overload
 * then takes the spread of the result points' x values against the scan rect's width, or the
 * image's; for example, points at x 120 and 220 give 100.
 */
public final class MultiFormatReader implements Reader {

    private Map<DecodeHintType, ?> hints;
    private Reader[] readers;

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException {
        setHints(null);
        return decodeInternal(image);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        setHints(hints);
        return decodeInternal(image);
    }

    public Result decodeWithState(BinaryBitmap image) throws NotFoundException {
        if (readers == null) {
            setHints(null);
        }
        return decodeInternal(image);
    }

    /**
     * Decodes the frame; when a code is found whose width is a small part of the scan area (or of
     * the frame when scanRect is null), the zoom handler is asked to zoom.
     */
    public Result decodeWithState(BinaryBitmap image, Rect scanRect, AutoZoomHandler zoomHandler)
            throws NotFoundException {
        Result result = decodeWithState(image);
        if (zoomHandler != null && result != null) {
            ResultPoint[] points = result.getResultPoints();
            if (points != null && points.length >= 2) {
                float minX = Float.MAX_VALUE;
                float maxX = -Float.MAX_VALUE;
                for (ResultPoint p : points) {
                    if (p == null) {
                        continue;
                    }
                    minX = Math.min(minX, p.getX());
                    maxX = Math.max(maxX, p.getX());
                }
                int frameWidth = scanRect != null ? scanRect.width() : image.getWidth();
                zoomHandler.autoZoom((int) (maxX - minX), frameWidth);
            }
        }
        return result;
    }

    public void setHints(Map<DecodeHintType, ?> hints) {
        this.hints = hints;
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> formats =
                hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        List<Reader> list = new ArrayList<>();
        if (formats != null) {
            boolean oneD = formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.UPC_E)
                    || formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.EAN_8)
                    || formats.contains(BarcodeFormat.CODABAR) || formats.contains(BarcodeFormat.CODE_39)
                    || formats.contains(BarcodeFormat.CODE_93) || formats.contains(BarcodeFormat.CODE_128)
                    || formats.contains(BarcodeFormat.ITF) || formats.contains(BarcodeFormat.RSS_14)
                    || formats.contains(BarcodeFormat.RSS_EXPANDED);
            if (oneD && !tryHarder) {
                list.add(new MultiFormatOneDReader(hints));
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                list.add(new QRCodeReader());
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                list.add(new DataMatrixReader());
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                list.add(new AztecReader());
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                list.add(new PDF417Reader());
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                list.add(new MaxiCodeReader());
            }
            if (oneD && tryHarder) {
                list.add(new MultiFormatOneDReader(hints));
            }
        }
        if (list.isEmpty()) {
            if (!tryHarder) {
                list.add(new MultiFormatOneDReader(hints));
            }
            list.add(new QRCodeReader());
            list.add(new DataMatrixReader());
            list.add(new AztecReader());
            list.add(new PDF417Reader());
            list.add(new MaxiCodeReader());
            if (tryHarder) {
                list.add(new MultiFormatOneDReader(hints));
            }
        }
        readers = list.toArray(new Reader[0]);
    }

    @Override
    public void reset() {
        if (readers != null) {
            for (Reader reader : readers) {
                reader.reset();
            }
        }
    }

    private Result decodeInternal(BinaryBitmap image) throws NotFoundException {
        if (readers != null) {
            for (Reader reader : readers) {
                try {
                    return reader.decode(image, hints);
                } catch (ReaderException re) {
                    // try the next reader
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
