package com.ds.chart;

import java.io.Serializable;

import org.jfree.chart.urls.PieURLGenerator;
import org.jfree.data.PieDataset;

public class PieDiagramURLGenerator implements PieURLGenerator, Serializable {

	private String function = null;
	
	/**
	 * Constructs a new standard URL generator for pie diagram
	 * that does nothing.
	 */ 
	public PieDiagramURLGenerator() {		
	}

	/**
	 * Constructs a new URL generator for pie diagram
	 *
	 * @param function the name of function to call on mouse click on a slice of the pie diagram
	 * the key value is passed to the function as a String parameter
	 */
	public PieDiagramURLGenerator(String function) {
		this.function = function;
	}

	/**
	 * Generates a URL by calling a function passing the key value as a String parameter
	 *
	 * @return a URL
	 */
	public String generateURL(final PieDataset data,
							  final Comparable key,
							  final int pieIndex) {	
		String s = "";
								  	
		if (function != null) {
			s = "Javascript:" + function + "('" + key + "')";

		}
		
		return s;
	}
	
}
