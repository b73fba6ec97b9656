/*
 * Carries a bar group's optional fill color; null, the initial value, keeps the renderer's default
 * paint.
 */
package com.ds.chart;

import java.awt.Color;
import java.io.Serializable;

public class BarDiagramDataStyle implements Serializable {

    private Color color;

    public BarDiagramDataStyle() {}

    public Color getColor() {
        return color;
    }

    public void setColor(Color newColor) {
        color = newColor;
    }
}
