/*
 * Turns bar or pie datasets into a rendered chart image plus an optional HTML image map, driven by
 * a Properties object of string settings. A generate method builds the plot, using initBarRenderer
 * for bars or PiePlot3D for pies, and stores it in the plot field. draw then renders the plot at
 * the configured size, encodes it into imageChart and builds imageMap from the rendered entities;
 * callers read both getters afterwards. Every call overwrites these shared fields, so one instance
 * holds one chart at a time. Each method rethrows failures as a new Exception whose message starts
 * with the method name.
 */
package com.ds.chart;

import com.keypoint.PngEncoder;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.Legend;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.imagemap.StandardToolTipTagFragmentGenerator;
import org.jfree.chart.imagemap.StandardURLTagFragmentGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.renderer.BarRenderer;
import org.jfree.chart.renderer.BarRenderer3D;
import org.jfree.chart.renderer.CategoryItemRenderer;
import org.jfree.chart.renderer.CategoryStepRenderer;
import org.jfree.chart.renderer.LevelRenderer;
import org.jfree.chart.renderer.LineAndShapeRenderer;
import org.jfree.chart.renderer.MinMaxCategoryRenderer;

public class Control  {

    private static final float DEFAULT_JPEG_QUALITY = 0.75f;
    /**
     * Highest deflate level, handed to PngEncoder by draw.
     */
    private static final int DEFAULT_PNG_COMPRESSION = 9;
    /**
     * Shared tool-tip formatter with Italian grouping and decimal signs and at most two fraction
     * digits, so 1234.567 prints as 1.234,57.
     */
    public static final NumberFormat NF = NumberFormat.getInstance(Locale.ITALY);

    static {
        NF.setMaximumFractionDigits(2);
    }

    /**
     * Fixed palette that getColor cycles through by index.
     */
    private static final Vector colors = new Vector();

    static {
        colors.addElement(Color.blue);
        colors.addElement(Color.red);
        colors.addElement(Color.yellow);
        colors.addElement(Color.green);
        colors.addElement(Color.orange);
        colors.addElement(Color.pink);
        colors.addElement(Color.magenta);
    }

    /**
     * Plot built by the last generate call and rendered by draw.
     */
    private Plot plot;
    private Properties pr;
    /**
     * Set only when GENERATE_IMAGEMAP is 1; otherwise it keeps the value from an earlier call,
     * which is null at first.
     */
    private String imageMap;
    /**
     * Encoded PNG or JPEG bytes of the last rendered chart.
     */
    private byte[] imageChart;
    /**
     * Recreated by initBarRenderer for every bar chart, so series paints never carry over between
     * charts.
     */
    private CategoryItemRenderer barRenderer;

    public Control() {
        this.pr = getDefaultProperties();
    }

    /**
     * A null argument falls back to the defaults, but a non-null one is used as is. It must then
     * define every key the methods read, or getProperty returns null and the following equals or
     * parseInt call throws.
     */
    public Control(Properties pr) {
        this.pr = (pr == null) ? getDefaultProperties() : pr;
    }

    /**
     * Replaces all settings, defaults included; a null is stored too, and the next generate call
     * then fails.
     */
    public void setProperties(Properties pr) {
        this.pr = pr;
    }

    /**
     * Wraps the index around the seven-entry palette; for example, index 9 gives 9 % 7 = 2, the
     * third color (yellow). A negative index makes the modulo negative, and elementAt then throws.
     */
    public static Color getColor(int index) {
        return (Color) colors.elementAt(index % colors.size());
    }

    public String getImageMap() {
        return this.imageMap;
    }

    /**
     * Lists the keys the class reads. Flags use the strings 1 and 0, colors are decimal integers
     * passed to new Color(int) as packed RGB, and sizes are in pixels.
     */
    public static Properties getDefaultProperties() {
        Properties p = new Properties();

        p.setProperty("W_IMG", "800");
        p.setProperty("H_IMG", "600");
        p.setProperty("CHART_BGCOLOR", "16777215");
        p.setProperty("LABEL_COLOR", "0");
        p.setProperty("TYPE_IMG", "PNG");
        p.setProperty("JAVASCRIPT_FUNCTION", "explode");
        p.setProperty("BAR_DIAGRAM_TYPE", "BarRenderer");
        p.setProperty("GENERATE_LEGEND", "1");
        p.setProperty("GENERATE_IMAGEMAP", "1");
        p.setProperty("TITLE", "");
        p.setProperty("BAR_DIAGRAM_VALUE_LABEL", "");
        p.setProperty("BAR_DIAGRAM_SERIE_LABEL", "");
        p.setProperty("DRAW_CATEGORY_LABEL", "1");
        p.setProperty("GENERATE_PIETOOLTIP", "1");
        return p;
    }

