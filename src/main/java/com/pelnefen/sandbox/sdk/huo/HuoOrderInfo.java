package com.pelnefen.sandbox.sdk.huo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnefen.sandbox.sdk.lsb.LSBOrderInfo;

public class HuoOrderInfo implements Parcelable {
	private String cpOrderId;
	private float productPrice;
	private int productCount = 1;
	private String productId;
	private String productName;
	private String productDesc = "";
	private int exchangeRate = 1;
	private String currencyName = "金币";
	private String ext = "";

	public HuoOrderInfo(LSBOrderInfo src) {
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










	public int describeContents() {
		return 0;
	}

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

	public static final Creator<HuoOrderInfo> CREATOR = new Creator<HuoOrderInfo>() {

		@Override
		public HuoOrderInfo createFromParcel(Parcel in) {
			return new HuoOrderInfo(in);
		}

		@Override
		public HuoOrderInfo[] newArray(int size) {
			return new HuoOrderInfo[size];
		}
	};

	public HuoOrderInfo(Parcel in) {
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


}
