/*
 * Pie dataset that also keeps each PieDiagramData in insertion order, with a label-to-position
 * index and a running total, so a percentage can be read for each key.
 */
package com.ds.chart;

import java.util.Hashtable;
import java.util.Vector;

import org.jfree.data.DefaultPieDataset;

public class PieDiagramDataset extends DefaultPieDataset {

	private Vector data;
	private double total;
	private Hashtable keyIndex;
	
	
	public PieDiagramDataset() {
		data = new Vector();
		total = 0;
		keyIndex = new Hashtable();
	}
	
	
	public void setValue(PieDiagramData d) {
		super.setValue(d.getLabel(), d.getValue());
		// A repeated label replaces the stored item in place and takes its old value off the
		// total.
		Integer i = (Integer)keyIndex.get(d.getLabel());
		if (i != null) {
			total = total - dataAt(i.intValue()).getValue().doubleValue();
			data.setElementAt(d, i.intValue());
		} else {
			data.addElement(d);
			keyIndex.put(d.getLabel(), new Integer(data.size()-1));
		}
		total = total + d.getValue().doubleValue();
	}
	
	
	public PieDiagramData dataAt(int i) {
		return (PieDiagramData)data.elementAt(i);
	}
	
	public String percentAt(Comparable key) {
		PieDiagramData d = (PieDiagramData)data.elementAt(((Integer)(keyIndex.get(key))).intValue());
		// Truncates to two decimals; for example, 1 of 8 gives "12.50".
		double perc = d.getValue().doubleValue()/total * 100;
		return String.valueOf((int) perc) + "." + String.format("%02d", (int)((perc-(int)perc)*100));
	}
	
	public int size() {
		return data.size();
	}
	
}
