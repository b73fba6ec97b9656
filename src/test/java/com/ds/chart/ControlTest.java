/*
 * Tests chart generation in Control. The static builders make a two-group bar dataset and a
 * three-slice pie dataset, colored by index with Control.getColor, and other test classes reuse
 * them. Each test generates a chart, checks the image bytes, and reads the HTML image map by
 * counting AREA tags and searching for tooltips and explode links.
 */
package com.ds.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ControlTest {

    /**
     * Group g holds 1234.5+g for "01 2026" and 10+g for "02 2026". Two groups of two bars each
     * give the four AREA tags counted below.
     */
    public static BarDiagramDataset barDataset() throws Exception {
        BarDiagramDataset ds = new BarDiagramDataset();
        for (int g = 0; g < 2; g++) {
            BarDiagramDataGroup group = new BarDiagramDataGroup("Gestore " + g, "G" + g);
            group.getStyle().setColor(Control.getColor(g));
            group.addElement(new DiagramData(new Double(1234.5 + g), "01 2026"));
            group.addElement(new DiagramData(new Double(10 + g), "02 2026"));
            ds.addGroup(group);
        }
        return ds;
    }

    public static PieDiagramDataset pieDataset() {
        PieDiagramDataset ds = new PieDiagramDataset();
        String[] labels = {"Nord", "Sud", "Centro"};
        for (int i = 0; i < labels.length; i++) {
            PieDiagramData d = new PieDiagramData();
            d.setLabel(labels[i]);
            d.setValue(new Double(i + 1));
            d.setStyle(new PieDiagramDataStyle());
            d.getStyle().setColor(Control.getColor(i));
            ds.setValue(d);
        }
        return ds;
    }

    /**
     * Checks the first two PNG signature bytes before decoding, so output in another format fails
     * here rather than as a null image from ImageIO.read.
     */
    static BufferedImage png(byte[] b) throws Exception {
        assertEquals((byte) 0x89, b[0]);
        assertEquals('P', b[1]);
        return ImageIO.read(new ByteArrayInputStream(b));
    }

    static int count(String s, String part) {
        // The limit -1 keeps trailing empty pieces, so each occurrence counts once. For example,
        // "a<AREAb<AREA" splits into three pieces, which gives 2.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void barChartIsPngOfTheSizeWithLinksAndTooltips() throws Exception {
        Control c = new Control();
        c.generateBarChart(barDataset());
        BufferedImage img = png(c.getImageChart());
        assertEquals(800, img.getWidth());
        assertEquals(600, img.getHeight());
        String map = c.getImageMap();
        assertTrue(map, map.contains("Javascript:explode('0', '01\\u00202026')"));
        assertTrue(map, map.contains("Javascript:explode('1', '02\\u00202026')"));
        // The tooltip uses a dot for thousands and a comma for decimals, so 1234.5 becomes
        // 1.234,5.
        assertTrue(map, map.contains("(Gestore 0, 01 2026) = 1.234,5"));
        assertEquals(4, count(map, "<AREA"));
    }

    @Test
    public void barChartOfPieDataShowsTheLabelAsSeries() throws Exception {
        Control c = new Control();
        c.generateBarChart(pieDataset(), "Totale");
        // The given name comes first and the slice label second, in the same order as gestore and
        // month in the bar tooltip. The second slice has the value 2.
        assertTrue(c.getImageMap(), c.getImageMap().contains("(Totale, Sud) = 2"));
        assertNotNull(png(c.getImageChart()));
    }

    @Test
    public void pieChartHasOneAreaPerSliceLinkingToItsKey() throws Exception {
        Control c = new Control();
        c.generatePieChart(pieDataset());
        assertNotNull(png(c.getImageChart()));
        String map = c.getImageMap();
        assertEquals(3, count(map, "<AREA"));
        String[] keys = {"Nord", "Sud", "Centro"};
        for (int i = 0; i < keys.length; i++)
            assertTrue(map, map.contains("title=\"" + keys[i] + " = " + (i + 1) + "\" href=\"Javascript:explode('" + keys[i] + "')\""));
    }

    @Test
    public void otherImageTypeGivesJpeg() throws Exception {
        Properties p = Control.getDefaultProperties();
        // JPG makes the bytes start with the JPEG marker 0xFF 0xD8. W_IMG sets the pixel width
        // that is read back below.
        p.setProperty("TYPE_IMG", "JPG");
        p.setProperty("W_IMG", "300");
        Control c = new Control(p);
        c.generatePieChart(pieDataset());
        byte[] b = c.getImageChart();
        assertEquals((byte) 0xFF, b[0]);
        assertEquals((byte) 0xD8, b[1]);
        assertEquals(300, ImageIO.read(new ByteArrayInputStream(b)).getWidth());
    }

    @Test
    public void saveToFileWritesTheBytes() throws Exception {
        File f = File.createTempFile("chart", ".png");
        f.deleteOnExit();
        byte[] b = {1, 2, 3};
        Control.saveToFile(f.getPath(), b);
        assertArrayEquals(b, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void missingPropertyEndsInExceptionNamingTheMethod() {
        try {
            // An empty Properties lacks every setting, so the failure must come out as an
            // exception whose message is prefixed with class and method.
            new Control(new Properties()).generateBarChart(barDataset());
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Exception Control.generateBarChart: "));
        }
    }
}
