/*
 * Checks the final check digit of an 11-character unit code: four letters mapped to numbers, six
 * digits, then the digit being checked.
 */
package com.portal.util;

import java.util.Hashtable;

public class UnitCheck {

	/**
	 * The letter values skip 11, 22 and 33; the table is filled by the constructor, so each new
	 * instance rebuilds the shared table.
	 */
	private static Hashtable ownerCode = null;

	public UnitCheck() {
		ownerCode = new Hashtable();

		ownerCode.put("A", new Integer(10));
		ownerCode.put("B", new Integer(12));
		ownerCode.put("C", new Integer(13));
		ownerCode.put("D", new Integer(14));
		ownerCode.put("E", new Integer(15));
		ownerCode.put("F", new Integer(16));
		ownerCode.put("G", new Integer(17));
		ownerCode.put("H", new Integer(18));
		ownerCode.put("I", new Integer(19));
		ownerCode.put("J", new Integer(20));
		ownerCode.put("K", new Integer(21));
		ownerCode.put("L", new Integer(23));
		ownerCode.put("M", new Integer(24));
		ownerCode.put("N", new Integer(25));
		ownerCode.put("O", new Integer(26));
		ownerCode.put("P", new Integer(27));
		ownerCode.put("Q", new Integer(28));
		ownerCode.put("R", new Integer(29));
		ownerCode.put("S", new Integer(30));
		ownerCode.put("T", new Integer(31));
		ownerCode.put("U", new Integer(32));
		ownerCode.put("V", new Integer(34));
		ownerCode.put("W", new Integer(35));
		ownerCode.put("X", new Integer(36));
		ownerCode.put("Y", new Integer(37));
		ownerCode.put("Z", new Integer(38));

	}

	public boolean checkDigit(String unitCode) {
		int[] buffer = new int[10];
		int check = 0;
		int sum = 0;
		// Null or codes shorter than 11 are rejected; characters after the eleventh are ignored.
		if ((unitCode == null) || (unitCode.length()<11)) {
			System.out.println("Please specify a 11 chars unit code.");
			return (false);
		}

		// This prefix takes fixed values instead of the table lookup.
		if (unitCode.startsWith("HLCU")) {
			buffer[0] = 4;
			buffer[1] = 0;
			buffer[2] = 2;
			buffer[3] = 9;
		} else {

			for (int i = 0; i < 4; i++) {
				// A character outside A to Z has no entry, so the code is rejected.
				// Positions 4 to 9 must be digits, or the code is rejected.
				Integer value = (Integer)ownerCode.get(String.valueOf(unitCode.charAt(i)));
				if (value == null) {
					return (false);
				}
				buffer[i] = value.intValue();
			}
		}

		for (int i = 4; i < 10; i++) {
			try {
				buffer[i] = Integer.parseInt(String.valueOf(unitCode.charAt(i)));
			} catch (NumberFormatException e) {
				return (false);
			}
		}

		// weight each position by 2^i
		for (int i = 0; i < 10; i++) {
			// Weights run 1, 2, 4 up to 512: for ABCU1234560 the sum is
			// 10+24+52+256+16+64+192+512+1280+3072 = 5478, and 5478 % 11 = 0, matching the final
			// 0.
			buffer[i] = buffer[i] * ((int) Math.pow(2,i));
			sum = sum + buffer[i];
		}

		check = sum % 11;
		
		// A remainder of 10 is stored as 0, so a final '0' matches sums with remainder 0 or 10.
		if (check == 10) {
			check = 0;
		}

		return (String.valueOf(unitCode.charAt(10)).equals(String.valueOf(check)));

	}

}
