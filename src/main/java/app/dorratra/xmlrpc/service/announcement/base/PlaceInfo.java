/*
 * Holds a place as a country code, a place code and a description, and serves it to selection
 * lists with the two codes joined as the item key.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;

public class PlaceInfo implements Serializable, ISelectable{

	private static final long serialVersionUID = -4925593677220358525L;
	private String countryCode;
	private String placeCode;
	private String description;
	
	public PlaceInfo() {
	}
	
	public PlaceInfo (String country, String code, String descr) {
		this.countryCode = country;
		this.placeCode = code;
		this.description = descr;
	}
	
	/**
	 * Only a five-character string is split, into a two-character country code and a
	 * three-character place code. For example, "ABCDE" gives "AB" and "CDE". Null or any other
	 * length leaves both codes null.
	 */
	public PlaceInfo (String unlocode) {
		if( unlocode != null && unlocode.length() == 5) {
			countryCode = unlocode.substring(0, 2);
			placeCode = unlocode.substring(2);
		}
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public String getPlaceCode() {
		return placeCode;
	}
	public void setPlaceCode(String placeCode) {
		this.placeCode = placeCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String toString() {
		return countryCode + placeCode + " (" + description + ")";
	}

	@Override
	public Object getItemCode() {
		// This is plain concatenation, so an unset code appears as the text "null".
		return countryCode + placeCode;
	}

	@Override
	public Object getItemDescription() {
		return description + " (" + getItemCode() + ")";
	}
	
	
	
}
