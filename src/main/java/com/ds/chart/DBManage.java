/*
 * Opens JDBC connections from a JNDI data source and turns the cursors returned by stored
 * functions into chart datasets, KeyValue lists and an HTML table. Each static query method takes
 * a connection the caller opened with openCon and must release with closeCon. The method creates
 * and closes only its own statement and result set. Any failure is rethrown as a plain Exception
 * whose message names the method.
 */
package com.ds.chart;

import java.awt.Color;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBManage {
	
	public DBManage()
	{}
	
	/**
	 * Looks up the JNDI name in a new InitialContext and returns a new connection from that
	 * DataSource. A failure is rethrown with only its text, so the original exception is not
	 * chained as a cause.
	 */
	public static Connection openCon(String datasource) throws Exception
	{
		Connection con = null;
		try {
			
			Context ic = new InitialContext();
							
			DataSource ds = (DataSource)ic.lookup(datasource);					
			con = ds.getConnection();
			return con;
			
		} catch (Exception ex) {
			throw new Exception("Exception DBManage.openCon: " + ex.toString());
		}
	}
	
	/**
	 * @param con
	 * @throws Exception
	 */
	public static void closeCon(Connection con) throws Exception
	{
		// A null connection is ignored, so this can run in a finally block even when openCon
		// failed.
		try {			
			if (con != null) con.close();
			return;
			
		} catch (Exception ex) {
			throw new Exception("Exception DBManage.openCon: " + ex.toString());
		}
	}
	
	/**
	 * @param con
	 * @param codeTipoContratto
	 * @param groupId
	 * @param anno
	 * @param mese
	 * @param listaCodePS
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public static PieDiagramDataset getPieDiagramDataset(Connection con, String codeTipoContratto, String groupId, String anno, String mese, String listaCodePS, Color c, String flagSysTipoContratto) throws Exception 
	{		
		PieDiagramDataset ds = new PieDiagramDataset();		
		CallableStatement cs = null;
		ResultSet rs = null;
				
		try {
		
			// The six string arguments are bound to positions 2 to 7 in the order the function
			// expects, and the cursor comes back as the function result in position 1.
			cs = con.prepareCall("{? = call PKG_STATISTICHE_JPUB_CL.GetDettaglioStorico(?, ?, ?, ?, ?, ?)}"); 
			// -10: driver-specific cursor type
			cs.registerOutParameter(1, -10); 	
			
			cs.setString(2,codeTipoContratto);
			cs.setString(3,groupId);
			cs.setString(4,anno);
			cs.setString(5,mese);
			cs.setString(6,listaCodePS);
			cs.setString(7,flagSysTipoContratto);
			
			cs.execute();
			rs = (ResultSet) cs.getObject(1);
			
			
			// One style object holding the caller's colour is shared by every slice.
			PieDiagramDataStyle style = new PieDiagramDataStyle();
			style.setColor(c);
			
			PieDiagramData d = null;
			double total = 0;
			Vector values = new Vector();
			
			// The first pass builds a slice for each row and sums the total, because each slice's
			// percentage needs the total before any label can be finished.
			while (rs.next()) {
				d = new PieDiagramData();
				d.setLabel(rs.getString("descrizionePS"));
				d.setStyle(style);
				// The amount is parsed from its string form, so a null or non-numeric value throws
				// and ends the whole call through the catch below.
				d.setValue(new Double(rs.getString("DETTAGLIOFATTURA")));
				total = total + d.getValue().doubleValue(); 				
				values.addElement(d);
			} 
			
			double perc = 0;
			for (int i = 0; i < values.size(); i++) {
				d = (PieDiagramData)values.elementAt(i);				
			
				// The percentage is truncated, not rounded, to two decimals: 1 of 3 gives 33.333…,
				// shown as "33.33 %"; 1 of 8 gives 12.5, shown as "12.50 %".
				perc = d.getValue().doubleValue()/total * 100;
				d.setLabel(d.getLabel() + " (" + (int) perc + "." + String.format("%02d", (int)((perc-(int)perc)*100)) + " %)");
				
				// Slices are keyed by the decorated label, so two rows with the same description
				// and percentage end up as one dataset entry.
				ds.setValue(d);	
			}

		} catch (Exception ex) {
			throw new Exception("Exception DBManage.getPieDiagramDataset: " + ex.toString());	

		} finally {
			// The result set is closed before its statement, and close errors are swallowed so
			// they cannot replace the return value or the exception thrown above.
			try {
				if (rs != null) rs.close();
				if (cs != null) cs.close();
			} catch (Exception fex) {
				
			}
		}
		return ds;
	}
	
	
	/**
	 * @param con
	 * @param codeTipoContratto
	 * @param ids
	 * @param meseInizio
	 * @param annoInizio
	 * @param meseFine
	 * @param annoFine
	 * @return
	 * @throws Exception
	 */
	public static BarDiagramDataset getBarDiagramDataset(Connection con, String codeTipoContratto, String ids, String meseInizio, String annoInizio, String meseFine, String annoFine, String flagSys) throws Exception 
	{		
		BarDiagramDataset ds = new BarDiagramDataset();		
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
		
			// Positions 4 to 7 take start year, start month, end year and end month, which is not
			// the order of this method's parameters.
			cs = con.prepareCall("{? = call PKG_STATISTICHE_JPUB_CL.GetTotaleStorico(?, ?, ?, ?, ?,?, ?)}"); 
			cs.registerOutParameter(1, -10); 	
			
			cs.setString(2,codeTipoContratto);
			cs.setString(3,ids);
			cs.setString(4,annoInizio);			
			cs.setString(5,meseInizio);
			cs.setString(6,annoFine);
			cs.setString(7,meseFine);
			cs.setString(8,flagSys);			
			cs.execute();
			
			rs = (ResultSet) cs.getObject(1);
			
			
			BarDiagramDataGroup group = null;
			BarDiagramDataStyle style = new BarDiagramDataStyle();
			style.setColor(new Color(255,0,0));
			// idCurr starts empty, so the first row opens a group without adding one. Rows must
			// come sorted by groupId, because an id that reappears later opens a second group.
			String idCurr="";
			String id = "";
			int cnt = 0;
			while (rs.next()) {
				id = rs.getString("groupId");
				
				if (!id.equals(idCurr)) {	
					if (!idCurr.equals("")) {
						ds.addGroup(group);
					}
					style = new BarDiagramDataStyle();
					// Each new group takes the next colour index: 0 for the first group, 1 for the
					// second, and so on.
					style.setColor(Control.getColor(cnt));
					
					group = new BarDiagramDataGroup(rs.getString("groupLabel"), id);
					group.setStyle(style);	
					idCurr = new String(id);		
					cnt++;
				}
				
				// Each row adds one bar, whose category is the month and year columns joined by a
				// space.
				group.addElement(new DiagramData(new Double(rs.getDouble("totaleFattura")), rs.getString("mese") + " " + rs.getString("anno") ));
			
			} 
			
			if (ds !=null) {
				
				if (group == null) { // la query non ha prodotto risultati
					group = new BarDiagramDataGroup("", "");
				}
				
				// The last open group is added only here, after the loop. With no rows, an empty
				// group is added, so the dataset always holds at least one group.
				ds.addGroup(group);
			}
			

		} catch (Exception ex) {
			throw new Exception("Exception DBManage.getBarDiagramDataset: " + ex.toString());	

		} finally {
			try {
				if (rs != null) rs.close();
				if (cs != null) cs.close();
			} catch (Exception fex) {
				
			}
		}
		return ds;
	}
	
	
	
	/**
	 * @param con
	 * @param codeAccount
	 * @return
	 * @throws Exception
	 */
	public static Vector getListaGestori(Connection con, String codeAccount, String flagSys) throws Exception 
	{		
		Vector v = new Vector();		
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
		
			cs = con.prepareCall("{? = call PKG_STATISTICHE_JPUB_CL.GetListaGestori(?, ?)}"); 
			cs.registerOutParameter(1, -10); 	
			
			cs.setString(2,codeAccount);
			cs.setString(3,flagSys);
			
			cs.execute();
			rs = (ResultSet) cs.getObject(1);
			
			KeyValue gestore = null;
			// One KeyValue per row, with groupId as key and groupLabel as value, in cursor order.
			// An empty cursor gives an empty Vector.
			while (rs.next()) {
				gestore = new KeyValue(rs.getString("groupId"), rs.getString("groupLabel"));
				v.addElement(gestore);
			}
			

		} catch (Exception ex) {
			throw new Exception("Exception DBManage.getListaGestori: " + ex.toString());	

		} finally {
			try {
				if (rs != null) rs.close();
				if (cs != null) cs.close();
			} catch (Exception fex) {
				
			}
		}
		return v;
	}
	
	
	
	
	/**
	 * @param con
	 * @return
	 * @throws Exception
	 */
	public static Vector getListaTipoContratto(Connection con, String flagSys) throws Exception 
	{		
		Vector v = new Vector();		
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
		
			cs = con.prepareCall("{? = call PKG_STATISTICHE_JPUB_CL.GetListaTipoContratto(?)}"); 
			cs.registerOutParameter(1, -10); 		
			cs.setString(2,flagSys);
			
			cs.execute();
			rs = (ResultSet) cs.getObject(1);
			
			KeyValue tipoContratto = null;
			while (rs.next()) {
				tipoContratto = new KeyValue(rs.getString("tipoCode"), rs.getString("tipoLabel"));
				v.addElement(tipoContratto);
			}

		} catch (Exception ex) {
			throw new Exception("Exception DBManage.getListaTipoContratto: " + ex.toString());	

		} finally {
			try {
				if (rs != null) rs.close();
				if (cs != null) cs.close();
			} catch (Exception fex) {
				
			}
		}
		return v;
	}
	
	
	
	
	
	/**
	 * @param con
	 * @param tipoContratto
	 * @param codeAccount
	 * @param anno
	 * @param mese
	 * @return
	 * @throws Exception
	 */
	public static Vector getListaPS(Connection con, String tipoContratto, String codeAccount, String anno, String mese, String flagSysTipoContratto) throws Exception 
	{
		Vector v = new Vector();
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
		
			// Calls the same function as getPieDiagramDataset with an empty PS code list, but
			// keeps only the codicePS and descrizionePS columns of each row.
			cs = con.prepareCall("{? = call PKG_STATISTICHE_JPUB_CL.GetDettaglioStorico(?, ?, ?, ?, ?, ?)}"); 
			cs.registerOutParameter(1, -10); 	
			
			cs.setString(2,tipoContratto);
			cs.setString(3,codeAccount);
			cs.setString(4,anno);
			cs.setString(5,mese);
			cs.setString(6,"");
			cs.setString(7,flagSysTipoContratto);
			
			cs.execute();
			rs = (ResultSet) cs.getObject(1);
			
			KeyValue ps = null;
			while (rs.next()) {
				ps = new KeyValue(rs.getString("codicePS"), rs.getString("descrizionePS"));
				v.addElement(ps);
			}

		} catch (Exception ex) {
			throw new Exception("Exception DBManage.getListaPS: " + ex.toString());	

		} finally {
			try {
				if (rs != null) rs.close();
				if (cs != null) cs.close();
			} catch (Exception fex) {
				
			}
		}
		return v;
	}
	
	
	
	
	/**
	 * @param con
	 * @param query
	 * @return
	 * @throws Exception
	 */
	public static String getTableHtml(Connection con, String query) throws Exception 
	{
		Statement st = null;
		ResultSet rs = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			st =con.createStatement();
			// The query text is executed exactly as given. The header row takes column names from
			// the metadata, followed by one table row per result row.
			rs = st.executeQuery(query);
			
			ResultSetMetaData rmd = rs.getMetaData();
			
			sb.append("<table>");
			sb.append("<tr>");
			for(int i = 1; i <= rmd.getColumnCount(); i++){
				sb.append("<td class=tableHeader >"+rmd.getColumnName(i)+"</td>");				
			}
			sb.append("</tr>");	
			
		
			
			while (rs.next()) { 
				sb.append("<tr>");
				for(int j = 1; j <= rmd.getColumnCount(); j++)	{
								
					// For SQL NULL, getString returns null, which the concatenation writes as the
					// text "null".
					sb.append("<td class=tableValue >"+rs.getString(j)+"</td>");
				}
				sb.append("</tr>");
	        }	
			sb.append("</table>");

		} catch (Exception ex) {
			throw new Exception("Exception DBManage.getTableHtml: " + ex.toString());	

		} finally {
			try {
				if (rs != null) rs.close();				
				if (st != null) st.close();
			} catch (Exception fex) {
				
			}
		}
		return sb.toString();
	}
}
