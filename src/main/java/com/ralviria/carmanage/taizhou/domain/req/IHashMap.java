/*
 * Every map starts with the userName and passWord keys already present. setReqData replaces any
 * earlier reqData, because put overwrites the value.
 */
package com.ralviria.carmanage.taizhou.domain.req;

import java.util.HashMap;

/** Form fields of a service call: empty userName and passWord, and reqData. */
public class IHashMap extends HashMap<String, String> {
	public IHashMap() {
		put("userName", "");
		put("passWord", "");
	}

	public void setReqData(String reqData) {
		put("reqData", reqData);
	}
}
