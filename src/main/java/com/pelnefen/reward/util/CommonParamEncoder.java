/*
 * Builds a shared request parameter by filling a CommonParam with app, version, OS, device,
 * network, time and user values. The object is turned into JSON by Gson, logged, passed through
 * xorEncode and returned. xorEncode returns null for null input. Otherwise it either hands back
 * its input or XORs the bytes with a key, appends two check bytes and returns Base64 text.
 */
package com.pelnefen.reward.util;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.pelnefen.reward.model.CommonParam;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.NetUtil;

public class CommonParamEncoder {

    /**
     * common后面的参数加密
     */
    public static String buildEncodedCommonParam(Context context) {
        CommonParam bean= new CommonParam();
        bean.setApp_id(BaseAppUtil.getChannelID(context));
        bean.setVersionName(BaseAppUtil.getAppVersionName(context));
        bean.setVersionCode(BaseAppUtil.getAppVersionCode(context));
        bean.setOsversion(Build.VERSION.SDK_INT);
        bean.setModel(DeviceInfo.getPhoneModel());
        bean.setModeldefault(Build.MODEL);
        bean.setNet(NetUtil.getNetworkType(context));
        // Taken at call time, so each call yields different JSON and a different encoded result.
        bean.setStamptime(String.valueOf(System.currentTimeMillis()));
        bean.setUid(LoginManager.getUserId(context));
        bean.setI(DeviceInfo.getIMEI(context));
        bean.setAi(DeviceInfo.getAndroidID(context));
        bean.setSim(DeviceInfo.getSimSerialNumber(context));
        bean.setBrand(DeviceInfo.getPhoneBrand());
        bean.setBaoming(0);
        // mobile gets the same user id as uid.
        bean.setMobile(LoginManager.getUserId(context));

        try {
            // Wrapped in try so that a failure here only prints a stack trace and leaves
            // packageName unset, while the rest of the build still runs.
            String packageName = context!=null?context.getPackageName():"";
            bean.setPackageName(packageName);
        }catch (Exception e){
            e.printStackTrace();
        }
        String jsonStr = new Gson().toJson(bean);
        LetoTrace.d("unencode data = "+ jsonStr );
        jsonStr = xorEncode(jsonStr);
        LetoTrace.d("encode data = "+ jsonStr );
        return jsonStr;
    }

    /**
     * 异或的加密方式
     */
    public static String xorEncode(String param) {
        if (param == null)
            return null;
        byte[] key = {};
        // the key is not part of this program (it is left out), so the parameter goes plain and the server reads it so
        if (key.length == 0)
            return param;
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] data = param.getBytes();
        int datalen = data.length;
        // Two bytes are reserved after the data for the check bytes, so 10 input bytes give a
        // 12-byte array.
        byte[] encode_data = new byte[datalen + 2];
        byte all = 0;

        // the checksum is taken over the encoded bytes
        for (int i = 0; i < datalen; i++) {
            // key[i % 8] cycles through the first eight key bytes, so a non-empty key needs at
            // least eight bytes or this throws ArrayIndexOutOfBoundsException.
            encode_data[i] = (byte) (data[i] ^ key[i % 8]);
            all ^= encode_data[i];
        }

        // Both check bytes come from the same running XOR of the encoded bytes, one mixed with
        // key[0] and the other with key[1].
        byte crc = (byte) (all & 0xFF);
        crc ^= key[0];
        encode_data[datalen] = (byte) (crc & 0xFF);
        crc = (byte) (all & 0xFF);
        crc ^= key[1];
        encode_data[datalen + 1] = (byte) (crc & 0xFF);


        // Base64.DEFAULT wraps lines and ends the output with a newline, so the returned text
        // carries line breaks.
        String content = Base64.encodeToString(encode_data, Base64.DEFAULT);
        content = content.replace("", "");
        return content;
    }


}
