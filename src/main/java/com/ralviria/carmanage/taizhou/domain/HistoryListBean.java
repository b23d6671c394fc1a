/*
 * Wraps a returned-order reply: resultCode holds the status string and dataList the orders, each a
 * DataListBean. Both stay null unless filled.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.List;

/** Returned-order list envelope. */
public class HistoryListBean {
	private String resultCode;
	private List<DataListBean> dataList;

	public String getResultCode() {
		return resultCode;
	}

	public List<DataListBean> getDataList() {
		return dataList;
	}

	/** A returned order. */
	public static class DataListBean {
		private String BizId;
		private String ApplyName;
		private String Preusetime;
		private String Toplace;
		private String Returndate;
		private String Isapproval;
		private String CarNo;
		private String DName;

		public String getBizId() {
			return BizId;
		}

		public String getApplyName() {
			return ApplyName;
		}

		public String getPreusetime() {
			return Preusetime;
		}

		public String getToplace() {
			return Toplace;
		}

		public String getReturndate() {
			return Returndate;
		}

		public String getIsapproval() {
			return Isapproval;
		}

		public String getCarNo() {
			return CarNo;
		}

		public String getDName() {
			return DName;
		}
	}
}
