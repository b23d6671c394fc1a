/*
 * Holds one fuel card transaction as read-only Strings: the car, the time, the place, the business
 * type, the goods, the amounts and the Balance. OilCount, MoneyCount and Balance stay text, so
 * sums or comparisons must parse them first. Being Serializable, the record can be written with
 * Java serialization.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.io.Serializable;

/** A fuel card record. */
public class FillOilDomain implements Serializable {
	private String CarNo;
	private String BusinessTime;
	private String BusinessAdress;
	private String Businesstype;
	private String GoodsName;
	private String GoodsType;
	private String OilCount;
	private String MoneyCount;
	private String Balance;

	public String getCarNo() {
		return CarNo;
	}

	public String getBusinessTime() {
		return BusinessTime;
	}

	public String getBusinessAdress() {
		return BusinessAdress;
	}

	public String getBusinesstype() {
		return Businesstype;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public String getOilCount() {
		return OilCount;
	}

	public String getMoneyCount() {
		return MoneyCount;
	}

	public String getBalance() {
		return Balance;
	}
}
