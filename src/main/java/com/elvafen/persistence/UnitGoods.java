package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Classe utilizzata per mantenere i parametri della merce di un'unità
 */
public class UnitGoods implements Serializable {
	/**
	 * Holder for the goods in one unit. The strings and weight start null; packages starts at 0.
	 */
	private String unit;
	private String booking;
	private String goods;
	private String pod;
	private String fde;
	private int packages;
	/**
	 * A BigDecimal keeps the exact decimal weight. The unit is stored separately in um, and this
	 * class does not convert between units.
	 */
	private java.math.BigDecimal weight;
	private String um;
	private String customsForwarder;
	
	/**
	 * @return the booking
	 */
	public String getBooking() {
		return booking;
	}
	/**
	 * @return the customsForwarder
	 */
	public String getCustomsForwarder() {
		return customsForwarder;
	}
	/**
	 * @return the fde
	 */
	public String getFde() {
		return fde;
	}
	/**
	 * @return the goods
	 */
	public String getGoods() {
		return goods;
	}
	/**
	 * @return the packages
	 */
	public int getPackages() {
		return packages;
	}
	/**
	 * @return the pod
	 */
	public String getPod() {
		return pod;
	}
	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}
	/**
	 * @return the weight
	 */
	public java.math.BigDecimal getWeight() {
		return weight;
	}
	/**
	 * @param booking the booking to set
	 */
	public void setBooking(String booking) {
		this.booking = booking;
	}
	/**
	 * @param customsForwarder the customsForwarder to set
	 */
	public void setCustomsForwarder(String customsForwarder) {
		this.customsForwarder = customsForwarder;
	}
	/**
	 * @param fde the fde to set
	 */
	public void setFde(String fde) {
		this.fde = fde;
	}
	/**
	 * @param goods the goods to set
	 */
	public void setGoods(String goods) {
		this.goods = goods;
	}
	/**
	 * @param packages the packages to set
	 */
	public void setPackages(int packages) {
		this.packages = packages;
	}
	/**
	 * @param pod the pod to set
	 */
	public void setPod(String pod) {
		this.pod = pod;
	}
	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(java.math.BigDecimal weight) {
		this.weight = weight;
	}
	/**
	 * @return the um
	 */
	public String getUm() {
		return um;
	}
	/**
	 * @param um the um to set
	 */
	public void setUm(String um) {
		this.um = um;
	}
}
