package com.meldelix.chess;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream
{

    /* ********  E N C O D I N G   M E M B E R S  ******** */
    private boolean encode;                    // Encoding or decoding
    private int bufferLength;               // Buffer length for 3 or 4 bytes
    private int lineLength;                 // Length of the current line for encoding
    private boolean breakLines;               // Break lines at 76 characters.
    private int options;              // Record options
    
    private boolean suspendEncoding;          // Suspend encoding if desired
    private int b4Posn;                   // Current position in the buffer
    private byte[] buffer;                 // Small buffer holding converted data
    
    private byte[] encodeBuffer;           // Scratch buffer for converted output
    
    // Decoding members
    /** The alphabet from which to decode. */
    private byte[] decodabet;
    
    /**
     * Constructs a {@link Base64OutputStream} that encodes or decodes
     * depending on the given options.
     *
     * @param out     the <tt>OutputStream</tt> to which data will be written.
     * @param options the logic operations be performed.
     */
    public Base64OutputStream(OutputStream out, int options) {
        super(out);
        // Option bit 8 enables line breaks; bit 1 selects encoding, and without it the stream
        // decodes.
        this.breakLines = (options & 8) != 0;
        this.encode = (options & 1) != 0;
        // Encoding groups 3 input bytes into 4 characters; decoding groups 4 characters into up to
        // 3 bytes.
        this.bufferLength = encode ? 3 : 4;
        this.buffer = new byte[bufferLength];
        this.b4Posn = 0;
        this.lineLength = 0;
        this.suspendEncoding = false;
        // Holds one converted group: 4 characters when encoding, at most 3 bytes when decoding.
        this.encodeBuffer = new byte[4];
        this.options = options;
        this.decodabet = Base64Codec.getDecodabet(options);
    }
    
    
    /**
     * Writes the byte to the output stream after converting to/from Base64 notation.
     * When encoding, bytes are buffered three at a time before the output stream actually
     * gets a write() call. When decoding, bytes are buffered four
     * at a time.
     *
     * @param theByte the byte to write
     */
    @Override
    public void write(int theByte) throws IOException {
        // Encoding suspended?
        if (suspendEncoding) {
            this.out.write(theByte);
            return;
        }
        
        if (encode) {
            buffer[b4Posn++] = (byte) theByte;
            if (b4Posn >= bufferLength) {
                // Enough to encode.
                out.write(Base64Codec.encode3to4(
                        encodeBuffer,
                        buffer,
                        bufferLength,
                        options
                ));
                
                // Every full group adds 4 characters, so a newline follows 19 groups (57 input
                // bytes, 76 characters).
                lineLength += 4;
                if (breakLines && lineLength >= 76)
                {
                    this.out.write('\n');
                    lineLength = 0;
                }

                b4Posn = 0;
            }
        } else {
            // Meaningful Base64 character?
            if (decodabet[theByte & 0x7f] > -5) {
                // Reached only for characters whose table entry is above -5; entries equal to -5
                // are dropped silently and lower ones throw. The & 0x7f keeps the index within
                // 0..127.
                buffer[b4Posn++] = (byte) theByte;
                if (b4Posn >= bufferLength) {
                    // Enough to output.
                    int len = Base64Codec.decode4to3(buffer, 0, encodeBuffer, 0, options);
                    // Writes only the len bytes the group produced, not the whole buffer.
                    out.write(encodeBuffer, 0, len);
                    b4Posn = 0;
                }
            } else if (decodabet[theByte & 0x7f] != -5) {
                throw new IOException("Invalid character in Base64 data.");
            }
        }
    }
    
    
    /**
     * Calls {@link #write(int)} repeatedly until <var>len</var>
     * bytes are written.
     *
     * @param theBytes array from which to read bytes
     * @param off      offset for array
     * @param len      max number of bytes to read into array
     */
    @Override
    public void write(byte[] theBytes, int off, int len) throws IOException {
        // Encoding suspended?
        if (suspendEncoding) {
            this.out.write(theBytes, off, len);
            return;
        }
        
        // Each byte goes through write(int), so grouping and line breaks match single-byte writes.
        for (int i = 0; i < len; i++) {
            write(theBytes[off + i]);
        }
    }
    
    /**
     * Pads the buffer without closing the stream.
     *
     * @throws IOException if there's an error.
     */
    public void flushBuffer() throws IOException {
        // A partial encode group is written padded; a partial decode group means truncated input
        // and throws.
        if (b4Posn > 0) {
            if (encode) {
                out.write(Base64Codec.encode3to4(
                        encodeBuffer,
                        buffer,
                        b4Posn,
                        options));
                b4Posn = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
        }
    }
    
    /**
     * Flushes the pending data and closes the stream.
     */
    @Override
    public void close() throws IOException {
        // 1. Ensure that pending characters are written
        flushBuffer();
        
        // 2. Actually close the stream
        // Base class both flushes and closes.
        super.close();
        
        // After close, buffer is null, so any further encoding or decoding write fails.
        buffer = null;
        out = null;
    }
    
}
