/*
 * Parcelable order description passed between processes. It is built from a HuoOrderInfo, from a
 * Parcel, or empty and then filled through setters. writeToParcel and the Parcel constructor
 * handle the same nine fields in the same order, which is what lets CREATOR rebuild an equal
 * object on the other side.
 */
package com.pelnefen.sandbox.sdk.lsb;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;

public class LSBOrderInfo implements Parcelable {
	private String cpOrderId;
	private float productPrice;
	/**
	 * Count and exchange rate default to 1, description and ext to empty, and the currency name to
	 * a fixed label; only the no-argument constructor keeps these defaults.
	 */
	private int productCount = 1;
	private String productId;
	private String productName;
	private String productDesc = "";
	private int exchangeRate = 1;
	private String currencyName = "金币";
	private String ext = "";

	/**
	 * Copies all nine fields from the source, replacing every default, even with null when a
	 * source getter returns null.
	 */
	public LSBOrderInfo(HuoOrderInfo src) {
		cpOrderId = src.getCpOrderId();
		productPrice = src.getProductPrice();
		productCount = src.getProductCount();
		productId = src.getProductId();
		productName = src.getProductName();
		productDesc = src.getProductDesc();
		exchangeRate = src.getExchangeRate();
		currencyName = src.getCurrencyName();
		ext = src.getExt();
	}

	public String getCpOrderId() {
		return this.cpOrderId;
	}

	public String getCurrencyName() {
		return this.currencyName;
	}

	public int getExchangeRate() {
		return this.exchangeRate;
	}

	public String getExt() {
		return this.ext;
	}

	public int getProductCount() {
		return this.productCount;
	}

	public String getProductDesc() {
		return this.productDesc;
	}

	public String getProductId() {
		return this.productId;
	}

	public String getProductName() {
		return this.productName;
	}

	public float getProductPrice() {
		return this.productPrice;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * This field order is the wire format; adding or reordering a field means changing the Parcel
	 * constructor the same way.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cpOrderId);
		dest.writeFloat(this.productPrice);
		dest.writeInt(this.productCount);
		dest.writeString(this.productId);
		dest.writeString(this.productName);
		dest.writeString(this.productDesc);
		dest.writeInt(this.exchangeRate);
		dest.writeString(this.currencyName);
		dest.writeString(this.ext);
	}

	/**
	 * The Parcelable machinery uses this to rebuild instances, and it delegates to the Parcel
	 * constructor.
	 */
	public static final Creator<LSBOrderInfo> CREATOR = new Creator<LSBOrderInfo>() {

		@Override
		public LSBOrderInfo createFromParcel(Parcel in) {
			return new LSBOrderInfo(in);
		}

		@Override
		public LSBOrderInfo[] newArray(int size) {
			return new LSBOrderInfo[size];
		}
	};

	/**
	 * Reads in writeToParcel's exact order; one mismatch shifts every later field, for example
	 * putting the product price into the count.
	 */
	public LSBOrderInfo(Parcel in) {
		this.cpOrderId = in.readString();
		this.productPrice = in.readFloat();
		this.productCount = in.readInt();
		this.productId = in.readString();
		this.productName = in.readString();
		this.productDesc = in.readString();
		this.exchangeRate = in.readInt();
		this.currencyName = in.readString();
		this.ext = in.readString();
	}

	/**
	 * Keeps the field defaults; the order ID, price, product ID and name start as null or 0.
	 */
	public LSBOrderInfo() {
	}

}
