/*
 * Static helpers convert between BigDecimal, int and numeric text, turning null or blank input
 * into 0.
 */
package com.garsatec.kit.box;

import java.math.BigDecimal;

public class DecimalKit {
	public static int decimalToInteger(BigDecimal decimal){
		int result = 0;
		if (decimal != null) {
			try {
				// ROUND_UP rounds away from zero, so 2.1 gives 3 and -2.1 gives -3; any exception
				// here leaves the result at 0.
				result = decimal.setScale(0, BigDecimal.ROUND_UP).intValue();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	public static BigDecimal integerToBigDecimal(int value){
		BigDecimal decimal;
		try {
			decimal = new BigDecimal( value );
		} catch (Exception e) {
			decimal = new BigDecimal( 0 );
		}
		
		return decimal;
	}
	
	public static int stringToBigDecimalToInteger(String text){
		int result = 0;
		if ( text != null && !text.trim().equals("")) {
			BigDecimal decimal = new BigDecimal( text );
			// intValue drops the fraction rather than rounding up, so "3.9" gives 3.
			result = decimal.intValue();
		}
		return result;
	}
}
