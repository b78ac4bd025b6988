/*
 * Describes one table column: a label, an expression with an optional alias, and display flags.
 * toJQueryString turns the display part into a JavaScript object literal of jQuery column options.
 * Only options that differ from the defaults are emitted: style class, a render function, false
 * for searchable, sortable or visible, and a width. Render bodies are built with
 * setRenderingFunction, setNotNullRendering or setBooleanRendering, and each "[?]" in them is
 * replaced by the column index at output time.
 */
package com.elvafen.persistence;

public class ColumnSpec {

	public static final int ASCENDING = 1;
	public static final int DESCENDING = -1;
	
	/**
	 * Option keys written by toJQueryString.
	 */
	public static final String JQUERY_STYLE_CLASS = "sClass";
	public static final String JQUERY_RENDERING_FUNCTION = "fnRender";
	public static final String JQUERY_SEARCHABLE  = "bSearchable";
	public static final String JQUERY_SORTABLE  = "bSortable";	
	public static final String JQUERY_VISIBLE = "bVisible";
	public static final String JQUERY_WIDTH = "sWidth";
	
	private String 	  label              = null;
	private String 	  expression         = null;
	private String 	  alias              = null;
	/**
	 * These default to true, so toJQueryString writes them only when they are switched off.
	 */
	private boolean   searchable         = true;
	private boolean   sortable           = true;
	private boolean	  visible  		     = true;
	private String    width              = null;
	private String    renderingFunction  = null; 
	private String    styleClass         = null;       
	
	public ColumnSpec (String label, String exp) {
		this(label, exp, null);
	}
	
	public ColumnSpec (String label, String exp, String alias) {
		this.label = label;
		this.expression = exp;
		this.alias = alias;
	}
	
	/**
	 * A comma goes before an option only when text is already in the buffer, so the list never
	 * starts with one. With no options the method returns the text "null" instead of an empty
	 * object. Example: styleClass "num" and sortable false give {"sClass": "num","bSortable":
	 * false}. The result holds a function and single-quoted text, so it is a JavaScript literal,
	 * not JSON.
	 */
	public String toJQueryString(int columnIndex) {
		
		StringBuffer sb = new StringBuffer();
		
		if (styleClass != null) {
			if (sb.length()>0) sb.append(",");
			sb.append("\"");
			sb.append(JQUERY_STYLE_CLASS);
			sb.append("\": \"");
			sb.append(styleClass);
			sb.append("\"");
        }
		
		if (renderingFunction != null) {
			if (sb.length()>0) sb.append(",");
			sb.append("\"");						
			sb.append(JQUERY_RENDERING_FUNCTION);
			sb.append("\": function(oObj) {");
			// Every "[?]" becomes the index: with index 2, "oObj.aData[?]" becomes
			// "oObj.aData[2]". The text becomes the body of function(oObj), so it must contain its
			// own return.
			sb.append(renderingFunction.replaceAll("\\[\\?\\]", "["+String.valueOf(columnIndex)+"]"));
			sb.append("}");
        }
		
		if (!searchable) {
			if (sb.length()>0) sb.append(",");
			sb.append("\"");						
			sb.append(JQUERY_SEARCHABLE);
			sb.append("\": false");
		}
		
		if (!sortable) {
			if (sb.length()>0) sb.append(",");
			sb.append("\"");
			sb.append(JQUERY_SORTABLE);
			sb.append("\": false");
		}

		if (!visible) {
			if (sb.length()>0) sb.append(",");
			sb.append("\"");						
			sb.append(JQUERY_VISIBLE);
			sb.append("\": false");			
		}
		if (width != null) {
			if (sb.length()>0) sb.append(",");
			sb.append("\"");						
			sb.append(JQUERY_WIDTH);
			sb.append("\": '");
			// A value with neither "%" nor "px" gets "px" appended: "120" gives '120px', while
			// "50%" and "80px" stay as they are.
			sb.append(((width.indexOf("%") == -1) && (width.indexOf("px") == -1)) ? (width+"px") : width);
			sb.append("'");			
		}

		if (sb.length()>0) {
			sb.insert(0, "{");
			sb.append("}");
			return sb.toString();
		}	
		return "null";
		
	}
		
	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}
	
	public boolean isSearchable() {
		return this.searchable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}
	
	public boolean isSortable() {
		return this.sortable;
	}
	
	public void setRenderingFunction(String renderingFunction) {
		this.renderingFunction = renderingFunction;
	}
	
	/**
	 * Appends to any existing body instead of replacing it; the snippet shows a non-breaking space
	 * where the cell holds the text 'null'.
	 */
	public void setNotNullRendering() {
		String notNullFunction = "return oObj.aData[?]=='null' ? '&nbsp;' : oObj.aData[?];";
		this.renderingFunction = addJSExpression(this.renderingFunction, notNullFunction);
	}

	public void setBooleanRendering() {
		String booleanFunction = "return oObj.aData[?]=='1' ? 'Yes' : 'No';";
		this.renderingFunction = addJSExpression(this.renderingFunction, booleanFunction);
	}

	/**
	 * A null body becomes the instruction itself. Otherwise the body is trimmed and given a
	 * trailing semicolon if it lacks one, then the instruction is joined: "var x=1" plus "return
	 * x;" gives "var x=1;return x;".
	 */
	private final static String addJSExpression(String jsString, String jsInstruction) {
		if (jsString != null) { 
			if (!jsString.trim().endsWith(";")) {
				jsString = jsString.trim() + ";";
			}
			jsString += jsInstruction;
		} else {
			jsString = jsInstruction;
		}
		return jsString;
	}
	
	public String getRenderingFunction() {
		return this.renderingFunction;
	}
	
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	public String getStyleClass() {
		return this.styleClass;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		return this.expression;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public String getAlias() {
		return this.alias;
	}

	public void setWidth(String width) {
		this.width = width;
	}
	
	public String getWidth() {
		return this.width;
	}

}