   private void draw() throws Exception {
        try {
            // create a chart...
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, this.plot, false);

            // set the background color for the chart...
            chart.setBackgroundPaint(new Color(Integer.parseInt(this.pr.getProperty("CHART_BGCOLOR"))));

            // The chart is created without a legend, so one is attached only when GENERATE_LEGEND
            // is exactly 1.
            if (this.pr.getProperty("GENERATE_LEGEND").equals("1")) {
                // create and set a legend...
                Legend l = new StandardLegend();
                chart.setLegend(l);
            }

            chart.setTitle(this.pr.getProperty("TITLE"));
            // Rendering fills this entity collection with each item's area, tool tip and URL, and
            // getImageMap below reads it, so the map must be built after createBufferedImage.
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            BufferedImage chartBufferedImage = chart.createBufferedImage(Integer.parseInt(this.pr.getProperty("W_IMG")), Integer.parseInt(this.pr.getProperty("H_IMG")), BufferedImage.TYPE_INT_RGB, info);
            // Any TYPE_IMG value other than exactly PNG, lowercase png included, selects JPEG.
            if (this.pr.getProperty("TYPE_IMG").equals("PNG"))
                imageChart = encodeAsPNG(chartBufferedImage, true, DEFAULT_PNG_COMPRESSION);
            else
                imageChart = encodeAsJPEG(chartBufferedImage, DEFAULT_JPEG_QUALITY);
            if (this.pr.getProperty("GENERATE_IMAGEMAP").equals("1"))
                imageMap = ChartUtilities.getImageMap("Chart", info, new StandardToolTipTagFragmentGenerator(), new StandardURLTagFragmentGenerator());

        } catch (Exception ex) {
            // Only ex.toString is kept, not the cause or stack trace, so nested failures read like
            // Exception Control.generateBarChart: java.lang.Exception: Exception Control.draw:
            // followed by the root message.
            throw new Exception("Exception Control.draw: "+ex.toString());
        }
    }

    /**
     * Runs PngEncoder with no per-row filter at the given deflate level; draw always passes alpha
     * on and level 9.
     */
    private static byte[] encodeAsPNG(BufferedImage image, boolean encodeAlpha, int compression) throws Exception {
        byte[] b = null;
        try {
            PngEncoder encoder = new PngEncoder(image, encodeAlpha, PngEncoder.FILTER_NONE, compression);
            b = encoder.pngEncode();
        } catch (Exception ex) {
            throw new Exception("Exception Control.encodeAsPNG: "+ex.toString());
        }
        return b;
    }

    /**
     * Encodes through the com.sun JPEG codec into an in-memory stream and returns its bytes.
     */
    private static byte[] encodeAsJPEG(BufferedImage image, float quality) throws Exception {
        byte[] b = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(baos);
            encoder.encode(image);
            b = baos.toByteArray();
            baos.close();
        } catch (Exception ex) {
            throw new Exception("Exception Control.encodeAsJPEG: "+ex.toString());
        }
        return b;
    }

    public byte[] getImageChart() {
        return this.imageChart;
    }

    /**
     * Matches BAR_DIAGRAM_TYPE by exact name; an unknown name falls back to BarRenderer3D, while
     * the default properties choose BarRenderer.
     */
    private void initBarRenderer() throws Exception {
        try {
            if (this.pr.getProperty("BAR_DIAGRAM_TYPE").equals("BarRenderer3D"))
                this.barRenderer = new BarRenderer3D();
            else if (this.pr.getProperty("BAR_DIAGRAM_TYPE").equals("CategoryStepRenderer"))
                this.barRenderer = new CategoryStepRenderer();
            else if (this.pr.getProperty("BAR_DIAGRAM_TYPE").equals("BarRenderer"))
                this.barRenderer = new BarRenderer();
            else if (this.pr.getProperty("BAR_DIAGRAM_TYPE").equals("LevelRenderer"))
                this.barRenderer = new LevelRenderer();
            else if (this.pr.getProperty("BAR_DIAGRAM_TYPE").equals("LineAndShapeRenderer"))
                this.barRenderer = new LineAndShapeRenderer();
            else if (this.pr.getProperty("BAR_DIAGRAM_TYPE").equals("MinMaxCategoryRenderer"))
                this.barRenderer = new MinMaxCategoryRenderer();
            else this.barRenderer = new BarRenderer3D();

            // This generator supplies the href of each bar's area in the image map that draw
            // builds later.
            if (this.pr.getProperty("GENERATE_IMAGEMAP").equals("1")) {
                this.barRenderer.setItemURLGenerator(new BarDiagramURLGenerator(this.pr.getProperty("JAVASCRIPT_FUNCTION")));
            }
            // Tool tips show series key, category key and value; for example, row N, column Q and
            // value 1234.5 give (N, Q) = 1.234,5.
            this.barRenderer.setToolTipGenerator(new StandardCategoryToolTipGenerator("({0}, {1}) = {2}", NF));
        } catch (Exception ex) {
            throw new Exception("Exception Control.initBarRenderer: "+ex.toString());
        }
    }

    /**
     * The renderer must exist before the loop below paints its series and the plot takes it.
     */
    public void generateBarChart(BarDiagramDataset dataset) throws Exception {
        try {
            this.initBarRenderer();
            BarDiagramDataGroup group;

            // Group i colors series row i, which matches only while group labels are distinct;
            // groups with a null color keep the default paint.
            for (int i = 0; i < dataset.size(); i++) {
                group = dataset.groupAt(i);
                if (group.getStyle().getColor() != null) this.barRenderer.setSeriesPaint(i, group.getStyle().getColor());
            }
            // DRAW_CATEGORY_LABEL toggles the category tick labels, and both axis titles take
            // their text from properties and share LABEL_COLOR.
            CategoryAxis categoryAxis = new CategoryAxis("");
            categoryAxis.setTickLabelsVisible(this.pr.getProperty("DRAW_CATEGORY_LABEL").equals("1"));
            categoryAxis.setLabel(this.pr.getProperty("BAR_DIAGRAM_SERIE_LABEL"));
            categoryAxis.setLabelPaint(new Color(Integer.parseInt(this.pr.getProperty("LABEL_COLOR"))));

            ValueAxis valueAxis = new NumberAxis("");
            valueAxis.setTickLabelsVisible(true);
            valueAxis.setLabel(this.pr.getProperty("BAR_DIAGRAM_VALUE_LABEL"));
            valueAxis.setLabelPaint(new Color(Integer.parseInt(this.pr.getProperty("LABEL_COLOR"))));

            this.plot = new CategoryPlot(dataset, categoryAxis, valueAxis, this.barRenderer);
            this.plot.setForegroundAlpha(0.5f);
            // Until draw returns, getImageChart and getImageMap still hold the previous chart.
            this.draw();
        } catch (Exception e) {
            throw new Exception("Exception Control.generateBarChart: "+e.toString());
        }
    }

    /**
     * Each pie slice becomes one item of a single group named label, so the bar chart shows one
     * series with one bar per slice, in slice order.
     */
    private static BarDiagramDataset pie2BarDataset(PieDiagramDataset pie, String label) throws Exception {
        BarDiagramDataset bar = new BarDiagramDataset();
        try {
            BarDiagramDataGroup group = new BarDiagramDataGroup(label, "");
            PieDiagramData pieData = null;
            DiagramData barData = null;
            for (int i = 0; i < pie.size(); i++) {
                pieData = pie.dataAt(i);
                barData = new DiagramData(pieData.getValue(), pieData.getLabel());
                group.addElement(barData);
            }
            bar.addGroup(group);
        } catch (Exception e) {
            throw new Exception("Exception Control.pie2BarDataset: "+e.toString());
        }
        return bar;
    }

    public void generateBarChart(PieDiagramDataset dataset, String label) throws Exception {
        try {
            this.generateBarChart(pie2BarDataset(dataset, label));
        } catch (Exception e) {
            // A failure here carries the generateBarChart prefix twice, once from each overload.
            throw new Exception("Exception Control.generateBarChart: "+e.toString());
        }

    }

    public void generatePieChart(PieDiagramDataset dataset) throws Exception {
        try {
            // Builds a 3D pie straight from the dataset; no category renderer is involved.
            PiePlot3D pplot = new PiePlot3D(dataset);
            if (this.pr.getProperty("GENERATE_IMAGEMAP").equals("1"))
                pplot.setURLGenerator(new PieDiagramURLGenerator(this.pr.getProperty("JAVASCRIPT_FUNCTION")));

            // The value 0 removes the section labels drawn beside the pie, while the hover tool
            // tips set below stay on.
            if (this.pr.getProperty("GENERATE_PIETOOLTIP").equals("0"))
                pplot.setLabelGenerator(null);

            // {0} = {1} shows section key and value; for example, key A with value 12.5 gives A =
            // 12,5.
            pplot.setToolTipGenerator(new StandardPieItemLabelGenerator("{0} = {1}", NF, NF));
            pplot.setLabelLinkMargin(0.0);
            // Each slice takes its own style color, in dataset order.
            for (int i = 0; i < dataset.size(); i++)
                pplot.setSectionPaint(i, dataset.dataAt(i).getStyle().getColor());

            pplot.setForegroundAlpha(0.5f);
            this.plot = pplot;
            this.draw();
        } catch (Exception e) {
            throw new Exception("Exception Control.generatePieChart: "+e.toString());
        }
    }

    /**
     * Creates or truncates the file and writes all bytes; try-with-resources closes the stream on
     * both success and failure.
     */
    public static void saveToFile(String pathFile, byte[] b) throws Exception {
        try (FileOutputStream fos  = new FileOutputStream(pathFile)) {
            fos.write(b);
            fos.flush();
        } catch (Exception ex) {
            throw new Exception("Exception Control.saveToFile: "+ex.toString());
        }
    }
}
