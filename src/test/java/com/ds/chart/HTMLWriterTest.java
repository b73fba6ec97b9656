/*
 * Checks HTMLWriter's option builders on years, months, chart types and a fixed three-entry
 * KeyValue list, and percentAt on the shared pie dataset.
 */
package com.ds.chart;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class HTMLWriterTest {

    static Vector lista() {
        Vector v = new Vector();
        v.addElement(new KeyValue("A", "Alfa"));
        v.addElement(new KeyValue("B", "Beta"));
        v.addElement(new KeyValue("C", "Gamma"));
        return v;
    }

    @Test
    public void optionsOfTheSelects() throws Exception {
        assertEquals("<option value=2025 >2025\n<option value=2026 >2026\n", HTMLWriter.getAnniOptions(2025, 2026));
        assertTrue(HTMLWriter.getMesiOptions().contains("<option value=12 >DICEMBRE\n"));
        assertEquals("<option value=Pie >torta<option value=BarRenderer3D selected>barre 3D<option value=BarRenderer >barre 2D",
                HTMLWriter.getTipoGraficoPieOptions("BarRenderer3D"));
        assertEquals("<option value='A'>Alfa\n<option value='B'>Beta\n<option value='C'>Gamma\n",
                HTMLWriter.getListaKeyValueOptions(lista()));
    }

    @Test
    public void selectionRules() throws Exception {
        // An empty selection selects every key. A list of quoted keys selects those it contains
        // and leaves two spaces where "selected" is absent.
        assertEquals("<option value='A' selected >Alfa\n<option value='B' selected >Beta\n<option value='C' selected >Gamma\n",
                HTMLWriter.getListaKeyValueOptions(lista(), ""));
        assertEquals("<option value='A' selected >Alfa\n<option value='B'  >Beta\n<option value='C' selected >Gamma\n",
                HTMLWriter.getListaKeyValueOptions(lista(), "'A', 'C'"));
        // Here the values are list positions, and the selected option is given by index.
        assertEquals("<option value='0'>Alfa\n<option value='1' selected >Beta\n<option value='2'>Gamma\n",
                HTMLWriter.getListaIndexValueOptions(lista(), 1));
    }

    @Test
    public void percentAtTruncatesToTwoDecimals() {
        PieDiagramDataset ds = ControlTest.pieDataset();
        // Values 1, 2 and 3 sum to 6, so Nord is 16.666…, truncated to 16.66. Adding 0.6 makes the
        // total 6.6, and 0.6/6.6 = 9.0909… gives 9.09.
        assertEquals("16.66", ds.percentAt("Nord"));
        assertEquals("50.00", ds.percentAt("Centro"));
        PieDiagramData d = new PieDiagramData();
        d.setLabel("Isole");
        d.setValue(new Double(0.6));
        ds.setValue(d);
        assertEquals("9.09", ds.percentAt("Isole"));
    }
}
