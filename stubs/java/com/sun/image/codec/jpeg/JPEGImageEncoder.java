/*
 * Stand-in for the JDK's old Sun JPEG codec (com.sun.image.codec.jpeg), gone since Java 7.
 * Writes a real JPEG of the image with javax.imageio to the stream given to JPEGCodec.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {

    private final OutputStream dest;

    JPEGImageEncoder(OutputStream dest) {
        this.dest = dest;
    }

    public void encode(BufferedImage image) throws IOException {
        if (!ImageIO.write(image, "jpeg", dest))
            throw new IOException("no JPEG writer for this image");
    }
}
