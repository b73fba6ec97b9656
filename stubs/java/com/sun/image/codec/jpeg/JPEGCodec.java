/*
 * Stand-in for the JDK's old Sun JPEG codec (com.sun.image.codec.jpeg), gone since Java 7.
 * Only the member that com.ds.chart.Control calls; the encoder writes with javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
