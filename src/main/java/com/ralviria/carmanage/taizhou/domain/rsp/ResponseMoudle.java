/*
 * Holds only the resultCode status string, for replies that carry nothing else.
 */
package com.ralviria.carmanage.taizhou.domain.rsp;

/** Plain service answer. */
public class ResponseMoudle {
	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}
}
