package com.ds.chart;

import java.awt.Color;
import java.io.Serializable;

public class PieDiagramDataStyle implements Serializable {
	
	/** Holds value of property color. */
	private Color color;


	/**
	 * Getter for property color.
	 * @return Value of property color.
	 */
	public Color getColor() {
		return this.color;
	}

	/**
	 * Setter for property color.
	 * @param newColor New value of property color.
	 */
	public void setColor(Color newColor) {
		this.color = newColor;
	}

	
}
