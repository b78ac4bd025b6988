package com.portal.util;

import com.elvafen.persistence.GenericData;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Form implements Serializable {

	/**
	 * DefaultSelectable, Select and Input are inner classes and need an enclosing Form. This
	 * shared instance serves that purpose and holds no state of its own.
	 */
	private static Form form = null;
	
	private Form(){
	}
	
	/**
	 * @return Form
	 */
	public static final Form getFormInstance(){
		if (form == null)
			form = new Form();
		return form;
	}

	/**
	 * 
	 * @param value
	 * @return true if and only if the value is an empty string. It is quite
	 *         better than a simple isEmpty() method as it takes into account
	 *         "null" values as well.
	 */
	public static boolean isEmpty(String value) {
		return ((value == null) || (value.trim().length() == 0));
	}

	/**
	 * 
	 * @param value
	 * @param customNullValue
	 * @return true if and only if the value is an empty string. It is quite
	 *         better than a simple isEmpty() method as it takes into account
	 *         "null" values as well.
	 */
	public static boolean isEmpty(String value, String customNullValue) {
		// The custom null value is compared with the untrimmed value, while blank detection trims.
		if (customNullValue != null)
			return ((isEmpty(value)) || (value.equals(customNullValue)));
		else
			return isEmpty(value);
	}

	/**
	 * 
	 * @param value
	 * @return true if and only the string is one of these values (case
	 *         insensitive): Y, YES, TRUE, ON, S, 1
	 */
	public static boolean isTrue(String value) {
		// Commas around both the list and the value force whole-token matches. "ES" becomes ",ES,"
		// and is not found, while "yes" becomes ",YES," and is.
		if (value == null)
			return false;
		else
			return (",Y,YES,TRUE,ON,S,1,".indexOf("," + value.toUpperCase()
					+ ",") != -1);
	}

	/**
	 * 
	 * @param parameter
	 * @return the pure parameter by removing the "!" (if any)
	 */
	public static String getPureParameter(String parameter) {
		// Only one leading "!" is removed and the rest is trimmed, so "! A" gives "A" and "!!A"
		// gives "!A".
		if (parameter == null)
			return null;
		else
			return (parameter.startsWith("!") ? parameter.substring(1).trim()
					: parameter.trim());
	}

	/**
	 * 
	 * @param parameter
	 * @return true if and only if:
	 *         <ul>
	 *         <li>parameter is equals to value or</li>
	 *         <li>parameter is equals to value except the presence (if any) of
	 *         the "!" as first char</li>
	 *         </ul>
	 *         In order to meet the second condition, the getPureParameter() is
	 *         used.
	 */
	public static boolean parameterEquals(String parameter, String value) {
		if (parameter.equals(value))
			return true;

		return getPureParameter(parameter).equals(value);
	}

	/**
	 * Returns a string representing the state of a String object. In the case S
	 * is null, an empty string "" is returned.
	 * 
	 * @param s
	 *            string to be checked
	 * @return a not null string
	 */
	public static String getNotNull(String s) {
		// Whitespace-only input gives "", but non-blank input is returned untrimmed, so " a "
		// stays " a ".
		return (isEmpty(s) ? "" : s);
	}

	/**
	 * Returns a string representing the state of a String object.
	 * 
	 * @param s
	 *            string to be checked
	 * @param def
	 *            string to be used as default string in case of null string
	 * @return a not null string
	 */
	public static String getNotNull(String s, String def) {
		return (isEmpty(s) ? getNotNull(def) : s);
	}

	/**
	 * 
	 * @return a String representation of the object obj
	 */
	public static String getNotNull(Object obj) {
		if (obj instanceof String)
			return (isEmpty((String) obj) ? "" : (String) obj);
		else if (obj != null)
			return obj.toString();
		else
			return "";
	}

	/**
	 * 
	 * @param o
	 * @return a boolean representation of the boolean object
	 */
	public static boolean getBoolean(Object o) {
		// This works on toString(), so Boolean.TRUE and the Integer 1 both count as true.
		return (o == null ? false : isTrue(o.toString()));
	}

	/**
	 * 
	 * @param s
	 *            string representing the integer to be returned
	 * @return the int value represented by the string, 0 if an Exception is
	 *         thrown
	 */
	public static int getInt(String s) {
		try {
			// Surrounding spaces and out-of-range values both give 0, so " 5" and "2147483648"
			// return 0.
			return (s == null ? 0 : Integer.parseInt(s));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * 
	 * @param s
	 *            string representing the long to be returned
	 * @return the long value represented by the string, 0 if an Exception is
	 *         thrown
	 */
	public static long getLong(String s) {
		try {
			// The same holds for long: " 5" and "9223372036854775808" return 0.
			return (s == null ? 0 : Long.parseLong(s));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * 
	 * @param v
	 * @return the long value represented by the object as Long, 0 if the
	 *         objects is null
	 */
	public static long getLong(Long v) {
		return (v == null ? 0 : v.longValue());
	}

	/**
	 * 
	 * @param s1
	 * @param s2
	 * @return the concatenation between the two string parameter, only if they
	 *         are both not empty
	 */
	public static String concatIfNotNull(String s1, String s2) {
		// If either part is empty the result is "", not the other part. For example, ("A", null)
		// returns "".
		if ((!isEmpty(s1)) && (!isEmpty(s2)))
			return s1 + s2;
		else
			return "";
	}

	/**
	 * 
	 * @param status
	 * @return the string Yes if status is true, No otherwise.
	 */
	public static String getYesNo(boolean status) {
		return (status ? "Yes" : "No");
	}

	/**
	 * 
	 * @param d
	 * @return a string representation of the date using the current locale
	 */
	public static String getDateAsString(Date d) {
		// DateFormat instances are not thread-safe, so a fresh formatter per call avoids sharing
		// one. The output follows the JVM default locale at call time.
		return (d == null ? "" : DateFormat.getDateInstance().format(d));
	}

	/**
	 * 
	 * @param t
	 * @return a string representation of the timestamp using the current locale
	 */
	public static String getTimestampAsString(Timestamp t) {
		// DateFormat works to the millisecond, so Timestamp nanoseconds beyond that are not shown.
		return (t == null ? "" : DateFormat.getDateTimeInstance().format(t));
	}

	/**
	 * 
	 * @param s
	 * @return a well formatted string according to the w3c recommendation, so
	 *         any & is correctly replaced by &amp;
	 */
	public static String getWellFormattedString(String s) {
		// The lookahead skips ampersands that already start "&amp;", so "a&b&amp;c" becomes
		// "a&amp;b&amp;c". Other entities are escaped again: "&lt;" becomes "&amp;lt;".
		return s.replaceAll("&(?!amp;)", "&amp;");
	}

	public static String escapeHtml(String s) {
		if (s == null)
			return "";
		// Working one character at a time means an "&amp;" already written is never escaped a
		// second time, as chained replacements could do. A null input gives "".
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * 
	 * This interface allows the developer to put into a collection objects that
	 * are considered "selectable", i.e. objects that contains code and
	 * description to be displayed in a select field.
	 * 
	 */
	public interface Selectable extends Serializable{
		Object getItemCode();

		Object getItemDescription();

		String getItemColor();

		GenericData getItemOther();
	}

	/**
	 * Default implementation of a selectable object 
	 *
	 */
	public class DefaultSelectable implements Selectable, Serializable {

		private Object code = null;
		private Object description = null;
		private String jsColor = null;
		private GenericData other = null;

		public DefaultSelectable(Object code, Object description, String jsColor) {
			this.code = code;
			this.description = description;
			this.jsColor = jsColor;
		}

		public DefaultSelectable(
			Object code,
			Object description,
			String jsColor,
			GenericData other) {
			this(code, description, jsColor);
			this.other = other;
		}


		/**
		 * @see com.portal.util.Form.Selectable#getItemCode()
		 */
		public Object getItemCode() {
			return code;
		}

		/**
		 * @see com.portal.util.Form.Selectable#getItemDescription()
		 */
		public Object getItemDescription() {
			return description;
		}

		/**
		 * @see com.portal.util.Form.Selectable#getItemColor()
		 */
		public String getItemColor() {
			return jsColor;
		}

		/**
		 * @see com.portal.util.Form.Selectable#getItemOther()
		 */
		public GenericData getItemOther() {
			return other;
		}

		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			else
				return ((Selectable) obj).getItemCode().equals(code);
		}
	} // Default Selectable object
	
	public static final Selectable getSelectableInstance(
		Object code,
		Object description,
		String jsColor)
	{
		// The inner class is created through the shared Form instance because it needs an
		// enclosing one.
		return (getFormInstance().new DefaultSelectable(code, description, jsColor));
	};

	public static final Selectable getSelectableInstance(
		Object code,
		Object description,
		String jsColor,
		GenericData other)
	{
		return (getFormInstance().new DefaultSelectable(
			code,
			description,
			jsColor,
			other));
	};

	/**
	 * Select form field object.
	 * The select can be selected VIA a group of objects which can be strings, 
	 * arrays (where positions 0,1 (and 2) are code, description (and color), 
	 * objects that implement Selectable interface.
	 * In case these cases are not valid, reflection can be used
	 * 
	 *
	 */
	public class Select {
		private String fieldName = null;
		/**
		 * This JavaScript expression is the prefix of every generated form reference.
		 */
		private String formName = "document.forms[0]";
		private String formActionField = null;
		private String formNextFocus = null;
		private List items = null;
		private Set maps = null;
		private int size = 0;
		private boolean doSubmit = false;
		private boolean isEnabled = true;
		private String customNullValue = null;
		private String onChangeCommand = null;
		private String onFocusCommand = null;
		private String onKeyDownCommand = null;
		private String selectedItemCode = null;
		/**
		 * This stays "N/A" until a render sets it or a matching option is found during toString.
		 */
		private String selectedItemDescription = "N/A";
		private GenericData selectedItemOther = null;
		private String[] codeMethodName = null;
		private String[] descMethodName = null;
		private boolean useReflection = false;
		private boolean isArray = false;
		private boolean isSelectable = false;
		private boolean addEmptyItem = true;
		private String emptyDesc = "";
		private boolean isHidden = false;
		private boolean isReadOnly=false;
		private boolean autoSelect = false; // automatically select first item if only 1
		private boolean multiSelect = false; 
		private boolean readAsEndian = false;
		private boolean htmlEncodedCode = false;
		private String style = "font-family: Arial;font-size: xx-small;z-index: 1";
		private String styleClass = null;

		/**
		 * Generic Select Object. It may contain alternate constructors just
		 * as reminder to users.
		 * @param name Select component name
		 * @param items Objects to put inside select component
		 * @param doSubmit flag indicating if onchange must submit form or not
		 */
		public Select(
			String name,
			Object[][] items,
			boolean doSubmit)
		{
			this(
				name,
				new ArrayList(Arrays.asList(items)),
				doSubmit);
		}

		/**
		 * Generic Select Object. It may contain alternate constructors just
		 * as reminder to users.
		 * @param name Select component name
		 * @param items Objects to put inside select component
		 * @param doSubmit flag indicating if onchange must submit form or not
		 */
		public Select(String name, List items,boolean doSubmit) {
			fieldName = (name==null?"Unknown":name);
			this.items = items;
			this.doSubmit = doSubmit;
			// The item kind is decided from the first element alone, so every element must be of
			// that kind. An empty or null list leaves both flags false.
			if (items!=null && items.size()>0){
				isSelectable = (items.get(0) instanceof Selectable);
				isArray = (items.get(0) instanceof Object[]);
			}
		}

		/**
		 * Generic Select Object. It may contain alternate constructors just
		 * as reminder to users.
		 * @param name Select component name
		 * @param items Objects to put inside select component
		 * @param codeMethod
		 * @param descMethod
		 * @param doSubmit flag indicating if onchange must submit form or not
		 */
		public Select(
			String name,
			Object[] items,
			String[] codeMethod,
			String[] descMethod,
			boolean doSubmit)
		{
			this(
				name,
				new ArrayList(Arrays.asList(items)),
				doSubmit);
			// Reflection is switched on after the delegated constructor has classified the items.
			// Selectable or array items are still read as such, because those checks come first in
			// the loops.
			codeMethodName = codeMethod;
			descMethodName = descMethod;
			useReflection = true;
		};

		/**
		 * Generic Select Object. It may contain alternate constructors just
		 * as reminder to users.
		 * @param name Select component name
		 * @param items Objects to put inside select component
		 * @param doSubmit flag indicating if onchange must submit form or not
		 */
		public Select(
			String name,
			Object[] items, 
			boolean doSubmit)
		{
			this(
				name,
				new ArrayList(Arrays.asList(items)),
				doSubmit);
		};
		
		/**
		 * Generic Select Object. It may contain alternate constructors just
		 * as reminder to users.
		 * @param name Select component name
		 * @param maps Map entries to put inside select component
		 * @param doSubmit flag indicating if onchange must submit form or not
		 */
		public Select(
			String name,
			Set maps,
			boolean doSubmit)
		{
			fieldName = (name==null?"Unknown":name);
			this.maps = maps;
			this.doSubmit = doSubmit;
		};	

		
		/**
		 * Set the display style of the auto-generated select
		 *
		 * @param style
		 */
		public final void setStyle(String style) {
			this.style = style;
		}

		public String getStyle() {
			return style != null ? style : "";
		}

		/**
		 * Set the CSS style class of the auto-generated select
		 *
		 * @param styleClass
		 */
		public final void setStyleClass(String styleClass) {
			this.styleClass = styleClass;
		}

		public String getStyleClass() {
			return styleClass != null ? styleClass : "";
		}

		/**
		 * Set the form containing the auto-generated select
		 * @param form the form name in JS
		 */
		public final void setForm(String form) {
			formName = form;
		}

		/**
		 * Sets if the select is a multi-selection one
		 * @param selection
		 */
		public final void setMultiSelection(boolean selection){
			multiSelect = selection;
		}
		
		/**
		 * Set the size of the auto-generated select
		 * @param size
		 */
		public final void setSize(int size) {
			this.size = size;
		}

		/**
		 * Return the number of items available in the list. Attention to the {@link #addEmptyItem}
		 * flag
		 * @return
		 */
		public final int getItemCount() {
			// This counts list entries, not options. The empty item is not included, and in endian
			// mode 3 options count as 6.
			return (items != null ? items.size() : (maps != null ? maps.size() : 0));
		}

		/**
		 * Set whether the onChange JS action submits the form
		 * @param hasSubmit
		 */
		public final void setSubmit(boolean hasSubmit) {
			doSubmit = hasSubmit;
		}

		/**
		 * Set the onChange JS action of the auto-generated select
		 * @param onChangeCommand
		 */
		public final void setOnChange(String onChangeCommand) {
			if (onChangeCommand == null)
				return;
			this.onChangeCommand = onChangeCommand.trim();
		}

		/**
		 * Set the onFocus JS action of the auto-generated select
		 * @param onFocusCommand
		 */
		public final void setOnFocus(String onFocusCommand) {
			if (onFocusCommand == null)
				return;
			this.onFocusCommand = onFocusCommand.trim();
		}

		/**
		 * Set the onKeyDown JS action of the auto-generated select
		 * @param onKeyDownCommand
		 */
		public void setOnKeyDown(String onKeyDownCommand) {
			if (onKeyDownCommand == null)
				return;
			this.onKeyDownCommand = onKeyDownCommand.trim();
		}

		/**
		 * Internal management of the action to take on form
		 * @param actionField
		 */
		public final void setActionField(String actionField) {
			formActionField = actionField;
		}

		/**
		 * Internal management of the field to be focused
		 * @param nextFocus
		 */
		public final void setNextFocus(String nextFocus) {
			formNextFocus = nextFocus;
		}

		/**
		 * Set the enabling of the field
		 * @param condition
		 */
		public final void setEnabled(boolean condition) {
			isEnabled = condition;
		}

		/**
		 * Returns the enabling status of the field
		 * @return
		 */
		public boolean isEnabled() {
			return isEnabled;
		}

		/**
		 * Sets the item to be automatically selected. 
		 * If the item is empty, the autoSelect flag is set to true and the list
		 * holds a single item, that item will be selected.
		 * The autoSelect flag is false by default.
		 * @param itemCode
		 */
		public final void setSelected(String itemCode) {
			// In endian mode one option takes two list entries, so a single option means a list
			// size of 2. Otherwise an empty code, or one equal to the custom null value, clears
			// the selection, and any other code is stored trimmed, so " A " becomes "A".
			if (isEmpty(itemCode) && autoSelect && items!=null && 
					items.size()==(readAsEndian?2:1))
				// Auto-select largely used in combo box
				set1stAsSelected();
			else
				selectedItemCode = (Form.isEmpty(itemCode, customNullValue) ? null : itemCode.trim());
		}

		/**
		 * Sets the first item in the list as selected. 
		 *
		 */
		public final void set1stAsSelected(){
			if (items!=null){
				Object code = null;
				Object[] arrayItem = null;
				if (isSelectable){
					Selectable selectableItem = (Selectable) items.get(0);
					code = (selectableItem.getItemCode() instanceof String
						? ((String) selectableItem.getItemCode()).trim()
						: selectableItem.getItemCode());
				} else if (isArray ) {
					arrayItem = (Object[]) items.get(0);
					// String codes are trimmed as they are when rendering, so the stored code
					// matches an option value.
					code = (arrayItem[0] instanceof String
						? ((String) arrayItem[0]).trim()
						: arrayItem[0]);
				} else
					code = items.get(0);
				
				selectedItemCode = code.toString();
			}
		}
		
		/**
		 * Returns the currently selected item
		 * @return
		 */
		public final String getSelected() {
			// The "!" marker is stripped here. The code stored with the marker is what toString
			// writes into the hidden field.
			return (hasFixedSelection() ? selectedItemCode.substring(1) : selectedItemCode);
		}

		/**
		 * Get the "fixed" status of the currently selected field code
		 * according to the presence of "!" as first char. 
		 * @return fixed status
		 */
		public final boolean hasFixedSelection() {
			if (selectedItemCode == null)
				return false;
			return selectedItemCode.startsWith("!");
		}

		/**
		 * Add the "!" as first char to the selected field code (if it is not yet present)
		 * making the field "fixed" according to is value 
		 * @param b set/reset the fixed status of the currently selected field code 
		 */
		public void setFixedSelection(boolean b) {
			// This only adds the marker. Passing false leaves the code as it is.
			if (b && selectedItemCode != null && !hasFixedSelection())
				selectedItemCode = "!" + selectedItemCode;
		}
		
		/**
		 * Returns the description of the currently selected item
		 * @return
		 */
		public final String getSelectedDescription() {
			return selectedItemDescription;
		}
		
		/**
		 * Returns the other data of the currently selected item
		 * @return
		 */
		public final GenericData getSelectedOther() {
			return selectedItemOther;
		}

		// Looks up the getter methods by name; names starting with "!" are literal values and get no method
		private Method[] getGetterMethodsByNames(Class c, String[] names)
			throws NoSuchMethodException {
			// Slots for names starting with "!" stay null, so callers must test the name before
			// invoking m[i]. The null parameter-type array means only no-argument getters are
			// found.
			Method[] m = new Method[names.length];
			for (int i = 0; i < names.length; i++)
			// If the method is used (no leading NOT ("!")
				if (!names[i].startsWith("!"))
					m[i] = c.getMethod(names[i], (Class[]) null);

			return m;
		}

		/**
		 * Returns the description of the first item which has a code that is
		 * equal to the passed itemCode searching into the collection
		 * attribute Note: first match found wins the race.
		 * 
		 * @param itemCode
		 * @return the description or [ERROR] message in case of Error, [UNKNOWN]
		 * if the item code is not found.
		 */
		public final String getDescriptionByCode(Object itemCode) {
			Object item = null;
			Object code = null;
			Object[] arrayItem = null;
			Selectable selectableItem = null;
			Method[] codeMethod = null;
			Method[] descMethod = null;

			if (items != null) {
				if (items.size() > 0 && useReflection) {
					Class otherClass = items.get(0).getClass();
					try {
						codeMethod = getGetterMethodsByNames(otherClass, codeMethodName);
						descMethod = getGetterMethodsByNames(otherClass, descMethodName);
					} catch (Exception ex) {
						// Any failure to find a getter gives "[ERROR]" before any item is
						// compared.
						return "[ERROR]";
					}
				}

				for (int i = 0, n = items.size(); i < n; i++) {
					if (isSelectable) {
						selectableItem = (Selectable) items.get(i);
						code =
							(
								selectableItem.getItemCode()
									instanceof String
									? ((String) selectableItem.getItemCode()).trim()
									: selectableItem.getItemCode());
						// Matching uses equals on the trimmed code, so the types must agree. For
						// example, an Integer 5 does not match the String "5".
						if (code.equals(itemCode))
							return (
								selectableItem.getItemDescription()
									instanceof String
									? ((String) selectableItem.getItemDescription()).trim()
									: selectableItem.getItemDescription().toString());
					} else if (isArray) {
						// Array item: code, description
						arrayItem = (Object[]) items.get(i);
						code =
							(arrayItem[0] instanceof String
								? ((String) arrayItem[0]).trim()
								: arrayItem[0]);
						if (code.equals(itemCode))
							return (
								arrayItem[1] instanceof String
									? ((String) arrayItem[1]).trim()
									: arrayItem[1].toString());
					} else if (useReflection){ // Generic code-description data
						item = items.get(i);
						try {
							StringBuffer buffer = new StringBuffer();
							for (int im = 0; im < codeMethodName.length; im++)
								if (codeMethodName[im]
									.startsWith("!"))
									buffer.append(codeMethodName[im].substring(1));
								else
									buffer.append(codeMethod[im].invoke(item, (Object[]) null));

							// The code is the getter results and literals joined with no
							// separator. For example, names {"getA", "!-", "getB"} give "X-Y" when
							// getA returns "X" and getB returns "Y".
							code = buffer.toString();

							if (code.equals(itemCode)) {
								buffer = new StringBuffer();
								for (int im = 0; im < descMethodName.length; im++)
									if (descMethodName[im]
										.startsWith("!"))
										buffer.append(descMethodName[im].substring(1));
									else {
										buffer.append(descMethod[im].invoke(item, (Object[]) null));
										buffer.append(" ");
									}
								return buffer.toString();
							}
						} catch (Exception ex) {
							return "[ERROR]";
						}
					} else // Generic code data
						try {
							item = items.get(i);
							code = (item instanceof String ? ((String) item).trim() : item);
							if (code.equals(itemCode)) {
								if (readAsEndian){
									// The same endian rule applies to lookup: the entry after a
									// matching code is its description.
									item = items.get(++i);
									return (item instanceof String ? ((String) item).trim() : item.toString());
								}
								else
									return code.toString();
							} else if (readAsEndian)
								i++;
						} catch (Exception ex) {
							return "[ERROR]";
						}

					Thread.yield();
				} // For each item
			} else if (maps!=null){
				// The set holds Map.Entry objects, such as those from Map.entrySet(). Keys are
				// compared with equals, in the set's iteration order.
				Map.Entry entry = null;
				int i=0;
				for (Iterator iter = maps.iterator(); iter.hasNext(); i++){
					try {
						entry = (Map.Entry) iter.next();
						code = entry.getKey();
						if (code.equals(itemCode))
							return entry.getValue().toString();
					} catch (Exception ex) {
						return "[ERROR]";
					}
					Thread.yield();
				}
			}
			return "[UNKNOWN]";
		}

	
		/**
		 * Returns the HTML string representation of the select field.
		 * 
		 * @see java.lang.Object#toString()
		 */
		public final String toString() {
			StringBuffer sb = new StringBuffer();
			Object item = null;
			Object code = null;
			Object description = null;
			Object other = null;
			Object[] arrayItem = null;
			Selectable selectableItem = null;
			Method[] codeMethod = null;
			Method[] descMethod = null;
			String selected = getSelected();
			String desc = null;

			if (
				(selected != null && hasFixedSelection()) // force hidden
					|| isHidden    // If the select object must be hidden
					|| isReadOnly) // If the select object must be read only
			{
				sb.append("<input type=\"hidden\" name=\"");
				sb.append(fieldName);
				sb.append("\" value=\"");
				if (htmlEncodedCode)
					try {
						// The hidden value keeps the raw code, including any leading "!", while
						// the label below is looked up with the "!" removed. UTF-8 is a charset
						// every Java platform must support, so the empty catch is not expected to
						// run.
						sb.append(selectedItemCode != null ? URLEncoder.encode(selectedItemCode,"UTF-8") : "");
					} catch (Exception ex) {}
				else
					sb.append(selectedItemCode != null ? escapeHtml(selectedItemCode) : "");
				sb.append("\"/>");

				// The bold label is written for fixed or read-only selects. A select that is only
				// hidden gets the hidden input alone.
				if (!isHidden || isReadOnly) { 
					desc = getDescriptionByCode(Form.getPureParameter(selectedItemCode));
					sb.append("<b>");
					if (selectedItemCode!=null)
						sb.append(escapeHtml(desc));
					sb.append("</b>");
				}
				return sb.toString();
			}

			// Header of the select component
			sb.append("<select name=\"");
			sb.append(fieldName);
			sb.append("\" id=\"");
			sb.append(fieldName);			
			if (!isEmpty(styleClass)){
				sb.append("\" class=\"");
				sb.append(styleClass);
			}
			if (!isEmpty(style)){
				sb.append("\" style=\"");
				sb.append(style);
			}
			if (size > 0) {
				// This switches the empty item off on the object itself, so it stays off in later
				// renders even if the size is set back to 0.
				addEmptyItem = false; // invalid if size is in display mode
				sb.append("\" size=\"");
				sb.append(size);
			}
			// Each optional attribute above starts with the closing quote of the one before it, so
			// this single quote closes whichever attribute was appended last. A new attribute must
			// follow the same pattern.
			sb.append("\"");
			if (
				doSubmit
					|| !isEmpty(onChangeCommand)
					|| !isEmpty(formActionField)
					|| !isEmpty(formNextFocus)) {
				// This writes this select's name into the form's action field and the target name
				// into a field called nextFocus, which the form must contain.
				sb.append(" onchange=\"");
				if (!isEmpty(formActionField)) {
					sb.append(
						formName
							+ "."
							+ formActionField
							+ ".value='"
							+ fieldName
							+ "';");
				}
				if (!isEmpty(formNextFocus)) {
					sb.append(
						formName
							+ ".nextFocus.value='"
							+ formNextFocus
							+ "';");
				}
				if (!isEmpty(onChangeCommand)) {
					sb.append(
						onChangeCommand.endsWith(";")
							? onChangeCommand
							: onChangeCommand + ";");
				}
				// The submit goes last so that the action field, the next-focus value and the
				// custom command have all run before the form is sent.
				if (doSubmit) {
					sb.append(formName);
					sb.append(".submit();");
				}
				sb.append("\"");
			}
			if (!isEmpty(onFocusCommand)) {
				sb.append(" onfocus=\"");
				// Handler texts go into double-quoted attributes unchanged, so they must not
				// contain a double quote.
				sb.append(onFocusCommand);
				sb.append("\"");
			}
			if (!isEmpty(onKeyDownCommand)) {
				sb.append(" onkeydown=\"");
				sb.append(onKeyDownCommand);
				sb.append("\"");
			}
			if (!isEnabled) {
				sb.append(" disabled=\"disabled\"");
			}
			if (multiSelect) {
				sb.append(" multiple=\"multiple\"");
			}
			sb.append(">");

			// Loop on all items which fill the select field
			if (items != null) { // ************* List content
				if (items.size() > 0 && useReflection) {
					try {
						// Get execution mode: we suppose all items belongs to same class
						Class otherClass = items.get(0).getClass();
						// Get code method
						codeMethod = getGetterMethodsByNames(otherClass, codeMethodName);
						// Get description method
						descMethod = getGetterMethodsByNames(otherClass, descMethodName);
					} catch (NoSuchMethodException ex) {
						// On a reflection failure only this single option is returned, and the
						// select header built so far is dropped.
						return "<option value=\"\" selected=\"selected\">! Reflection ERROR: No such method</option>";
					} catch (Exception ex) {
						return "<option value=\"\" selected=\"selected\">! Reflection ERROR: " + ex.toString() + "</option>";
					}
				}

				// The empty option goes first, and only for a drop-down (size 0) with the flag on.
				if (size == 0 && addEmptyItem) {
					sb.append("<option value=\"\">"+emptyDesc+"</option>");
				}

				for (int i = 0; i < items.size(); i++) {
					// The branches are tried in this order, so Selectable and array items ignore
					// the reflection settings.
					if (isSelectable) {
						// Access object implementing Selectable interface
						selectableItem = (Selectable) items.get(i);
						code = (selectableItem.getItemCode() instanceof String
							? ((String) selectableItem.getItemCode()).trim()
							: selectableItem.getItemCode()
						);
						description = (selectableItem.getItemDescription() instanceof String
							? ((String) selectableItem.getItemDescription()).trim()
							: selectableItem.getItemDescription()
						);
						other = selectableItem.getItemOther();
					} else if (isArray) {
						// Array item: code, description (and color)
						arrayItem = (Object[]) items.get(i);
						code = (arrayItem[0] instanceof String ? ((String) arrayItem[0]).trim() : arrayItem[0]);
						description = (arrayItem[1] instanceof String ? ((String) arrayItem[1]).trim() : arrayItem[1]);
					} else if (useReflection) {
						// Generic code-description data using Reflection
						// Access generic items (using Reflection)
						item = items.get(i);
						try {
							// Generate code by combining getter methods according passed parameters
							// name.startsWith("!") is for plain HardCoding
							// name must NOT include parameters
							StringBuffer buffer = new StringBuffer();
							for (int im = 0; im < codeMethodName.length; im++)
								if (codeMethodName[im].startsWith("!"))
									// remove "!" from hard-coded value
									buffer.append(codeMethodName[im].substring(1));
								else
									// Execute method and get returned value
									buffer.append(codeMethod[im].invoke(item, (Object[]) null));

							code = buffer.toString();

							buffer = new StringBuffer();
							for (int im = 0; im < descMethodName.length; im++)
								if (descMethodName[im].startsWith("!"))
									// remove "!" from hard-coded value
									buffer.append(descMethodName[im].substring(1));
								else {
									// Execute method and get returned value
									buffer.append(descMethod[im].invoke(item, (Object[]) null));
									// A space follows each getter value but not literal text. For
									// example, names {"getName", "!(", "getId", "!)"} give "Box (7
									// )" for name "Box" and id 7.
									buffer.append(" ");
								}
							description = buffer.toString();
						} catch (IllegalAccessException ex) {
							return "<option value=\"\" selected=\"selected\">! Reflection ERROR: Illegal access</option>";
						} catch (InvocationTargetException ex) {
							return "<option value=\"\" selected=\"selected\">! Reflection ERROR: Invocation target</option>";
						} catch (Exception ex) {
							return "<option value=\"\" selected=\"selected\">! Reflection ERROR: " + ex.toString() + "</option>";
						}
					} else {
						// Generic code data
						// Access generic items 
						try {
							item = items.get(i);
							code = (item instanceof String ? ((String) item).trim() : item);
							// Endian mode reads the list as alternating code and description
							// entries and advances i past the description. Each option therefore
							// uses two entries: ["A", "Alpha", "B", "Beta"] gives two options.
							if (readAsEndian){
								description = (item = items.get(++i)) instanceof String ? ((String) item).trim() : item;
							} else
								description = code;
						} catch (Exception ex) {
							return "<option value=\"\" selected=\"selected\">! Generic Data ERROR: " + ex.toString() + "</option>";
						}
					}

					// PRINT ONLY if valid code and/or description
					if (code != null && !isEmpty(code.toString(), customNullValue)) {
						sb.append("<option value=\"");
						try {
							sb.append(htmlEncodedCode ? URLEncoder.encode(String.valueOf(code),"UTF-8") : escapeHtml(String.valueOf(code)));
						} catch (Exception ex) {}
						sb.append("\"");
						// A three-element array carries the color in position 2, which must be a
						// String.
						if (isSelectable && selectableItem.getItemColor() != null)
							sb.append(" style=\"color: " + selectableItem.getItemColor() + "\"");
						else if (isArray && arrayItem.length == 3)
							sb.append(" style=\"color: " + (String) arrayItem[2] + "\"");

						// Rendering changes the selection. With no selection and no empty item,
						// the first printed option is marked selected and its code and description
						// are stored, so getSelected() returns it afterwards.
						if (selected == null && i == 0 && !addEmptyItem) {
							// On empty selection, first item is always the one
							selectedItemCode = code.toString();
							selectedItemDescription = description.toString();
							sb.append(" selected=\"selected\">");
						} else if (selected != null && code.toString().equals(selected)) {
							selectedItemDescription = description.toString();
							// Other data is taken only for a matched Selectable item. The
							// first-item selection above leaves it unchanged.
							if (other!=null)
								selectedItemOther = (GenericData) other;
							sb.append(" selected=\"selected\">");
						} else {
							sb.append(">");
						}

						if (description != null) {
							desc = description.toString();
							sb.append(escapeHtml(desc));
						}

						sb.append("</option>");
					}

					Thread.yield();
				}
			} else if (maps!=null){ // ************* Map content (force valid Map objects)
				Map.Entry entry = null;
				int i=0;
				// The map form writes its empty option with no description text.
				if (size == 0 && addEmptyItem) {
					sb.append("<option value=\"\"></option>");
				}

				for (Iterator iter = maps.iterator(); iter.hasNext(); i++) {
					try {
						entry =(Map.Entry) iter.next();
						code = entry.getKey();
						description = entry.getValue();
					} catch (Exception ex) {
						return "<option value=\"\" selected=\"selected\">! Generic Data ERROR: " + ex.toString() + "</option>";
					}

					// PRINT ONLY if valid code and/or description
					if (!isEmpty(code.toString(), customNullValue)) {
						sb.append("<option value=\"");
						try {
							sb.append(htmlEncodedCode ? URLEncoder.encode(String.valueOf(code),"UTF-8") : escapeHtml(String.valueOf(code)));
						} catch (Exception ex) {}
						sb.append("\"");
						// This applies the same first-item and matched-code selection rules as the
						// list form.
						if (selected == null && i == 0 && !addEmptyItem) {
							// On empty selection, first item is always the one
							selectedItemCode = code.toString();
							selectedItemDescription = description.toString();
							sb.append(" selected=\"selected\">");
						} else if (selected != null && code.toString().equals(selected)) {
							selectedItemDescription = description.toString();
							sb.append(" selected=\"selected\">");
						} else {
							sb.append(">");
						}

						desc = description.toString();
						sb.append(escapeHtml(desc));

						sb.append("</option>");
					}

					Thread.yield();
				}

			} else
				sb.append("<option value=\"\" selected=\"selected\">- empty -</option>");

			sb.append("</select>");
			return sb.toString();
		}

		/**
		 * Sets the flag to read the generic data object as "endian"
		 * @param endian
		 */
		public final void setReadAsEndian(boolean endian) {
			readAsEndian = endian;
		}

		/**
		 * Set the method to be used to take the code out of the blob data. If
		 * the method name starts with "!", the rest of the name is used as
		 * literal text.
		 * 
		 * @param m
		 */
		public final void setCodeMethodName(String m) {
			codeMethodName = new String[] { m };
		}

		/**
		 * Set the methods to be used to take the code out of the blob data. If
		 * a method name starts with "!", the rest of the name is used as
		 * literal text.
		 * 
		 * @param m
		 */
		public final void setCodeMethodName(String[] m) {
			codeMethodName = m;
		}

		/**
		 * Set the method to be used to take the description out of the blob
		 * data. If the method name starts with "!", the rest of the name is
		 * used as literal text. 
		 * @param m
		 */
		public final void setDescMethodName(String m) {
			descMethodName = new String[] { m };
		}

		/**
		 * Set the methods to be used to take the description out of the blob
		 * data. If a method name starts with "!", the rest of the name is
		 * used as literal text. 
		 * @param m
		 */
		public final void setDescMethodName(String[] m) {
			descMethodName = m;
		}

		/**
		 * Add or not an empty item in the list (disabled if size != 0)
		 * @param b true/false
		 */
		public final void addEmptyItem(boolean b) {
			addEmptyItem = b;
			// This also clears any text set by addEmptyItem(String).
			emptyDesc="";
		}
		
		/**
		 * Add an empty item to the list, as the only description of this empty 
		 * element. Disabled if size != 0. 
		 * @param emptyDesc
		 */
		public final void addEmptyItem(String emptyDesc) {
			addEmptyItem = true;
			this.emptyDesc = emptyDesc;
		}

		/**
		 * Get the string defining a custom null value. If this value is equals to
		 * the code value, the item is not taken into the auto-generation able
		 * @return String
		 */
		public final String getCustomNullValue() {
			return customNullValue;
		}

		/**
		 * Set the string defining a custom null value. If this value is equals to
		 * the code value, the item is not taken into the auto-generation able
		 *
		 * @param string
		 */
		public final void setCustomNullValue(String string) {
			customNullValue = string;
		}

		/**
		 * Get the flag indicating if the select field in the form must be hidden
		 * @return flag
		 */
		public boolean isHidden() {
			return isHidden;
		}

		/**
		 * Set the flag indicating if the select field in the form must be hidden
		 * @param b
		 */
		public void setHidden(boolean b) {
			isHidden = b;
		}

		/**
		 * Get the flag indicating if the select field in the form must be read only
		 * @return flag
		 */
		public boolean isReadOnly() {
			return isReadOnly;
		}

		/**
		 * Set the flag indicating if the select field in the form must be read only
		 * @param b
		 */
		public void setReadOnly(boolean b) {
			isReadOnly = b;
		}

		public String getFieldName() {
			return fieldName;
		}

		/**
		 * Get the autoSelect flag (which is false by default)
		 * @return autoSelect
		 */
		public boolean isAutoSelect() {
			return autoSelect;
		}

		/**
		 * Sets the autoSelect flag (which is false by default)
		 * @param b
		 */
		public void setAutoSelect(boolean b) {
			// While reflection is on, the flag is left unchanged, because set1stAsSelected has no
			// branch for reflected items.
			if (!useReflection)
				autoSelect = b;
		}

		/**
		 * Get the current form name
		 * @return the form name in JS
		 */
		public String getFormName() {
			return formName;
		}

		/**
		 * Set component::formName 
		 * @param string is the form name
		 */
		public void setFormName(String string) {
			formName = string;
		}

		/**
		 * Enables reading code and description of the items through the
		 * getter methods set by name
		 * @param b
		 */
		public void setUseReflection(boolean b) {
			useReflection = b;
		}
		
		/**
		 * Get the attribute htmlEncodeCode. If true, the code of a field will be URLEncoded
		 * @return
		 */
		public boolean isHtmlEncoded(){
			return htmlEncodedCode;
		}
		
		/**
		 * Set the component::htmlEncodeCode to true so the code of a field 
		 * will be URLEncoded. False by default.
		 * @param htmlEncoded
		 */
		public void setHtmlEncodedCode(boolean htmlEncoded) {
			this.htmlEncodedCode = htmlEncoded;
		}
		
	}

	/**
	 * Simple form field object.
	 *  
	 *
	 */
	public class Input {
		private String type = "text";
		private String fieldName = null;
		private String formName = "document.forms[0]";
		private String formActionField = null;
		private String formNextFocus = null;
		private String value = null;
		private int size = 0;
		private int maxLength = 0;
		private boolean isEnabled = true;
		private boolean isHidden = false;
		private boolean isReadOnly=false;
		private boolean isChecked = false;
		private String onChangeCommand = null;
		private String onFocusCommand = null;
		private String onKeyPressCommand = null;
		private String onKeyDownCommand = null;
		private String style = "font-family: Arial;font-size: xx-small;";
		private String styleClass = null;

		/**
		 * Hidden text field constructor. 
		 * Maximum text length is unlimited 
		 * @param name Field name
		 * @param value Default field value
		 */
		public Input(String name, Object value) {
			// This two-argument form produces a hidden field, not a visible one.
			this(name, "text", value, 0, 0, true);
		}

		/**
		 * Additional constructor
		 * @param name Field name
		 * @param type either checkbox or text
		 * @param value Default field value
		 */
		public Input(String name, String type, Object value) {
			this(name, type, value, 0, 0, false);
			// A checkbox starts checked when its value reads as true to isTrue, for example "Y" or
			// "1".
			if (type.equals("checkbox") && getValue()!=null)
					isChecked = Form.isTrue(getValue());
		}

		/**
		 * Additional constructor
		 * Maximum text length is unlimited 
		 * @param name Field name
		 * @param value Default field value
		 * @param size Size of the field
		 */
		public Input(String name, Object value, short size) {
			// The size is a short so that a call with an int literal, like Input("f", "x", 10),
			// picks the (name, type, value) constructor through boxing. Reaching this one needs a
			// cast such as (short) 10.
			this(name, "text", value, size, 0, false);
		}

		/**
		 * Additional constructor
		 * Maximum text length is unlimited 
		 * @param name Field name
		 * @param value Default field value
		 * @param size Size of the field
		 * @param hidden  
		 */
		public Input(String name, Object value, int size, boolean hidden) {
			this(name, "text", value, size, 0, hidden);
		}

		/**
		 * This is the basis constructor (super constructor). All the other
		 * constructors are actually equivalent or specialization of this one.
		 * A hidden or read only field is produced as a hidden field
		 * containing the value.
		 * 
		 * @param name
		 * @param type either checkbox or text
		 * @param value
		 * @param size
		 * @param maxLength
		 * @param hidden
		 */
		public Input(
			String name,
			String type,
			Object value,
			int size,
			int maxLength,
			boolean hidden)
		{
			fieldName = (name==null?"Unknown":name);
			this.type = type;
			// A null value stays null and renders as "". Anything else is stored through
			// String.valueOf, so Integer 5 becomes "5".
			if (value != null)
				this.value = String.valueOf(value);
			this.size = size;
			this.maxLength = maxLength;
			this.isHidden = hidden;
		}

		/**
		 * Set the display style of the auto-generated input field
		 *
		 * @param style
		 */
		public void setStyle(String style) {
			this.style = style;
		}

		public String getStyle() {
			return style != null ? style : "";
		}

		/**
		 * Set the CSS style class of the auto-generated input field
		 *
		 * @param styleClass
		 */
		public final void setStyleClass(String styleClass) {
			this.styleClass = styleClass;
		}

		public String getStyleClass() {
			return styleClass != null ? styleClass : "";
		}

		/**
		 * Set the form containing the auto-generated field
		 * @param form
		 */
		public void setForm(String form) {
			formName = form;
		}

		/**
		 * Set the size of the auto-generated field
		 *
		 * @param size
		 */
		public void setSize(int size) {
			this.size = size;
		}

		/**
		 * Set the number of the maximum characters of the auto-generated field
		 *
		 * @param max
		 */
		public void setMaxLength(int max) {
			maxLength = max;
		}

		/**
		 * Set the onChange JS action of the auto-generated field
		 *
		 * @param onChangeCommand
		 */
		public void setOnChange(String onChangeCommand) {
			if (onChangeCommand == null)
				return;
			this.onChangeCommand = onChangeCommand.trim();
		}

		/**
		 * Set the onFocus JS action of the auto-generated field
		 *
		 * @param onFocusCommand
		 */
		public void setOnFocus(String onFocusCommand) {
			if (onFocusCommand == null)
				return;
			this.onFocusCommand = onFocusCommand.trim();
		}

		/**
		 * Set the onKeyDown JS action of the auto-generated field
		 *
		 * @param onKeyDownCommand
		 */
		public void setOnKeyDown(String onKeyDownCommand) {
			if (onKeyDownCommand == null)
				return;
			this.onKeyDownCommand = onKeyDownCommand.trim();
		}

		/**
		 * Set the onKeyPress JS action of the auto-generated field
		 *
		 * @param onKeyPressCommand
		 */
		public void setOnKeyPress(String onKeyPressCommand) {
			if (onKeyPressCommand == null)
				return;
			this.onKeyPressCommand = onKeyPressCommand.trim();
		}

		/**
		 * Internal management of the action to take on form
		 *
		 * @param actionField
		 */
		public void setActionField(String actionField) {
			formActionField = actionField;
		}

		/**
		 * Internal management of the field to be focused
		 *
		 * @param nextFocus
		 */
		public final void setNextFocus(String nextFocus) {
			formNextFocus = nextFocus;
		}

		/**
		 * Set the enabling of the field
		 *
		 * @param condition
		 */
		public void setEnabled(boolean condition) {
			isEnabled = condition;
		}

		/**
		 * Returns the enabling status of the field
		 *
		 * @return
		 */
		public boolean isEnabled() {
			return isEnabled;
		}

		/**
		 * Set the visibility of the field
		 *
		 * @param condition
		 */
		public void setHidden(boolean condition) {
			this.isHidden = condition;
		}

		/**
		 * Get the visibility of the field
		 *
		 * @return
		 */
		public boolean isHidden() {
			return isHidden;
		}

		/**
		 * Set the value of the field 
		 * @param value
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Get the value of the field 
		 * @return <br> the value of the input field
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Returns true if the field is read only. 
		 * @return true if the field has been set read only, false otherwise
		 */
		public boolean isReadOnly() {
			return isReadOnly;
		}

		/**
		 * Sets whether the field is read only.
		 * @param b true to make the field read only
		 */
		public void setReadOnly(boolean b) {
			this.isReadOnly = b;
		}

		/**
		 * Returns true if the field is checked. 
		 * @return true if the field has been checked
		 */
		public boolean isChecked() {
			return isChecked;
		}

		/**
		 * Sets whether the field is checked 
		 * @param b true to check the field
		 */
		public void setChecked(boolean b) {
			this.isChecked = b;
		}
		
		/**
		 * Return the field converted into a string, considering the original 
		 * configuration and implementations. 
		 * @see java.lang.Object#toString()
		 */
		public final String toString() {
			StringBuffer sb = new StringBuffer();

			if (isHidden || isReadOnly) {
				sb.append("<input type=\"hidden\" name=\"");
				sb.append(fieldName);
				sb.append("\" value=\"");
				// In the hidden form a checked checkbox posts "on", and an unchecked one posts its
				// stored value.
				if (type.equals("checkbox") && isChecked())
					sb.append("on");
				else
					sb.append(value != null ? escapeHtml(value) : "");
				sb.append("\"/>");

				if (!isHidden || isReadOnly) { 
					sb.append("<b>");
					sb.append(value != null ? escapeHtml(value) : "");
					sb.append("</b>");
				}
			} else {
				sb.append("<input type=\"" + type + "\" name=\"");
				sb.append(fieldName);
				sb.append("\" value=\"");
				// A visible checkbox always posts "on". Its state comes from the checked
				// attribute, not from the value.
				if (type.equals("checkbox"))
					sb.append("on");
				else
					sb.append(value != null ? escapeHtml(value) : "");
				if (!isEmpty(styleClass)){
					sb.append("\" class=\"");
					sb.append(styleClass);
				}
				if (!isEmpty(style)){
					sb.append("\" style=\"");
					sb.append(style);
				}
				sb.append("\"");
				if (type.equals("text")){
					// Text fields always get a size attribute, size="0" included. The maxlength
					// attribute is written only when positive.
					sb.append(" size=\"");
					sb.append(size);
					sb.append("\"");
					if (maxLength > 0) {
						sb.append(" maxlength=\"");
						sb.append(maxLength);
						sb.append("\"");
					}
				}
				if (!isEmpty(onKeyPressCommand)) {
					sb.append(" onkeypress=\"");
					sb.append(onKeyPressCommand);
					sb.append("\"");
				}				
				if (!isEmpty(onKeyDownCommand)) {
					sb.append(" onkeydown=\"");
					sb.append(onKeyDownCommand);
					sb.append("\"");
				}				
				if (
					!isEmpty(onChangeCommand) ||
					!isEmpty(formActionField) ||
					!isEmpty(formNextFocus) ) {
					// Unlike the select, the input's onchange never submits the form. It only sets
					// the action and nextFocus fields and runs the custom command.
					sb.append(" onchange=\"");
					if (!isEmpty(formActionField)
						&& !isEmpty(formActionField)
						&& fieldName != null) {
						sb.append(
							formName
								+ "."
								+ formActionField
								+ ".value='"
								+ fieldName
								+ "';");
					}
					if (!isEmpty(formNextFocus)) {
						sb.append(
							formName
								+ ".nextFocus.value='"
								+ formNextFocus
								+ "';");
					}
					if (!isEmpty(onChangeCommand)) {
						sb.append(
							onChangeCommand.endsWith(";")
								? onChangeCommand
								: onChangeCommand + ";");
					}
					sb.append("\"");
				}
				if (!isEmpty(onFocusCommand)) {
					sb.append(" onfocus=\"");
					sb.append(onFocusCommand);
					sb.append("\"");
				}
				if (!isEnabled && !isHidden) {
					sb.append(" disabled=\"disabled\"");
				}
				if (isChecked) {
					sb.append(" checked=\"checked\"");
				}
				sb.append("/>");
			}

			return sb.toString(); 
		}
	}
}
