package com.game.sdk.domain;

import java.util.List;

public class DeviceAccountsResultBean {
    private List<DeviceAccount> deviceAccounts;

    public List<DeviceAccount> getDeviceAccounts() {
        return deviceAccounts;
    }

    public void setDeviceAccounts(List<DeviceAccount> deviceAccounts) {
        this.deviceAccounts = deviceAccounts;
    }
}
