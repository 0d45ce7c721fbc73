/*
 * Builds random UUID strings, either in the hyphenated 36-character form or as 32 hex digits.
 */
package com.melrilor.framework.commonutil;

import java.util.UUID;

public class ValueHelp {

	public static String GetGUID() {
		UUID uuid = UUID.randomUUID();
		String id = uuid.toString().trim();
		return id;
	}
	
	public static String Get32GUID() {
		UUID uuid = UUID.randomUUID();
		String id = uuid.toString().replace("-", "");
		return id;
	}	
	
}
