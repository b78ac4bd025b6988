/*
 * Builds a workbook in the XML Spreadsheet format as a single string with two worksheets: one
 * shows the title and the filter conditions, the other shows the data rows with their columns in
 * the configured order. The constructor only stores its inputs through the setters. All output is
 * produced by toString, which fills the shared workbook buffer; startRow, addCell and endRow
 * append to that same buffer while it runs. columnSpec maps each column key to a String pair of
 * field name and header caption, and columnOrder gives the keys in display order.
 */
package com.portal.util;

import com.elvafen.persistence.GenericData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Adapter per l'export dei dati in formato Excel 2003 (XML Spreadsheet)
 */

public class ExcelAdapter {
	private Hashtable styles = null;
	private ArrayList rows = null;
	private StringBuffer workbook = null;
	private String title = null;
	/**
	 * Each element is an Object[] whose index 0 is the condition label and index 1 its value, both
	 * read as String.
	 */
	private Vector cond = null;
	private Vector data = null;
	/**
	 * Key to String[]: index 0 is the field name looked up on each data row, and index 1 is the
	 * header caption.
	 */
	private Hashtable columnSpec = null;
	private Vector columnOrder = null;

	public ExcelAdapter(String tleG,Vector cond,Vector data,Hashtable col_spec,Vector col_order) {
		super();
		setTitle(tleG);
		setConditions(cond);
		setData(data);
		setColumnSpec(col_spec);
		setColumnOrder(col_order);
		// The initial capacity only sizes the buffer; its content is written from scratch by
		// toString.
		workbook = new StringBuffer(500);
	}
	
	public void setTitle(String t){
		this.title = t;
	}

	public void setConditions(Vector c){
		this.cond = c;
	}

	public void setData(Vector data){
		this.data = data;
	}

	public void setColumnSpec(Hashtable col_spec){
		this.columnSpec = col_spec;
	}

	public void setColumnOrder(Vector col_order){
		this.columnOrder = col_order;
	}

	public void addHeader(){
	}

	public void startRow(){
		workbook.append("<Row>");
	}

	public void endRow(){
		workbook.append("</Row>");
	}

	/**
	 * Only the cell text is escaped, so style and dType must already be valid attribute values. A
	 * null data value reaches the output as the text null, because escapeXml returns null and
	 * string concatenation prints it.
	 */
	public void addCell(String style,String dType,String data){
		workbook.append("<Cell ss:StyleID=\"" + style + "\">" +
				"<Data ss:Type=\"" + dType + "\">" +
				escapeXml(data) + "</Data>" +
			"</Cell>");
	}

	// sostituisce i caratteri riservati XML con le relative entità
	private static String escapeXml(String s){
		if(s == null)
			return null;
		// & is replaced first. Otherwise the & of the entities added by the later replaces would
		// be escaped again, and "<" would end up as "&amp;lt;".
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}

	public void addFooter(){
	}
	
