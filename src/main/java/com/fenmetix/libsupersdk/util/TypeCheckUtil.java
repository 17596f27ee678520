/*
 * Reports whether a string parses as a non-negative int or double. Null input, unparsable text and
 * negative numbers all return false, because any exception is caught.
 */
package com.fenmetix.libsupersdk.util;

public class TypeCheckUtil {

	public static boolean checkIsInt(String s) {
		boolean flag = false;
		try {
			int i = Integer.parseInt(s);
			if (i >= 0) {
				flag = true;
			}
		} catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	public static boolean checkIsDouble(String s) {
		boolean flag = false;
		try {
			// This also accepts forms that int parsing rejects, such as "1.5" or "1e3".
			double i = Double.parseDouble(s);
			if (i >= 0)
				flag = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;

	}
}
