/*
 * Runs the whole chain once from main. It fills the database with sample rows and prints the
 * select options a form would show. It then builds a bar chart and a pie chart with Control, saves
 * each as a PNG with its image map, and turns each into a PDF through HTML2PDF. Finally it prints
 * a totals table and the paths written.
 */
package com.ds.chart;

import java.io.File;
import java.sql.Connection;

import com.ds.pdf.HTML2PDF;

/**
 * Esempio di chiamante: fa quel che fa una pagina dell'applicazione web, sugli stand-in del
 * database (stubs/). Argomento: la cartella in cui scrivere grafici, mappe e PDF.
 */
public class Esempio {

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "target/esempio");
        dir.mkdirs();
        Connection con = DBManage.openCon("jdbc/JPUB");

        // righe di prova: due tipi di contratto, due gestori, tre PS su tre mesi
        DBManageTest.insert(con, "TIPO_CONTRATTO", "T1", "Affissioni", "S");
        DBManageTest.insert(con, "TIPO_CONTRATTO", "T2", "Inserzioni", "S");
        String[] ps = {"Roma", "Milano", "Napoli"};
        for (int g = 1; g <= 2; g++)
            DBManageTest.insert(con, "GESTORE", "G" + g, "Gestore " + g, "ACC", "S");
        for (int p = 1; p <= ps.length; p++)
            DBManageTest.insert(con, "PS", "P" + p, ps[p - 1]);
        for (int t = 1; t <= 2; t++)
            for (int g = 1; g <= 2; g++)
                for (int p = 1; p <= ps.length; p++)
                    for (int m = 1; m <= 3; m++)
                        DBManageTest.insert(con, "FATTURA", "T" + t, "S", "G" + g, "P" + p, "2026", "0" + m, 100 * t + 40 * g * p + 25 * m);

        System.out.println("<select name=anno>\n" + HTMLWriter.getAnniOptions(2025, 2026) + "</select>");
        System.out.println("<select name=mese>\n" + HTMLWriter.getMesiOptions() + "</select>");
        // The argument is the value to mark selected, among Pie, BarRenderer3D and BarRenderer.
        System.out.println("<select name=tipoGrafico>" + HTMLWriter.getTipoGraficoPieOptions("Pie") + "</select>");
        System.out.println("<select name=tipoContratto>\n" + HTMLWriter.getListaKeyValueOptions(DBManage.getListaTipoContratto(con, "S"), "'T1'") + "</select>");
        // An empty selection marks every option selected, so all gestori and PS start chosen.
        System.out.println("<select name=gestori multiple>\n" + HTMLWriter.getListaKeyValueOptions(DBManage.getListaGestori(con, "ACC", "S"), "") + "</select>");
        System.out.println("<select name=ps multiple>\n" + HTMLWriter.getListaKeyValueOptions(DBManage.getListaPS(con, "T1", "G1", "2026", "01", "S"), "") + "</select>");

        Control control = new Control();
        // January to March 2026 for both gestori gives each group three bars.
        BarDiagramDataset bar = DBManage.getBarDiagramDataset(con, "T1", "'G1','G2'", "01", "2026", "03", "2026", "S");
        control.generateBarChart(bar);
        String barre = salva(control, new File(dir, "barre"));
        // HTML2PDF loads the chart from the URL that salva returns, so the PNG must be saved
        // first.
        HTML2PDF.createBarPDF(barre, bar, new File(dir, "barre.pdf").getPath());

        PieDiagramDataset pie = DBManage.getPieDiagramDataset(con, "T1", "G1", "2026", "01", "", null, "S");
        // Each slice gets a fresh style colored by its index, which replaces whatever style the
        // dataset call gave it.
        for (int i = 0; i < pie.size(); i++) {
            pie.dataAt(i).setStyle(new PieDiagramDataStyle());
            pie.dataAt(i).getStyle().setColor(Control.getColor(i));
        }
        control.generatePieChart(pie);
        String torta = salva(control, new File(dir, "torta"));
        HTML2PDF.createPiePDF(torta, pie, new File(dir, "torta.pdf").getPath());

        // Sums each gestore by month across both contract types.
        System.out.println(DBManage.getTableHtml(con, "SELECT groupId, anno, mese, SUM(importo) totale FROM FATTURA GROUP BY groupId, anno, mese ORDER BY groupId, anno, mese"));
        DBManage.closeCon(con);
        for (String nome : new String[] {"barre.png", "barre.map.html", "barre.pdf", "torta.png", "torta.map.html", "torta.pdf"})
            System.out.println(new File(dir, nome).getPath());
    }

    /** Salva il PNG e la mappa del grafico; rende l'URL file: del PNG. */
    private static String salva(Control control, File base) throws Exception {
        // The map is written as UTF-8 bytes. The file: URL of the PNG is returned because HTML2PDF
        // takes the image location as a URL.
        Control.saveToFile(base.getPath() + ".png", control.getImageChart());
        Control.saveToFile(base.getPath() + ".map.html", control.getImageMap().getBytes("UTF-8"));
        return new File(base.getPath() + ".png").toURI().toURL().toString();
    }
}
