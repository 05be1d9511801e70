/*
 * encode reads the character set, error-correction percentage and layer count from hints, with
 * defaults of ISO-8859-1, 33 and 0. encodeAztec turns the text into bytes for AztecEncoder, and
 * renderMatrix scales the result.
 */
package com.meldelix.chess;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * renders an Aztec code as a {@link BitMatrix}.
 */
public final class AztecWriter implements MatrixWriter {

  /**
   * Hint values go through toString, so the string "25" and the Integer 25 both work. A
   * non-numeric value throws NumberFormatException, and an unknown charset name throws from
   * Charset.forName.
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {

    Charset charset = StandardCharsets.ISO_8859_1;
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }

  public static BitMatrix encodeAztec(String contents,
                                                   BarcodeFormat format,
                                                   int width,
                                                   int height,
                                                   Charset charset,
                                                   int eccPercent,
                                                   int layers) {
    // Any format other than AZTEC is rejected before encoding.
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    MatchState aztec = AztecEncoder.encode(contents.getBytes(charset), eccPercent, layers);

    return renderMatrix(aztec, width, height);
  }

  public static BitMatrix renderMatrix(MatchState aztec, int width, int height) {
    BitMatrix matrix = aztec.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // The output is never smaller than the symbol. Example: a 15x15 matrix asked for 100x60 gives
    // a scale of min(6, 4) = 4, left padding (100 - 60) / 2 = 20 and top padding 0.
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
      for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
        // Each dark module becomes a multiple-by-multiple square; light ones stay unset.
        if (matrix.get(inputX, inputY)) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

}
