package com.lanravan.minigame.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.base.BaseFragment;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

/**
 * 赚钱页签（showType 3）：取赚钱页配置（GET_EARN_BANNER），在网页中打开第一项并带上用户 id
 */
public class TypeWebGameFragment extends BaseFragment implements NetWorkListener {
    private View rootView;
    private WebView webView;
    private String loadedUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_type_web_game, container, false);
            webView = getView(rootView, R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            RxVolleyCache.jsonPost(HttpApi.GET_EARN_BANNER, HttpApi.GET_EARN_BANNER_ID, new HttpParam(new HashMap<>()).getHttpParams(), getActivity(), this);
        }
        return rootView;
    }

    public String getLoadedUrl() {
        return loadedUrl;
    }

    @Override
    public void onSucceed(String result, int codeId) {
        if (Utility.isEmpty(result) || codeId != HttpApi.GET_EARN_BANNER_ID) return;
        try {
            JSONArray array = new JSONArray(result);
            if (array.length() == 0) return;
            String url = array.getJSONObject(0).optString("url");
            if (Utility.isEmpty(url)) return;
            int playerId = PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0);
            loadedUrl = url + (url.contains("?") ? "&" : "?") + "userId=" + playerId;
            webView.loadUrl(loadedUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int codeId, String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onError(int codeId, int statusCode, String strMsg, String strRsn) {
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + statusCode);
    }
}
