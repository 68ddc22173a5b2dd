/*
 * Groups attribute ids into four public constant arrays, holding 4, 10, 19 and 1 entries, for
 * other code to index into by position.
 */
package com.mivaro.pregn.magazine;

public final class StyleableIds {
	
	public static final int[] styleableCommon = { 16842976, 16843049,
		16843685, 2130771987 };
	
	public static final int[] styleableTheme = {
		
		2130771988,
		2130771989,
		2130771990,
		2130771991,
		2130771992,
		2130771993,
		2130771994,
		2130771995,
		2130771996,
		2130771997
		
	};
	
	/**
	 * The ids here run consecutively, so position i holds the first id plus i.
	 */
	public static final int[] styleableRefresh = {
		
		2130771968,
		2130771969,
		2130771970,
		2130771971,
		2130771972,
		2130771973,
		2130771974,
		2130771975,
		2130771976,
		2130771977,
		2130771978,
		2130771979,
		2130771980,
		2130771981,
		2130771982,
		2130771983,
		2130771984,
		2130771985,
		2130771986
		
	};
	
	public static final int[] styleableExtra = {
		
		2130771998
	};

}
