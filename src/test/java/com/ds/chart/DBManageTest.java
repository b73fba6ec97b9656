/*
 * Tests DBManage on the connection named jdbc/JPUB. Before each test every table is emptied and
 * refilled with fixed rows, and after each test the connection is closed and checked. The expected
 * datasets, option lists and table HTML are sums and filters worked out by hand from those rows.
 */
package com.ds.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBManageTest {

    private Connection con;

    /**
     * Builds one placeholder per value, in table column order; three values give VALUES (?, ?, ?).
     * At least one value is needed, because repeat with -1 throws.
     */
    static void insert(Connection con, String table, Object... values) throws Exception {
        PreparedStatement ps = con.prepareStatement("INSERT INTO " + table + " VALUES (?" + ", ?".repeat(values.length - 1) + ")");
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }

    @Before
    public void righe() throws Exception {
        con = DBManage.openCon("jdbc/JPUB");
        // Clearing first means every test starts from exactly the rows below, whatever earlier
        // tests inserted.
        for (String table : new String[] {"TIPO_CONTRATTO", "GESTORE", "PS", "FATTURA"})
            con.createStatement().executeUpdate("DELETE FROM " + table);
        insert(con, "TIPO_CONTRATTO", "T1", "Contratto uno", "S");
        insert(con, "TIPO_CONTRATTO", "T2", "Contratto due", "S");
        insert(con, "TIPO_CONTRATTO", "T3", "Contratto tre", "N");
        insert(con, "GESTORE", "G1", "Gestore uno", "ACC", "S");
        insert(con, "GESTORE", "G2", "Gestore due", "ACC", "S");
        insert(con, "GESTORE", "G3", "Gestore tre", "ALTRO", "S");
        insert(con, "GESTORE", "G4", "Gestore quattro", "ACC", "N");
        insert(con, "PS", "P1", "Roma");
        insert(con, "PS", "P2", "Milano");
        // Only these four rows match T1, flag S, G1 or G2, and January to February 2026. G1 totals
        // 150 in January (100 Roma + 50 Milano) and 30 in February, and G2 totals 70 in February.
        insert(con, "FATTURA", "T1", "S", "G1", "P1", "2026", "01", 100);
        insert(con, "FATTURA", "T1", "S", "G1", "P2", "2026", "01", 50);
        insert(con, "FATTURA", "T1", "S", "G1", "P1", "2026", "02", 30);
        insert(con, "FATTURA", "T1", "S", "G2", "P1", "2026", "02", 70);
        // left out: another contract type, flag or gestore, and months outside the range
        insert(con, "FATTURA", "T2", "S", "G1", "P1", "2026", "01", 1000);
        insert(con, "FATTURA", "T1", "N", "G1", "P1", "2026", "01", 1000);
        insert(con, "FATTURA", "T1", "S", "G3", "P1", "2026", "01", 1000);
        insert(con, "FATTURA", "T1", "S", "G1", "P1", "2025", "12", 1000);
        insert(con, "FATTURA", "T1", "S", "G1", "P1", "2026", "03", 1000);
    }

    @After
    public void chiudi() throws Exception {
        DBManage.closeCon(con);
        // Checks that closeCon really closed the connection after every test.
        assertTrue(con.isClosed());
    }

    /**
     * Renders a group as "ID label: month=value ..." so that a whole group compares as one string.
     * An empty group gives just "ID label:".
     */
    static String elementi(BarDiagramDataGroup g) {
        String s = g.getID() + " " + g.getLabel() + ":";
        for (int i = 0; i < g.size(); i++)
            s += " " + g.elementAt(i).getLabel() + "=" + g.elementAt(i).getValue();
        return s;
    }

    @Test
    public void barDatasetHasAGroupPerGestoreWithMonthlySums() throws Exception {
        // The gestori are passed as quoted keys joined by commas. The rows below the note at 164
        // differ in type, flag, gestore or month, so none of them adds to these sums.
        BarDiagramDataset ds = DBManage.getBarDiagramDataset(con, "T1", "'G1', 'G2'", "01", "2026", "02", "2026", "S");
        assertEquals(2, ds.size());
        assertEquals("G1 Gestore uno: 01 2026=150.0 02 2026=30.0", elementi(ds.groupAt(0)));
        assertEquals("G2 Gestore due: 02 2026=70.0", elementi(ds.groupAt(1)));
        // Groups are colored by position through Control.getColor.
        assertEquals(Control.getColor(0), ds.groupAt(0).getStyle().getColor());
        assertEquals(Control.getColor(1), ds.groupAt(1).getStyle().getColor());

        // A gestore with no rows still yields one group, with an empty ID and label and no
        // elements.
        ds = DBManage.getBarDiagramDataset(con, "T1", "'G9'", "01", "2026", "02", "2026", "S");
        assertEquals(1, ds.size());
        assertEquals(" :", elementi(ds.groupAt(0)));
    }

    @Test
    public void pieDatasetHasASlicePerPSWithItsPercentage() throws Exception {
        // Percentages are truncated, not rounded: 100 of 150 is 66.666… and shows as 66.66. An
        // empty PS list filters nothing.
        PieDiagramDataset ds = DBManage.getPieDiagramDataset(con, "T1", "G1", "2026", "01", "", Color.green, "S");
        assertEquals(2, ds.size());
        assertEquals("Roma (66.66 %)", ds.dataAt(0).getLabel());
        assertEquals(100.0, ds.dataAt(0).getValue().doubleValue(), 0);
        assertEquals("Milano (33.33 %)", ds.dataAt(1).getLabel());
        assertEquals(Color.green, ds.dataAt(1).getStyle().getColor());

        // With a PS list, the percentage is taken of the filtered total, so Milano alone is 100.00
        // %.
        ds = DBManage.getPieDiagramDataset(con, "T1", "G1", "2026", "01", "'P2'", Color.green, "S");
        assertEquals(1, ds.size());
        assertEquals("Milano (100.00 %)", ds.dataAt(0).getLabel());

        // December 2025 now holds Roma 1000 and Milano 10000. Roma is then 1000/11000 = 9.0909…,
        // truncated to 9.09.
        insert(con, "FATTURA", "T1", "S", "G1", "P2", "2025", "12", 10000);
        ds = DBManage.getPieDiagramDataset(con, "T1", "G1", "2025", "12", "", Color.green, "S");
        assertEquals("Roma (9.09 %)", ds.dataAt(0).getLabel());
    }

    @Test
    public void listsForTheSelects() throws Exception {
        // Only flag S types are listed. Only ACC gestori with flag S appear, since G3 is ALTRO and
        // G4 is N. Only PS with T1 and G1 rows in January 2026 appear.
        assertEquals("<option value='T1'>Contratto uno\n<option value='T2'>Contratto due\n",
                HTMLWriter.getListaKeyValueOptions(DBManage.getListaTipoContratto(con, "S")));
        assertEquals("<option value='G1'>Gestore uno\n<option value='G2'>Gestore due\n",
                HTMLWriter.getListaKeyValueOptions(DBManage.getListaGestori(con, "ACC", "S")));
        assertEquals("<option value='P1'>Roma\n<option value='P2'>Milano\n",
                HTMLWriter.getListaKeyValueOptions(DBManage.getListaPS(con, "T1", "G1", "2026", "01", "S")));
    }

    @Test
    public void tableHtmlOfAQuery() throws Exception {
        // Headers are the column names as the database reports them, upper case here.
        assertEquals("<table><tr><td class=tableHeader >CODICEPS</td><td class=tableHeader >DESCRIZIONEPS</td></tr>"
                + "<tr><td class=tableValue >P1</td><td class=tableValue >Roma</td></tr>"
                + "<tr><td class=tableValue >P2</td><td class=tableValue >Milano</td></tr></table>",
                DBManage.getTableHtml(con, "SELECT codicePS, descrizionePS FROM PS ORDER BY codicePS"));
    }

    @Test
    public void openConOnAnUnboundName() {
        try {
            // A name with no database behind it must fail with the class and method prefix.
            DBManage.openCon("jdbc/NESSUNO");
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Exception DBManage.openCon: "));
        }
    }
}
