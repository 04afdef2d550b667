package com.pelnefen.app.engine.jsapi.device;

import android.content.Intent;
import android.provider.ContactsContract;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Opens the new-contact screen filled with the given details.
 */
public class AddPhoneContactApi extends AsyncJsApi {
    public static final String NAME = "addPhoneContact";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String firstName = params.optString("firstName", "");
        if (firstName.isEmpty()) {
            callbackFailWithMessage(webView, callbackId, "fail:firstName is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        String name = (params.optString("lastName", "") + " " + params.optString("middleName", "") + " " + firstName).trim().replaceAll(" +", " ");
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, params.optString("mobilePhoneNumber", ""));
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, params.optString("email", ""));
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, params.optString("organization", ""));
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, params.optString("title", ""));
        try {
            webView.getInterfaceManager().getActivity().startActivity(intent);
            callbackOk(webView, callbackId);
        } catch (Exception e) {
            callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
        }
    }
}
