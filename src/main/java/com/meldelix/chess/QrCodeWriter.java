/*
 * Encodes text as a QR code and scales the module grid into a BitMatrix of at least the requested
 * size. encode checks its inputs and reads the error correction level and the margin from the
 * hints, defaulting to level L and 4 modules. It then passes QrEncoder's result to renderResult,
 * which picks the largest whole scale at which the code plus margin fits, then centres the code.
 */
package com.meldelix.chess;

import java.util.Map;

public final class QrCodeWriter implements MatrixWriter {
    public static BitMatrix renderResult(EncodedQrCode code, int width, int height, int quietZone) {
        ByteGrid input = code.getMatrix();
        if (input != null) {
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            int qrWidth = (quietZone << 1) + inputWidth;
            int qrHeight = (quietZone << 1) + inputHeight;
            int outputWidth = Math.max(width, qrWidth);
            int outputHeight = Math.max(height, qrHeight);
            // Example: a 21-module grid with margin 4 needs 29 modules. A 100 by 100 request gives
            // multiple 3 and left padding (100 - 63) / 2 = 18, while 0 by 0 gives a 29 by 29
            // output, multiple 1 and padding 4.
            int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
            int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
            int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
            BitMatrix output = new BitMatrix(outputWidth, outputHeight);
            int inputY = 0;
            int outputY = topPadding;
            while (inputY < inputHeight) {
                int inputX = 0;
                int outputX = leftPadding;
                while (inputX < inputWidth) {
                    // Only cells equal to 1 are set. The margin is never drawn and only affects
                    // the padding.
                    if (input.getCell(inputX, inputY) == (byte) 1) {
                        output.setRegion(outputX, outputY, multiple, multiple);
                    }
                    inputX++;
                    outputX += multiple;
                }
                inputY++;
                outputY += multiple;
            }
            return output;
        }
        throw new IllegalStateException();
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        } else {
            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
            int quietZone = 4;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // The hint is read through toString, so an ErrorCorrectionLevel or its name
                    // both work.
                    errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    // Integer.parseInt throws NumberFormatException when the margin hint is not a
                    // number.
                    quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }
            return renderResult(QrEncoder.encode(contents, errorCorrectionLevel, hints), width, height, quietZone);
        }
    }
}
