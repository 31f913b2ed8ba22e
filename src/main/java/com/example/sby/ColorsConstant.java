/*
 * Exposes one static array of four fixed int values named colors.
 */
package com.example.sby;

public class ColorsConstant
{
	public static final int[] colors = new int[]{ 2131165418, 2131165419,
			2131165420, 2131165421 };
}
