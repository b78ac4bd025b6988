/*
 * Describes a container ISO code with its description and its height, type and size codes. It
 * offers the code to selection lists through ISelectable, using the code as the item key and a
 * combined label as the text.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;

public class IsoCode implements Serializable, ISelectable {

	private static final long serialVersionUID = -481956546869065080L;
	private String code;
	private String description;
	private String heightCode;
	private String typeCode;
	private String sizeCode;
	
	public IsoCode() {
	}
	
	public IsoCode(String code, String description, String heightCode,
			String typeCode, String sizeCode) {
		super();
		this.code = code;
		this.description = description;
		this.heightCode = heightCode;
		this.typeCode = typeCode;
		this.sizeCode = sizeCode;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getHeightCode() {
		return heightCode;
	}
	public void setHeightCode(String heightCode) {
		this.heightCode = heightCode;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getSizeCode() {
		return sizeCode;
	}
	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}
	
	@Override
	public Object getItemCode() {
		return code;
	}
	@Override
	public Object getItemDescription() {
		// The label is the code followed by the size in parentheses. The description goes in front
		// of the size unless it is null or equals "DESCR. CONT." ignoring case. For example, code
		// "A1", description "Box" and size "S" give "A1 (Box S)", and a null description gives "A1
		// (S)".
		String itemDescr = "";
		itemDescr = code + " (";
		if(description != null && !description.equalsIgnoreCase("DESCR. CONT.")) {
			itemDescr += description + " " + sizeCode + ")"; 
		} else {
			itemDescr += sizeCode + ")";
		}
		return itemDescr;
	}

	
}
