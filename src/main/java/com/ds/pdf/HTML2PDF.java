package com.ds.pdf;

import com.ds.chart.BarDiagramDataGroup;
import com.ds.chart.BarDiagramDataset;
import com.ds.chart.Control;
import com.ds.chart.DiagramData;
import com.ds.chart.PieDiagramData;
import com.ds.chart.PieDiagramDataset;

/**
 * classe concreta per la generazione di file PDF contenenti una resa grafica di una tabbella
 * html di tipo diagramma generata dalle classi com.ds.chart.BarDiagramDataset e PieDiagramDataset
 */
public class HTML2PDF {
    // colore di sfondo per le righe ODD 
    public static final java.awt.Color BGCOLOR_ROW_0 = new java.awt.Color(235,240,240);
    // colore di sfondo per le righe EVEN 
    public static final java.awt.Color BGCOLOR_ROW_1 = new java.awt.Color(207,219,233);
    // colore di sfondo per la riga header
    public static final java.awt.Color BGCOLOR_HEADER = new java.awt.Color(10,107,152);
    // colore di foreground per il testo delle righe  
    public static final java.awt.Color FGCOLOR_TEXT = new java.awt.Color(0,102,153);
    // colore di foregorund per il testo header  
    public static final java.awt.Color FGCOLOR_HEADER_TEXT = new java.awt.Color(255,255,255);
    // aspetto testo delle righe       
    public static final com.lowagie.text.Font TEXT_ROW = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA,7,com.lowagie.text.Font.NORMAL, FGCOLOR_TEXT);
    // aspetto testo header            
    public static final com.lowagie.text.Font TEXT_HEADER = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA,7,com.lowagie.text.Font.BOLD, FGCOLOR_HEADER_TEXT);

    /** margine sinistro del documento */    
    public static final int PDF_MARGIN_LEFT = 80;
    /** margine destro del documento */    
    public static final int PDF_MARGIN_RIGHT = 50;
    /** margine superiore del documento */        
    public static final int PDF_MARGIN_TOP = 30;
    /** margine inferiore del documento */        
    public static final int PDF_MARGIN_BOTTOM = 65;

    /** 
     * genera file PDF contenente una resa della tabella
     * @param urlImage percorso url del diagramma grafico generato in un file di tipo PNG
     * @param bdd oggetto di tipo com.ds.chart.BarDiagramDataset contenente i dati da rappresentare in tabella
     * @param filePath percorso sul file server del file PDF  (se già esiste un file di nome filePath viene escluso il suo contenuto).
     */
    public static boolean createBarPDF(String urlImage,BarDiagramDataset bdd,final String filePath) throws Exception {
    	// descrittore operazione
    	boolean res = false;
    	java.io.FileOutputStream fos = null;
    	try {
            // l'oggetto Document rappresenta il documento PDF non ancora scritto su file
            com.lowagie.text.Document document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4,PDF_MARGIN_LEFT, PDF_MARGIN_RIGHT, PDF_MARGIN_TOP, PDF_MARGIN_BOTTOM);
            // il PdfWriter contiene l'indirizzo su file dove scrivere il documento
            com.lowagie.text.pdf.PdfWriter.getInstance(document, fos = new java.io.FileOutputStream(filePath));
            // carattersitche del documento PDF
            document.addAuthor("JPUB");
            document.addTitle("bar diagram");
            // inizio documento
            document.open();
            // l'istanza phrase è una frase/stringa caratterizzata da un acconto fisso 
            com.lowagie.text.Phrase myPhrase = new com.lowagie.text.Phrase("PDF automaticamente generato dal sistema JPUB\n\n\n",new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA,11,com.lowagie.text.Font.BOLD));
            // The heading goes in first and ends with three newlines, which set it apart from the
            // image below.
            document.add(myPhrase);
            document.add(new com.lowagie.text.Paragraph());
            // inserimento dell'immagine grafica che rappresenta il diagramma
            com.lowagie.text.Image png = com.lowagie.text.Image.getInstance(new java.net.URL(urlImage));
            // Scales the PNG so its width fills the page between the margins. A4 is 595 points
            // wide, so the room is 595 - 50 - 80 = 465; a 930-pixel image gets perc = 50 and a
            // 310-pixel one gets 150.
            float perc = (100* (com.lowagie.text.PageSize.A4.width() -  PDF_MARGIN_RIGHT - PDF_MARGIN_LEFT)) / png.width();
            png.scalePercent(perc);
            document.add(png);
            // la tabella 
            com.lowagie.text.Table table;
            // la cella
            com.lowagie.text.Cell cell;
            table = new com.lowagie.text.Table(2);
            table.setBorderWidth(0.f);
            table.setCellsFitPage(true);
            // The label column gets three quarters of the table width and the value column one
            // quarter.
            table.setWidths(new int[]{3,1});
            // Any row left short of two cells is completed with empty cells.
            table.setAutoFillEmptyCells(true);
            table.setTableFitsPage(true);
            table.setPadding(3f);
            table.setSpacing(0f);
            // loop raggruppamenti di dati
            DiagramData dd=null;
            BarDiagramDataGroup group=null;
            // An empty dataset still produces a PDF with the heading and image but no table rows.
            for (int i=0;i<bdd.size();i++) {
                group = bdd.groupAt(i);
                // cell header
                cell = new com.lowagie.text.Cell(new com.lowagie.text.Phrase(group.getLabel(),TEXT_HEADER));
                cell.setHeader(true);
                // The group label spans both columns, so each group starts on a full-width header
                // row.
                cell.setColspan(2);
                cell.setBackgroundColor(BGCOLOR_HEADER);
                table.addCell(cell);
                // loop elementi to trace dal raggruopamento
                java.awt.Color c=null;
                for (int j=0;j<group.size();j++) {
                    // The row colour restarts with each group, so every group's first row is
                    // BGCOLOR_ROW_0.
                    c = (j%2 == 0 ? BGCOLOR_ROW_0 : BGCOLOR_ROW_1);
                    dd = group.elementAt(j);
                    cell = new com.lowagie.text.Cell(new com.lowagie.text.Phrase("PERIODO " + dd.getLabel(),TEXT_ROW));
                    // Both cells of a data row span two table rows, so the two columns stay
                    // aligned; the header rows use the same rowspan.
                    cell.setRowspan(2);
                    cell.setBackgroundColor(c);
                    table.addCell(cell);
                    // The value is formatted as a double, so every element needs a non-null
                    // getValue().
                    cell = new com.lowagie.text.Cell(new com.lowagie.text.Phrase(Control.NF.format(dd.getValue().doubleValue()),TEXT_ROW));
                    cell.setRowspan(2);
                    cell.setBackgroundColor(c);
                    table.addCell(cell);
                }
            }
            // aggiunge le'elemento tabella al documento
            document.add(table);
            // chiuso il documento e con esso scrittura su file server
            document.close();
            // tutto ok
            res = true;
    	} catch (Exception ex) {
            // Any failure is rethrown as a plain Exception whose message is only ex.toString(), so
            // callers never get false back.
            throw new Exception("Exception HTML2PDF.createBarPDF: " + ex.toString());
    	} finally {
    		try {
    			if (fos != null) fos.close();
    		} catch (Exception fex) {
    		}
    	}
    	// Only reached after document.close(), so the value returned is always true.
    	return res;
    }
    
    /** 
     * genera file PDF contenente una resa della tabella
     * @param urlImage percorso url del diagramma grafico generato in un file di tipo PNG
     * @param pdd oggetto di tipo com.ds.chart.PieDiagramDataset contenente i dati da rappresentare in tabella
     * @param filePath percorso sul file server del file PDFv (se gi esiste un file di nome filePath viene escluso il suo contenuto).
     */
    public static boolean createPiePDF(String urlImage,PieDiagramDataset pdd,final String filePath) throws Exception {
    	// descrittore operazione
    	boolean res = false;
    	java.io.FileOutputStream fos = null;
    	try {
    		    // l'oggetto Document rappresenta il documento PDF non ancora scritto su file
                com.lowagie.text.Document document = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4,PDF_MARGIN_LEFT, PDF_MARGIN_RIGHT, PDF_MARGIN_TOP, PDF_MARGIN_BOTTOM);
                // il PdfWriter contiene l'indirizzo su file dove scrivere il documento 
                com.lowagie.text.pdf.PdfWriter.getInstance(document, fos = new java.io.FileOutputStream(filePath));
                // carattersitche del documento PDF
                document.addAuthor("JPUB");
                document.addTitle("pie diagram");
                // inizio documento
                document.open();
                // l'istanza phrase è una frase/stringa caratterizzata da un acconto fisso                 
                com.lowagie.text.Phrase myPhrase = new com.lowagie.text.Phrase("PDF automaticamente generato dal sistema JPUB\n\n\n",new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA,11,com.lowagie.text.Font.BOLD));
                document.add(myPhrase);
                document.add(new com.lowagie.text.Paragraph());
                // inserimento dell'immagine grafica che rappresenta il diagramma                
                com.lowagie.text.Image png = com.lowagie.text.Image.getInstance(new java.net.URL(urlImage));
                // Same scaling as in createBarPDF: the width between the margins (465 points on
                // A4) divided by the image width, times 100.
                float perc = (100* (com.lowagie.text.PageSize.A4.width() -  PDF_MARGIN_RIGHT - PDF_MARGIN_LEFT)) / png.width();
                png.scalePercent(perc);
                document.add(png);
                // la tabella 
                com.lowagie.text.Table table;
                // la cella
                com.lowagie.text.Cell cell;
                table = new com.lowagie.text.Table(2);
                table.setBorderWidth(0.f);
                table.setCellsFitPage(true);
                table.setWidths(new int[]{3,1});
                table.setAutoFillEmptyCells(true);
                table.setTableFitsPage(true);
                table.setPadding(3f);
                table.setSpacing(0f);
                PieDiagramData dd=null;
                java.awt.Color c=null;
                // cella intestazioni colonne tabella (fissa)
                cell = new com.lowagie.text.Cell(new com.lowagie.text.Phrase("DESCRIZIONE PS",TEXT_HEADER));
                // The two fixed header cells span two rows, like the data cells below them.
                cell.setRowspan(2);
                cell.setBackgroundColor(BGCOLOR_HEADER);
                table.addCell(cell);
                // cella intestazioni colonne tabella (fissa)
                cell = new com.lowagie.text.Cell(new com.lowagie.text.Phrase("VALORIZZAZIONE PS",TEXT_HEADER));
                cell.setRowspan(2);
                cell.setBackgroundColor(BGCOLOR_HEADER);
                table.addCell(cell);
                // An empty dataset leaves only the two fixed header cells in the table.
                for (int j=0;j<pdd.size();j++) {
                    // Rows alternate from BGCOLOR_ROW_0 at index 0.
                    c = (j%2 == 0 ? BGCOLOR_ROW_0 : BGCOLOR_ROW_1);
                    dd = pdd.dataAt(j);
                    // The slice label is used as it is, with no prefix, unlike the "PERIODO "
                    // cells of the bar table.
                    cell = new com.lowagie.text.Cell(new com.lowagie.text.Phrase(dd.getLabel(),TEXT_ROW));
                    cell.setRowspan(2);
                    cell.setBackgroundColor(c);
                    table.addCell(cell);
                    // Every slice needs a non-null getValue(), since it is formatted as a double.
                    cell = new com.lowagie.text.Cell(new com.lowagie.text.Phrase(Control.NF.format(dd.getValue().doubleValue()),TEXT_ROW));
                    cell.setRowspan(2);
                    cell.setBackgroundColor(c);
                    table.addCell(cell);
                }
                // aggiunge le'elemento tabella al documento
            	document.add(table);
                // chiuso il documento e con esso scrittura su file server
                document.close();
                // tutto ok
            	res = true;
    	} catch (Exception ex) {
            throw new Exception("Exception HTML2PDF.createPiePDF: " + ex.toString());
    	} finally {
    		try {
    			if (fos != null) fos.close();
    		} catch (Exception fex) {
    		}
    	}
    	return res;
    }
    
}
