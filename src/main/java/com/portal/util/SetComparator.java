package com.portal.util;

import java.util.Comparator;
import java.util.Map;

public class SetComparator implements Comparator {

	public static int ASC = 1;
	public static int DESC = -1;
	public static int BY_VALUE = 0;
	public static int BY_VALUE_AND_KEY = 1;

	private int setOrder = ASC;
	private int setOrderType = BY_VALUE;

	public SetComparator() {
		super();
	}
	public SetComparator(int order) {
		super();
		setOrder = order;
	}

	public SetComparator(int order, int orderType) {
		super();
		setOrder = order;
		setOrderType = orderType;
	}
	/**
	 * Compares Map.Entry objects with String values, and String keys when keys are used. ASC swaps
	 * the operands so the result is obj1 against obj2, which sorts ascending; any other order
	 * value sorts descending.
	 */
	public int compare(Object obj1, Object obj2) {

		Map.Entry m1 = (setOrder==ASC) ? (Map.Entry) obj2 : (Map.Entry)obj1;
		Map.Entry m2 = (setOrder==ASC) ? (Map.Entry) obj1 : (Map.Entry)obj2;

		int result = ((String) m2.getValue()).compareTo((String) m1.getValue());

		// Ties on value are broken by key in the same direction. With BY_VALUE they compare equal,
		// so a TreeSet keeps only one of them.
		if ((setOrderType == BY_VALUE_AND_KEY) && (result == 0)) {
			result = ((String) m2.getKey()).compareTo((String) m1.getKey());
		}

		return result;

	}
	/**
	 * Gets the setOrder.
	 * @return Returns a int
	 */
	public int getSetOrder() {
		return setOrder;
	}

	/**
	 * Sets the setOrder.
	 * @param setOrder The setOrder to set
	 */
	public void setSetOrder(int setOrder) {
		this.setOrder = setOrder;
	}

	/**
	 * Gets the setOrderType.
	 * @return Returns a int
	 */
	public int getSetOrderType() {
		return setOrderType;
	}

	/**
	 * Sets the setOrderType.
	 * @param setOrderType The setOrderType to set
	 */
	public void setSetOrderType(int setOrderType) {
		this.setOrderType = setOrderType;
	}

}
