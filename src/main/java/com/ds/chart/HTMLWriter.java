/*
 * Builds option markup for HTML select lists: year ranges, month numbers, chart types, and
 * KeyValue lists such as those from DBManage. Selection is marked by key or by position, and
 * options are written without closing tags.
 */
package com.ds.chart;

import java.util.StringTokenizer;
import java.util.Vector;

public class HTMLWriter {
	
	public HTMLWriter() {};
		
		
	public static String getAnniOptions(int from, int to)
	{
		StringBuffer sb = new StringBuffer();
		// Both bounds are inclusive; if from is greater than to, the result is an empty string.
		for (int i = from; i <= to; i++) {
			sb.append("<option value="+i+" >"+i+"\n");				
		}
		
		return sb.toString();
	}
	
	
	
	
	private static String selectedOption(String opt, String selected) 
	{	
		// The comparison is case-sensitive, and a null selected never matches.
		if (opt.equals(selected)) {
			return "selected";
		} else {
			return "";
		}
	}
	
	
	
	
	public static String getTipoGraficoPieOptions(String selected) throws Exception {
		StringBuffer sb = new StringBuffer();
		try {			
			sb.append("<option value=Pie " + selectedOption("Pie", selected) + ">torta");
			sb.append("<option value=BarRenderer3D " + selectedOption("BarRenderer3D", selected)+ ">barre 3D");
			sb.append("<option value=BarRenderer " + selectedOption("BarRenderer", selected)+ ">barre 2D");
			
		} catch (Exception ex) {
			throw new Exception("Exception HTMLWriter.getTipoGraficoPieOptions: " + ex.toString());
		}

		return sb.toString();
	}
	
	
	public static String getMesiOptions()
	{
		StringBuffer sb = new StringBuffer();
		// Values are zero-padded two-digit month numbers, 01 to 12.
		sb.append("<option value=01 >GENNAIO\n");
		sb.append("<option value=02 >FEBBRAIO\n");
		sb.append("<option value=03 >MARZO\n");
		sb.append("<option value=04 >APRILE\n");
		sb.append("<option value=05 >MAGGIO\n");
		sb.append("<option value=06 >GIUGNO\n");
		sb.append("<option value=07 >LUGLIO\n");
		sb.append("<option value=08 >AGOSTO\n");
		sb.append("<option value=09 >SETTEMBRE\n");
		sb.append("<option value=10 >OTTOBRE\n");
		sb.append("<option value=11 >NOVEMBRE\n");
		sb.append("<option value=12 >DICEMBRE\n");		

		return sb.toString();
	}
	
	
	public static String getListaKeyValueOptions(Vector v) throws Exception {
		StringBuffer sb = new StringBuffer();
		KeyValue kv;
		try {			
			for (int i = 0; i < v.size(); i++) {
				// An element that is not a KeyValue raises a ClassCastException, which is rethrown
				// as a plain Exception.
				kv = (KeyValue)v.elementAt(i);
				sb.append("<option value='"+kv.getKey()+"'>"+kv.getValue()+"\n");
			}
			
		} catch (Exception ex) {
			throw new Exception("Exception HTMLWriter.getListaKeyValueOptions: " + ex.toString());
		}
		
		return sb.toString();
	}
	
	
	public static String getListaKeyValueOptions(Vector v, String selected) throws Exception {
		StringBuffer sb = new StringBuffer();
		KeyValue kv;
		try {
			Vector selectedItems = new Vector();
			// selected is a comma-separated list of quoted keys: "'A', 'B'" splits into 'A' and
			// 'B' after trimming, and each key is matched after wrapping it in single quotes.
			StringTokenizer stz = new StringTokenizer(selected, ",");
			while (stz.hasMoreTokens()) {
				selectedItems.addElement(stz.nextToken().trim());
			}
			String sel = null;
			for (int i = 0; i < v.size(); i++) {
				kv = (KeyValue)v.elementAt(i);
				
				// An empty selected string marks every option as selected.
				if ((selected.equals("")) || (selectedItems.contains("'"+kv.getKey()+"'")))
					sel = "selected"; 
				else 
					sel = "";
				
				sb.append("<option value='"+kv.getKey()+"' "+sel+" >"+kv.getValue()+"\n");
			}
			
		} catch (Exception ex) {
			throw new Exception("Exception HTMLWriter.getListaKeyValueOptions: " + ex.toString());
		}
		
		return sb.toString();
	}
	
	
	public static String getListaIndexValueOptions(Vector v, int selected) throws Exception {
		StringBuffer sb = new StringBuffer();
		KeyValue kv;
		try {
			for (int i = 0; i < v.size(); i++) {
				kv = (KeyValue)v.elementAt(i);
				// The option value is the item's position in v, not its key. An index outside 0 to
				// size-1, such as -1, selects nothing.
				sb.append("<option value='"+i+"'");
				if (i == selected) 
					sb.append(" selected ");
				sb.append(">"+kv.getValue()+"\n");
			}
			
		} catch (Exception ex) {
			throw new Exception("Exception HTMLWriter.getListaKeyValueOptions: " + ex.toString());
		}
		
		return sb.toString();
	}
	
}
