/*
 * Holds the truck side of an announcement: place of arrival, gross weight, plate, forwarder, goods
 * description, planned date and five oversize measures. The numeric getters turn an unset value
 * into zero, while toString prints the raw fields. That makes toString the only method here where
 * an unset value and a zero can be told apart.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;
import java.sql.Timestamp;

public class TruckInfo implements Serializable{

	private static final long serialVersionUID = 3494071650603292120L;
	/**
	 * placeOfArrival, grossWeight, truckPlate, forwarderName, goodsDescription and plannedDate are
	 * package-private. Same-package code can therefore bypass the getters, including the zero
	 * default for grossWeight.
	 */
	PlaceInfo placeOfArrival;
	Integer grossWeight;
	String truckPlate;
	String forwarderName;
	private Integer oversizeFront;
	private Integer oversizeRear;
	private Integer oversizeLeft;
	private Integer oversizeRight;
    private Integer oversizeTop;
	String goodsDescription;
	Timestamp plannedDate;
	
	public Integer getGrossWeight() {
		// Null becomes 0, which is unboxed and boxed again, so this getter never returns null. To
		// callers, a weight set to 0 and a weight never set look the same.
		return (grossWeight == null) ? 0 : grossWeight.intValue();
	}

	public void setGrossWeight(Integer grossWeight) {
		this.grossWeight = grossWeight;
	}

	public String getTruckPlate() {
		return truckPlate;
	}

	public void setTruckPlate(String truckPlate) {
		this.truckPlate = truckPlate;
	}

	public String getForwarderName() {
		return forwarderName;
	}

	public void setForwarderName(String forwarderName) {
		this.forwarderName = forwarderName;
	}

	/**
	 * Same null-to-zero rule as the gross weight, and each of the five oversize getters applies
	 * it.
	 */
	public Integer getOversizeFront() {
		return (oversizeFront != null) ? oversizeFront.intValue() : 0;
	}

	public void setOversizeFront(Integer oversizeFront) {
		this.oversizeFront = oversizeFront;
	}

	public Integer getOversizeRear() {
		return (oversizeRear != null) ? oversizeRear.intValue() : 0;
	}
	
	public void setOversizeRear(Integer oversizeRear) {
		this.oversizeRear = oversizeRear;
	}

	public Integer getOversizeLeft() {
		return (oversizeLeft != null) ? oversizeLeft.intValue() : 0;
	}

	public void setOversizeLeft(Integer oversizeLeft) {
		this.oversizeLeft = oversizeLeft;
	}

	public Integer getOversizeRight() {
		return (oversizeRight != null) ? oversizeRight.intValue() : 0;
	}

	public void setOversizeRight(Integer oversizeRight) {
		this.oversizeRight = oversizeRight;
	}

	public Integer getOversizeTop() {
		return (oversizeTop != null) ? oversizeTop.intValue() : 0;
	}

	public void setOversizeTop(Integer oversizeTop) {
		this.oversizeTop = oversizeTop;
	}

	public String getGoodsDescription() {
		return goodsDescription;
	}

	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	public Timestamp getPlannedDate() {
		return plannedDate;
	}

	public void setPlannedDate(Timestamp plannedDate) {
		this.plannedDate = plannedDate;
	}
    
    
	
	public String toString() {
		// A null plannedDate goes through string concatenation and prints as "null", as do the
		// other unset fields. The place of arrival is the exception: when unset it prints as empty
		// text.
		String message = 
				"plannedDate " 			+ (plannedDate == null ? null : plannedDate.toString()) 	+ "\r\n" +
				"grossWeight "   		+ grossWeight 	+ "\r\n" +
				"plate "       			+ truckPlate 	+ "\r\n" +
				"Poa "          		+ (placeOfArrival != null ? placeOfArrival.getItemCode() : "") 		+ "\r\n" +
				"Forwarder "    		+ forwarderName 	+ "\r\n" +
				"goods Descr "  		+ goodsDescription 	+ "\r\n" +
				"oversizeFront " 		+ oversizeFront 	+ "\r\n" +
				"oversizeRear "   		+ oversizeRear	   + "\r\n" +
				"oversizeLeft "  		+ oversizeLeft 	+ "\r\n" +
				"oversizeRight "  		+ oversizeRight 	+ "\r\n" +
				"oversizeTop "    		+ oversizeTop;
		return message;
	}

	public PlaceInfo getPlaceOfArrival() {
		return placeOfArrival;
	}

	public void setPlaceOfArrival(PlaceInfo placeOfArrival) {
		this.placeOfArrival = placeOfArrival;
	}
	
	
}
