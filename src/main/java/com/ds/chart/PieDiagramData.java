package com.ds.chart;

import java.io.Serializable;

public class PieDiagramData implements Serializable {
	
	/** Holds value of property label. */
	String label;

	/** Holds value of property value. */
	Number value;

	/** Holds value of property style. */
	PieDiagramDataStyle style;


	/**
	 * Getter for property label.
	 * @return Value of property label.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Setter for property label.
	 * @param newLabel New value of property label.
	 */
	public void setLabel(String newLabel) {
		this.label = newLabel;
	}


	/**
	 * Getter for property value.
	 * @return Value of property value.
	 */
	public Number getValue() {
		return this.value;
	}

	/**
	 * Setter for property value.
	 * @param newValue New value of property value.
	 */
	public void setValue(Number newValue) {
		this.value = newValue;
	}


	/**
	 * Getter for property style.
	 * @return Value of property style.
	 */
	public PieDiagramDataStyle getStyle() {
		return this.style;
	}

	/**
	 * Setter for property style.
	 * @param newStyle New value of property style.
	 */
	public void setStyle(PieDiagramDataStyle newStyle) {
		this.style = newStyle;
	}

}
