/*
 * Draws a real pie chart PNG into a temp file and passes its file URL to HTML2PDF, for both the
 * bar and the pie layout. Each output must start with %PDF. An image URL that points at nothing
 * must raise an exception prefixed with the method name.
 */
package com.ds.pdf;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.ds.chart.Control;
import com.ds.chart.ControlTest;

public class HTML2PDFTest {

    static String chartUrl() throws Exception {
        Control c = new Control();
        c.generatePieChart(ControlTest.pieDataset());
        File png = File.createTempFile("chart", ".png");
        png.deleteOnExit();
        Control.saveToFile(png.getPath(), c.getImageChart());
        return png.toURI().toURL().toString();
    }

    static void assertPdf(File f) throws Exception {
        // ISO-8859-1 maps each byte to one character, so the first four bytes compare directly.
        assertEquals("%PDF", new String(Files.readAllBytes(f.toPath()), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void barPdf() throws Exception {
        File f = File.createTempFile("bar", ".pdf");
        f.deleteOnExit();
        assertTrue(HTML2PDF.createBarPDF(chartUrl(), ControlTest.barDataset(), f.getPath()));
        assertPdf(f);
    }

    @Test
    public void piePdf() throws Exception {
        File f = File.createTempFile("pie", ".pdf");
        f.deleteOnExit();
        assertTrue(HTML2PDF.createPiePDF(chartUrl(), ControlTest.pieDataset(), f.getPath()));
        assertPdf(f);
    }

    @Test
    public void imageThatIsNotThereEndsInException() throws Exception {
        File f = File.createTempFile("pie", ".pdf");
        f.deleteOnExit();
        try {
            // manca.png is never created, so the image URL in the temp folder points at nothing.
            HTML2PDF.createPiePDF(new File(f.getParent(), "manca.png").toURI().toString(), ControlTest.pieDataset(), f.getPath());
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Exception HTML2PDF.createPiePDF: "));
        }
    }
}
