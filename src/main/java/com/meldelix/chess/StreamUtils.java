/*
 * Stream helpers built around copy, which moves bytes from an input to an output in 8 KB chunks,
 * either to end of stream or up to a byte limit. readBytes and readAllBytes collect such a copy
 * into a byte array. readString decodes a whole stream with a named charset and closes the input
 * even on failure, while copy and the byte readers leave closing to the caller.
 */
package com.meldelix.chess;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;

public final class StreamUtils {
    public static final void closeQuietly(Closeable $this$closeQuietly) {
        if ($this$closeQuietly != null) {
            try {
                $this$closeQuietly.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final void copy(InputStream $this$copy, OutputStream out, int limit) throws IOException {
        // A limit of -1 means copy until end of stream.
        if (limit == -1) {
            byte[] buffer = new byte[8192];
            while (true) {
                int read = $this$copy.read(buffer);
                if (read == -1) {
                    break;
                } else {
                    out.write(buffer, 0, read);
                }
            }
        } else {
            byte[] buffer2 = new byte[8192];
            int numToRead = Math.min(limit, 8192);
            long remaining = (long) limit;
            while (true) {
                int read2 = $this$copy.read(buffer2, 0, numToRead);
                if (read2 == -1) {
                    break;
                } else if (remaining <= ((long) read2)) {
                    out.write(buffer2, 0, (int) remaining);
                    break;
                } else {
                    out.write(buffer2, 0, read2);
                    remaining -= (long) read2;
                }
            }
        }
        out.flush();
    }

    public static final String readString(InputStream $this$readString, String charSet) throws IOException {
        StringWriter stringBuilderWriter = new StringWriter();
        char[] buffer = new char[8192];
        try {
            Reader reader = new BufferedReader(new InputStreamReader($this$readString, charSet));
            while (true) {
                int read = reader.read(buffer);
                if (read == -1) {
                    break;
                }
                stringBuilderWriter.write(buffer, 0, read);
            }
            return stringBuilderWriter.toString();
        } finally {
            closeQuietly($this$readString);
        }
    }

    public static final byte[] readBytes(InputStream $this$readBytes, int limit) throws IOException {
        // The limit doubles as the initial buffer capacity; unlimited reads start at 8 KB and grow
        // as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(limit == -1 ? 8192 : limit);
        copy($this$readBytes, baos, limit);
        return baos.toByteArray();
    }

    public static final byte[] readAllBytes(InputStream $this$readAllBytes) throws IOException {
        return readBytes($this$readAllBytes, -1);
    }
}
