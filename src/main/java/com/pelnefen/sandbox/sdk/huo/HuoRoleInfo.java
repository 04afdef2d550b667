package com.pelnefen.sandbox.sdk.huo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnefen.sandbox.sdk.lsb.LSBRoleInfo;

public class HuoRoleInfo implements Parcelable {
	private int roleType = 1;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String partyName;
	private int roleLevel;
	private int roleVip;
	private float roleBalance = 0.0F;
	private String roleLevelCreateTime;
	private String roleLevelModifyTime;

	public HuoRoleInfo(LSBRoleInfo src) {
		roleType = src.getRoleType();
		serverId = src.getServerId();
		serverName = src.getServerName();
		roleId = src.getRoleId();
		roleName = src.getRoleName();
		partyName = src.getPartyName();
		roleLevel = src.getRoleLevel();
		roleVip = src.getRoleVip();
		roleBalance = src.getRoleBalance();
		roleLevelCreateTime = src.getRoleLevelCreateTime();
		roleLevelModifyTime = src.getRoleLevelModifyTime();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPartyName() {
		return this.partyName;
	}

	public float getRoleBalance() {
		return this.roleBalance;
	}

	public String getRoleId() {
		return this.roleId;
	}

	public int getRoleLevel() {
		return this.roleLevel;
	}

	public String getRoleLevelCreateTime() {
		return this.roleLevelCreateTime;
	}

	public String getRoleLevelModifyTime() {
		return this.roleLevelModifyTime;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public int getRoleType() {
		return this.roleType;
	}

	public int getRoleVip() {
		return this.roleVip;
	}

	public String getServerId() {
		return this.serverId;
	}

	public String getServerName() {
		return this.serverName;
	}












	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.roleType);
		dest.writeString(this.serverId);
		dest.writeString(this.serverName);
		dest.writeString(this.roleId);
		dest.writeString(this.roleName);
		dest.writeString(this.partyName);
		dest.writeInt(this.roleLevel);
		dest.writeInt(this.roleVip);
		dest.writeFloat(this.roleBalance);
		dest.writeString(this.roleLevelCreateTime);
		dest.writeString(this.roleLevelModifyTime);
	}

	public static final Creator<HuoRoleInfo> CREATOR = new Creator<HuoRoleInfo>() {

		@Override
		public HuoRoleInfo createFromParcel(Parcel in) {
			return new HuoRoleInfo(in);
		}

		@Override
		public HuoRoleInfo[] newArray(int size) {
			return new HuoRoleInfo[size];
		}

	};

	public HuoRoleInfo(Parcel in) {
		this.roleType = in.readInt();
		this.serverId = in.readString();
		this.serverName = in.readString();
		this.roleId = in.readString();
		this.roleName = in.readString();
		this.partyName = in.readString();
		this.roleLevel = in.readInt();
		this.roleVip = in.readInt();
		this.roleBalance = in.readFloat();
		this.roleLevelCreateTime = in.readString();
		this.roleLevelModifyTime = in.readString();
	}

	public HuoRoleInfo() {

	}
}
