/*
 * Plain subclass of StandardLegend with only a no-argument constructor.
 */
package com.ds.chart;

import org.jfree.chart.StandardLegend;

public class PieLegend extends StandardLegend {
	

	public PieLegend () {

	}
	
}
