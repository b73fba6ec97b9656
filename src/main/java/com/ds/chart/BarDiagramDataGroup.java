/*
 * Holds one named series of bar values: an ordered list of DiagramData items plus a label, an id
 * and a style. Items are appended with addElement and read back by position in insertion order.
 * BarDiagramDataset turns the label and items into dataset values, and Control reads the style
 * color as the series paint.
 */
package com.ds.chart;

import java.io.Serializable;
import java.util.Vector;

public class BarDiagramDataGroup implements Serializable {

    /**
     * Untyped Vector; elementAt casts on read, so anything other than a DiagramData added here
     * fails with a ClassCastException when read.
     */
    private Vector elements = new Vector();
    /**
     * Starts with a style whose color is null, so Control leaves the series on the renderer's
     * default paint.
     */
    private BarDiagramDataStyle style = new BarDiagramDataStyle();
    private String label = "";
    private String iD = "";

    public BarDiagramDataGroup() {}

    public BarDiagramDataGroup(String label, String id) {
        this.label = label;
        this.iD = id;
    }

    public void addElement(DiagramData element)  {
        this.elements.addElement(element);
    }

    public DiagramData elementAt(int i)  {
        return (DiagramData) this.elements.elementAt(i);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setID(String id) {
        iD = id;
    }

    public int size() {
        return this.elements.size();
    }

    public void setStyle(BarDiagramDataStyle style) {
        this.style = style;
    }

    public BarDiagramDataStyle getStyle() {
        return this.style;
    }

    public String getID() {
        return iD;
    }
}