	public String toString(){
		// Clearing first discards anything appended earlier, so each call returns the complete
		// document and repeated calls give the same text.
		workbook.setLength(0);
		workbook.append("<?xml version=\"1.0\"?>");
		workbook.append("<?mso-application progid=\"Excel.Sheet\"?>");
		workbook.append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:x=\"urn:schemas-microsoft-com:office:excel\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:html=\"http://www.w3.org/TR/REC-html40\">");
		workbook.append("<DocumentProperties xmlns=\"urn:schemas-microsoft-com:office:office\">");
		workbook.append("<Author>Report Desk</Author>");
		workbook.append("<LastAuthor>Report Desk</LastAuthor>");
		workbook.append("<Created>2008-11-03T10:43:24Z</Created>");
		workbook.append("<Company>Example Co</Company>");
		workbook.append("<Version>11.9999</Version>");
		workbook.append("</DocumentProperties>");
		workbook.append("<ExcelWorkbook xmlns=\"urn:schemas-microsoft-com:office:excel\">");
		workbook.append("<WindowHeight>9855</WindowHeight>");
		workbook.append("<WindowHeight>9855</WindowHeight>");
		workbook.append("<WindowWidth>11340</WindowWidth>");
		workbook.append("<WindowTopX>120</WindowTopX>");
		workbook.append("<WindowTopY>15</WindowTopY>");
		workbook.append("<ProtectStructure>False</ProtectStructure>");
		workbook.append("<ProtectWindows>False</ProtectWindows>");
		workbook.append("</ExcelWorkbook>");
		workbook.append("<Styles>");
		workbook.append("<Style ss:ID=\"Default\" ss:Name=\"Normal\"><Alignment ss:Vertical=\"Bottom\"/><Borders/><Font/><Interior/><NumberFormat/><Protection/></Style>");
		workbook.append("<Style ss:ID=\"s21\"><Font ss:Size=\"24\" ss:Bold=\"1\"/></Style>");
		workbook.append("<Style ss:ID=\"s22\"><Alignment ss:Horizontal=\"Center\" ss:Vertical=\"Bottom\"/></Style>");
		workbook.append("<Style ss:ID=\"s23\"><Alignment ss:Vertical=\"Bottom\" ss:WrapText=\"1\"/></Style>");
		workbook.append("<Style ss:ID=\"s25\"><Alignment ss:Horizontal=\"Center\" ss:Vertical=\"Center\" ss:WrapText=\"1\"/><Font ss:Bold=\"1\"/></Style>");
		workbook.append("<Style ss:ID=\"s28\"><Alignment ss:Vertical=\"Bottom\" ss:WrapText=\"1\"/><NumberFormat ss:Format=\"[h]:mm:ss\"/></Style>");
		workbook.append("<Style ss:ID=\"s30\"><Alignment ss:Vertical=\"Bottom\" ss:WrapText=\"1\"/><NumberFormat ss:Format=\"Short Time\"/></Style>");
		workbook.append("</Styles>");
		workbook.append("<Worksheet ss:Name=\"Filter Conditions\">");
		// Two extra rows hold the title and the blank spacer row: 3 conditions give
		// ExpandedRowCount 5, and no conditions give 2.
		workbook.append("<Table ss:ExpandedColumnCount=\"2\" ss:ExpandedRowCount=\""+((cond!=null ? cond.size() : 0)+2)+"\" x:FullColumns=\"1\" x:FullRows=\"1\">");
		workbook.append("<Column ss:AutoFitWidth=\"0\" ss:Width=\"100\"/>");
		workbook.append("<Column ss:AutoFitWidth=\"0\" ss:Width=\"1000\"/>");
		workbook.append("<Row ss:Height=\"30\">");
		workbook.append("<Cell ss:StyleID=\"s21\">" +
				"<Data ss:Type=\"String\">" + escapeXml(title) + "</Data></Cell>");
		workbook.append("</Row>");
		workbook.append("<Row>" +
				"<Cell ss:StyleID=\"s22\"/>" +
			"</Row>");
		if(cond!=null){
			for(int i=0;i<cond.size();i++){
				startRow();
				Object[] o = (Object[])cond.elementAt(i);
				addCell("s23","String",(String)o[0]);
				// Each tag-like run such as <br> becomes a newline before escaping, so "a<br>b" is
				// shown as two lines in the wrapping style s23.
				addCell("s23","String",((String)o[1]).replaceAll("<[^>]*>","\n"));
				endRow();
			}
		}
		workbook.append("</Table>");
		workbook.append("</Worksheet>");

		workbook.append("<Worksheet ss:Name=\"Report\">");
		// With null or empty data the Report worksheet is written with no Table at all.
		if(data!=null && data.size()>0){
			// One header row is added to the row count, so 10 data rows declare 11. Keys with no
			// mapping write no cell, so a row can hold fewer cells than the declared column count.
			workbook.append("<Table ss:ExpandedColumnCount=\""+columnOrder.size()+"\" ss:ExpandedRowCount=\""+(data.size()+1)+"\" x:FullColumns=\"1\" x:FullRows=\"1\">");

			startRow();
			for(int i=0;i<columnOrder.size();i++){
				String[] mapping = (String[])columnSpec.get(columnOrder.get(i));
				if(mapping!=null){
					addCell("s23","String",mapping[1]);
				}
			}
			endRow();
			
			GenericData gd = null;
			for(int i=0;i<data.size();i++){
				startRow();
				gd = (GenericData)data.elementAt(i);
				for(int j=0;j<columnOrder.size();j++){
					String[] mapping = (String[])columnSpec.get(columnOrder.get(j));
					if(mapping!=null){
						// The value is looked up by the field name in index 0 of the mapping, and
						// its runtime type picks the cell type below.
						Object obj = gd.get(mapping[0]);
						if (obj instanceof java.lang.String) {
							addCell("s23","String",(String)obj);
						} else if (obj instanceof java.lang.Integer) {
							// Integer, Double and BigDecimal are all written as Number cells
							// through their toString text.
							addCell("s23","Number",((Integer)obj).toString());
						} else if (obj instanceof java.lang.Double) {
							addCell("s23","Number",obj.toString());
						} else if (obj instanceof BigDecimal) {
							addCell("s23","Number",((BigDecimal)obj).toString());
						} else if (obj instanceof Date) {
							//gestione formati di data/ora in Excel
							addCell("s28","DateTime",new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format((Date)obj));
						} else {
							// Any other type goes out as its toString text, and a null value
							// becomes an empty String cell.
							addCell("s23","String",obj!=null ? obj.toString() : "");
						}
					}
				}
				endRow();
			}
			workbook.append("</Table>");
		}
		workbook.append("</Worksheet>");
		workbook.append("</Workbook>");

		return workbook.toString();
	}
}
