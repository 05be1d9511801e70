package com.meldelix.chess;

public final class MessageEncoder implements Encoder {

    @Override
    public void encode(CodecBuffer pCodecBuffer) {
        StringBuilder sb = new StringBuilder();
        // Placeholder for the length prefix
        sb.append('\u0000');

        while (pCodecBuffer.hasMoreChars()) {
            sb.append(pCodecBuffer.getCurrentChar());

            pCodecBuffer.position++;

            int futureReadAheadAvailibleShort = CodecUtils.lookAhead(pCodecBuffer.getMessage(), pCodecBuffer.position,
                    getHeaderLength());
            if (futureReadAheadAvailibleShort != getHeaderLength()) {
                pCodecBuffer.switchMode(0);
                break;
            }
        }

        int messageSize = sb.length() - 1;
        int envelopeSize = messageSize + pCodecBuffer.getWrittenCount() + 1;
        pCodecBuffer.updateSize(envelopeSize);

        boolean prepend =
                pCodecBuffer.getSymbol().getCapacity() - envelopeSize > 0 || pCodecBuffer.hasMoreChars();

        // Length prefix: one char up to 249, two chars up to 1555
        if (prepend) {
            if (messageSize <= 249) {
                sb.setCharAt(0, (char) messageSize);
            }
            else if (messageSize <= 1555) {
                sb.setCharAt(0, (char) ((messageSize / 250) + 249));

                sb.insert(1, (char) (messageSize % 250));
            }
            else {
                throw new IllegalStateException(
                        "Message length not in valid ranges: " + String.valueOf(messageSize));
            }
        }

        int end = sb.length();
        for (int i = 0; i < end; i++) {
            char encoded = shiftChar(sb.charAt(i), pCodecBuffer.getWrittenCount() + 1);
            pCodecBuffer.writeChar(encoded);
        }
    }

    public static char shiftChar(char pChar, int pIndex) {
        int shifted = pChar + (pIndex * 149 % 255 + 1);
        if (shifted <= 255) {
            return (char) shifted;
        }
        else {
            return (char) (shifted - 256);
        }
    }

    public int getHeaderLength() {
        return 5;
    }
}
