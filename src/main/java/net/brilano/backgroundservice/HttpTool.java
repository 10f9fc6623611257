package net.brilano.backgroundservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpTool {
    /**
     * Reads the stream to its end, closes it, and decodes the bytes in the given charset.
     */
    public static String readData(InputStream inStream, String charset) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return new String(outStream.toByteArray(), charset);
    }
}
