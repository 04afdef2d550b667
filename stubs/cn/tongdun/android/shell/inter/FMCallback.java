// Stand-in for the Tongdun device-risk SDK (cn.tongdun, not served): receives the device token ("black box").
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
