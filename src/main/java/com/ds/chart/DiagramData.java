package com.ds.chart;

import java.io.Serializable;

public class DiagramData implements Serializable {
	
	private Number value;
	private String label;
	
	public DiagramData (){
	}

	
	public DiagramData (Number value, String label){
		this.setLabel(label);
		this.setValue(value);
	}
	
	public Number getValue() {
		return value;
	}
	/**
	 * Sets the value.
	 * @param newValue The value to set
	 */
	public void setValue(Number newValue) {
		this.value = newValue;
	}


	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label.
	 * @param newLabel The label to set
	 */
	public void setLabel(String newLabel) {
		this.label = newLabel;
	}

}
