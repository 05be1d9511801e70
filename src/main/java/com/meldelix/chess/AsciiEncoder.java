/*
 * Encodes a run of text into packed codewords: each character becomes one or more small values,
 * every three values pack into two bytes, and the run ends with an unlatch byte 254. encode reads
 * characters from the shared CodecBuffer, advancing its index, and stops at end of input or when
 * CodecUtils.nextMode picks another mode at a triple boundary. At end of input it backs off
 * trailing characters through backtrack so the leftover values suit the codeword room left. finish
 * then writes the complete triples and resets the buffer mode to 0.
 */
package com.meldelix.chess;

public class AsciiEncoder implements Encoder {

    @Override
    public void encode(CodecBuffer output)
    {
        StringBuilder sb = new StringBuilder();

        while (output.hasMore()) {
            char ch = output.readChar();
            output.index++;
            int lastCount = encodeChar(ch, sb);

                //Calculate where the encoder will put the remaining codewords.
                int nextCodeWordWriteLocation = (sb.length() / 3) << 1;
				// Each complete triple of values becomes two codewords, so 8 buffered values (2
				// triples) put the next write 4 codewords past baseIndex; len is the room left
				// after that.
				nextCodeWordWriteLocation = output.baseIndex() + nextCodeWordWriteLocation;
                output.setTarget(nextCodeWordWriteLocation);

                //Calculate number of available symbol characters
                int len = output.getLimit().capacity() - nextCodeWordWriteLocation;

            if (!output.hasMore())
            {
                StringBuilder sb2 = new StringBuilder();

                //Back off the last characters so the remainder fits the available space
                if( ( sb.length() % 3 == 2 ) && ( (len < 2) || (len > 2)) ){
                    lastCount = backtrack( output, sb, sb2, lastCount );
                }
                // A one-value remainder is kept only when exactly one codeword is left and the
                // last character used at most 3 values; while the remainder is one, a four-value
                // character is always backed off.
                while( ( sb.length() % 3 == 1 ) && ( (lastCount <= 3 && len != 1) || lastCount > 3)  ){
                    lastCount = backtrack( output, sb, sb2, lastCount );
                }
                break;
            }

            if (sb.length() % 3 == 0)
            {
                // Mode switches are checked only on a triple boundary, so no partial triple is
                // left when the mode changes.
                if (CodecUtils.nextMode(output.getText(), output.index, getEncodingMode()) != getEncodingMode())
                {
                    output.setMode(0);
                    break;                    
                }
            }
        }

        finish(output, sb);
    }

    /**
     * Drops the last character's values from sb and steps the index back one, then encodes the
     * character read at the new index into sb2 only to return its value count, before calling
     * output.restoreState().
     */
    public final int backtrack(CodecBuffer output, StringBuilder sb, StringBuilder sb2, int lastCount){
        //back off with the sb and save the state
        int size = sb.length() - lastCount;
        sb.delete( size, sb.length() );
        output.index--;
        lastCount = encodeChar( (char)output.readChar(), sb2 );

        //restore backedup state
        output.restoreState();
        return lastCount;
    }

    public int getEncodingMode()
    {
        return 1;
    }

    /**
     * Packs three values as v1*1600 + v2*40 + v3 + 1 split into high and low bytes; for example
     * 14, 15, 16 gives 23017, so chars 89 and 233. Needs three values from start.
     */
    public static String packTriple(CharSequence s, int start) {
        int sum = s.charAt(start)* 1600 + s.charAt(start + 1) * 40 + s.charAt(start + 2) + 1;
        char x = (char) (sum / 256);
        char y = (char) (sum % 256);
        return new String(new char[]{x, y});
    }

    public static void writeTriple(CodecBuffer buf, StringBuilder tmp)
    {
        buf.writeChars(packTriple(tmp, 0));
        tmp.delete(0, 3);
    }

    /**
     * Returns how many values were appended: 1 for space, digits and A to Z, 2 for a shift value
     * plus an index, and for chars above 127 the values 1 and 30 plus those of ch minus 128; for
     * example 193 appends 1, 30 and 14 and returns 3.
     */
    public int encodeChar(char ch, StringBuilder tmp) {
        if (ch == ' ') {
            tmp.append((char) 3);
            return 1;
        }
        else if (ch >= '0' && ch <= '9') {
            tmp.append((char) (ch - '0' + 4));
            return 1;
        }
        else if (ch >= 'A' && ch <= 'Z')
        {
            tmp.append((char) (ch - 'A' + 14));
            return 1;
        }
        else if (ch < 32)
        { //ctrl chars
            tmp.append((char) 0);
            tmp.append(ch);
            return 2;
        }
        else if (ch >= '!' && ch <= '/') { //shift 1 characters
            tmp.append((char)1);
            tmp.append((char) (ch - '!'));
            return 2;
        } else if (ch >= ':' && ch <= '@')
        { //shift char
            tmp.append((char)1);
            tmp.append((char) (ch - ':' + 15));
            return 2;
        } else if (ch >= '[' && ch <= '_')
        { //shift
            tmp.append((char)1);
            tmp.append((char) (ch - '[' + 22));
            return 2;
        } else if (ch >= '`' && ch <= '\u007F')
        {
            tmp.append((char)2);
            tmp.append((char)(ch-'`'));
            return 2;
        } else
        { //high char
            tmp.append("\1\u001e");
            return encodeChar( (char) (ch - 128), tmp) + 2;
        }
    }

    public void finish(CodecBuffer output, StringBuilder sb){
        // Recomputes the write position and room as encode does; the remainder of 0, 1 or 2 values
        // then selects how the run is closed.
        int nextCodeWordWriteLocation = (sb.length() / 3) << 1;
        int sbLen = sb.length() % 3;

		nextCodeWordWriteLocation = output.baseIndex() + nextCodeWordWriteLocation;
        output.setTarget(nextCodeWordWriteLocation);
        int len = ( output.getLimit().capacity() - nextCodeWordWriteLocation );
        if (sbLen == 2) {
            //pad the last triple
            sb.append((char) 0);
            while(sb.length() >= 3){
                writeTriple(output, sb);
            }
            if (output.hasMore()) {
                output.writeChar((char) 254);
            }
        }
        else if (len == 1 && sbLen == 1)
        {
            while (sb.length() >= 3)
            {
                writeTriple(output, sb);
            }
            //unlatch
            if (output.hasMore()) {
                output.writeChar((char) 254);
            }
            // The single leftover value is never written; the index moves back one so that
            // character counts as unread.
            output.index--;
        }
        else if (sbLen == 0)
        {
            while(sb.length() >= 3){
                writeTriple(output, sb);
            }
            //unlatch
            if (len > 0 || output.hasMore()) {
                output.writeChar((char) 254);
            }
        }
        else
        {
            // A one-value remainder with room other than exactly one codeword is not expected
            // after the back-off in encode.
            throw new IllegalStateException("Unexpected case. Please report!");
        }

        // Every path that does not throw resets the buffer mode to 0.
        output.setMode(0);        
    }
}
