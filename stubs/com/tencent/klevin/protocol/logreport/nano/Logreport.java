// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the messages of its log report
// protocol (generated there), with the fields the SDK's code writes.
package com.tencent.klevin.protocol.logreport.nano;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public final class Logreport {

    public static final class MsgItem {
        public String module = "";
        public String requestId = "";
        public String cmd = "";
        public String resultCode = "";
        public String errMsg = "";
        public String param = "";
        public int logLevel;
        public String message = "";
        public long msgTimestamp;
        public String reportState = "";
        public Sspservice.Position positions;
        public int costTime;
    }

    public static final class SDKReportLogCgiReq {
        public String bizId = "";
        public String env = "";
        public MsgItem[] msg = new MsgItem[0];
        public Sspservice.App app;
        public Sspservice.Device device;
    }
}
