/*
 * Returns an empty string for every pie tooltip and section label, ignoring the dataset and key,
 * so slices show no text.
 */
package com.ds.chart;

import java.io.Serializable;

import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.data.PieDataset;

public class PieItemLabelGenerator implements PieToolTipGenerator,
		PieSectionLabelGenerator, Cloneable, Serializable {

	public PieItemLabelGenerator() {
		
	}
	
	public String generateToolTip(PieDataset data, Comparable key) {
		return "";
	}	

	public String generateSectionLabel(PieDataset data, Comparable key) {
		return "";
	}
	
}
