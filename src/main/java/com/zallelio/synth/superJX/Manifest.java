/*
 * Holds one permission name as a public string constant.
 */
package com.zallelio.synth.superJX;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.zallelio.synth.superJX.permission.C2D_MESSAGE";
	}
}
