// Stand-in for Stetho (URLConnection): a request body held in memory.
package com.facebook.stetho.urlconnection;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayRequestEntity {
    private final byte[] data;

    public ByteArrayRequestEntity(byte[] data) {
        this.data = data;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(data);
    }
}
