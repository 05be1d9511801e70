package com.meldelix.chess;

/**
 * Encodes carriage return, '*', '>', space, digits and upper-case letters as values 0 to 39,
 * written out three at a time.
 */
public final class SixBitEncoder extends AsciiEncoder {

    /**
     * Encodes characters from the buffer until the input is used up or the look-ahead
     * picks another mode after a complete triple, then hands the remainder to
     * {@link SixBitEncoder#finish(CodecBuffer, StringBuilder)}.
     *
     * @param buffer The input and output state of the encoding
     */
    @Override
    public void encode(CodecBuffer buffer) {
        StringBuilder chars = new StringBuilder();
        while (buffer.hasMoreChars()) {
            char ch = buffer.getCurrentChar();
            buffer.position++;
            encodeChar(ch, chars);
            if (chars.length() % 3 != 0) { // wait until a full triple is collected
                continue;
            }

            AsciiEncoder.writeTriple(buffer, chars);

            // Leave this mode once the look-ahead prefers another one
            if (CodecUtils.lookAhead(buffer.getMessage(), buffer.position, getEncodingMode()) != getEncodingMode()) {
                buffer.switchEncoding(0);
                break;
            }
        }

        finish(buffer, chars);
    }

    /**
     * Appends the encoded value of a character; other characters are reported as illegal.
     *
     * @param ch                  The character which needs to be encoded
     * @param chars               The values encoded so far
     * @return                    The number of characters consumed
     */
    @Override
    public int encodeChar(char ch, StringBuilder chars) {
        switch (ch) {
            case '\r':
                chars.append('\0');
                break;
            case '*':
                chars.append('\u0001');
                break;
            case '>':
                chars.append('\u0002');
                break;
            case ' ':
                chars.append('\u0003');
                break;
            default:
                if (ch >= '0' && ch <= '9') {
                    chars.append((char) (ch - '0' + 4));
                } else if (ch >= 'A' && ch <= 'Z') {
                    chars.append((char) (ch - 'A' + 14));
                } else {
                    CodecUtils.illegalCharacter(ch);
                }
                break;
        }

        return 1;
    }

    /**
     * Handles the characters left over after the last complete triple: rewinds over them,
     * writes 0xFE where needed and switches back to mode 0 if no new mode was chosen.
     *
     * @param buffer            The input and output state of the encoding
     * @param chars             The values not yet written
     */
    @Override
    public void finish(CodecBuffer buffer, StringBuilder chars) {
        buffer.updateSymbolInfo();

        int numLeftoverChars = buffer.getSymbolInfo().getDataCapacity() - buffer.getCodewordCount();
        int read = chars.length();
        // rewind over the characters that were not written
        buffer.position -= read;

        if (buffer.getRemainingChars() > 1 || numLeftoverChars > 1 || buffer.getRemainingChars() != numLeftoverChars) {
            buffer.writeCodeword('\u00fe');
        }

        if (buffer.getNewEncoding() < 0) {
            buffer.switchEncoding(0);
        }
    }

    /**
     * Returns the encoding mode of this encoder
     */
    @Override
    public int getEncodingMode() {
        return 3;
    }

}
