package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.ui.MainActivity;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.weight.SixPwdView;
import com.lanravan.minigame.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Map<String, String> codes;

    @Before
    public void setUp() throws Exception {
        codes = HostServer.get().map("host.codes");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void typePassword(SixPwdView view, String text) {
        ((EditText) ((ViewGroup) view).getChildAt(0)).setText(text);
    }

    @Test
    public void smsLoginNeedsAValidPhoneTheAgreementAndTheSentCode() throws Exception {
        PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.isFirstRun, true);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        logon.findViewById(R.id.button).performClick();
        Intent intent = shadowOf(logon).getNextStartedActivity();
        LogoOtherActivity sms = Robolectric.buildActivity(LogoOtherActivity.class, intent).setup().get();

        type(sms, R.id.phoneLabel, "1380000");
        sms.findViewById(R.id.codeBtn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(sms, R.id.phoneLabel, "13800000001");
        sms.findViewById(R.id.codeBtn).performClick();
        assertEquals("60秒", ((TextView) sms.findViewById(R.id.codeBtn)).getText().toString());
        HostServer.waitFor(() -> codes.containsKey("13800000001"));

        type(sms, R.id.codeLabel, codes.get("13800000001"));
        sms.findViewById(R.id.logonBtn).performClick();
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) sms.findViewById(R.id.checkBox)).setChecked(true);
        type(sms, R.id.codeLabel, "000000".equals(codes.get("13800000001")) ? "111111" : "000000");
        sms.findViewById(R.id.logonBtn).performClick();
        HostServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"));
        assertFalse(sms.isFinishing());

        type(sms, R.id.codeLabel, codes.get("13800000001"));
        sms.findViewById(R.id.logonBtn).performClick();
        HostServer.waitFor(sms::isFinishing);
        assertTrue(PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, false));
        int playerId = PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0);
        assertEquals("13800000001", HostServer.player(playerId).get("mobile").getAsString());
    }

    @Test
    public void weChatLoginSignsTheUserInAndGoesOnToMain() throws Exception {
        PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.isFirstRun, true);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        HostServer.waitFor(() -> PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, false));
        int playerId = PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0);
        String openid = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.OPENID, "");
        assertTrue(openid.startsWith("wx"));
        assertEquals(openid, HostServer.player(playerId).get("openId").getAsString());
        Intent next = shadowOf(logon).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changeNameTakesTwoToEightCharacters() throws Exception {
        int playerId = HostServer.login("o-name");
        ChangeNameActivity a = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        type(a, R.id.nameEdit, "A");
        a.findViewById(R.id.saveBtn).performClick();
        assertEquals("昵称不符合规范", ShadowToast.getTextOfLatestToast());
        type(a, R.id.nameEdit, "一二三四五六七八九");
        a.findViewById(R.id.saveBtn).performClick();
        assertEquals("昵称不符合规范", ShadowToast.getTextOfLatestToast());

        type(a, R.id.nameEdit, "新昵称");
        a.findViewById(R.id.saveBtn).performClick();
        HostServer.waitFor(a::isFinishing);
        assertEquals("新昵称", HostServer.player(playerId).get("nickname").getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindMobileSendsACodeAndBindsWithIt() throws Exception {
        int playerId = HostServer.login("o-bind");
        BindMobileActivity a = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        a.findViewById(R.id.codeBtn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(a, R.id.phoneEdit, "13900000002");
        a.findViewById(R.id.codeBtn).performClick();
        HostServer.waitFor(() -> codes.containsKey("13900000002"));
        type(a, R.id.codeEdit, codes.get("13900000002"));
        a.findViewById(R.id.bindBtn).performClick();
        HostServer.waitFor(() -> "13900000002".equals(GameMode.getInstance().getBean().getMobile()));
        assertEquals("13900000002", HostServer.player(playerId).get("mobile").getAsString());
    }

    @Test
    public void changeMobileNeedsCodesForTheOldAndTheNewNumber() throws Exception {
        int playerId = HostServer.login("o-change");
        HostServer.player(playerId).addProperty("mobile", "13900000003");
        HostServer.refreshBean(playerId);
        ChangeMobileActivity a = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.oldPhoneEdit)).getText().toString().endsWith("13900000003"));
        a.findViewById(R.id.codeoldBtn).performClick();
        type(a, R.id.phoneEdit, "13900000004");
        a.findViewById(R.id.codeBtn).performClick();
        HostServer.waitFor(() -> codes.containsKey("13900000003") && codes.containsKey("13900000004"));
        type(a, R.id.oldCodeEdit, codes.get("13900000003"));
        type(a, R.id.codeEdit, codes.get("13900000004"));
        a.findViewById(R.id.bindBtn).performClick();
        HostServer.waitFor(() -> "13900000004".equals(HostServer.player(playerId).get("mobile").getAsString()));
        assertEquals("13900000004", HostServer.player(playerId).get("mobile").getAsString());
    }

    @Test
    public void payPasswordIsCheckedByCodeAndMustBeTypedTwiceAlike() throws Exception {
        int playerId = HostServer.login("o-pay");
        HostServer.player(playerId).addProperty("mobile", "13900000005");
        HostServer.refreshBean(playerId);
        SetPayPassActivity a = Robolectric.buildActivity(SetPayPassActivity.class).setup().get();
        a.findViewById(R.id.codeBtn).performClick();
        HostServer.waitFor(() -> codes.containsKey("13900000005"));
        type(a, R.id.codeLabel, codes.get("13900000005"));
        a.findViewById(R.id.checkCodeBtn).performClick();
        HostServer.waitFor(() -> a.findViewById(R.id.setLayout).getVisibility() == android.view.View.VISIBLE);

        typePassword(a.findViewById(R.id.passWordOne), "123456");
        typePassword(a.findViewById(R.id.passWordTwo), "654321");
        a.findViewById(R.id.saveBtn).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());

        typePassword(a.findViewById(R.id.passWordTwo), "123456");
        a.findViewById(R.id.saveBtn).performClick();
        HostServer.waitFor(a::isFinishing);
        assertEquals(1, HostServer.player(playerId).get("isPayPwd").getAsInt());
        assertEquals("123456", HostServer.player(playerId).get("payPassword").getAsString());
        assertEquals(1, GameMode.getInstance().getBean().getIsPayPwd());
    }

    @Test
    public void realNameNeedsANameAndAnEighteenCharacterId() throws Exception {
        int playerId = HostServer.login("o-auth");
        AuthenActivity a = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        type(a, R.id.nameText, "张三");
        type(a, R.id.idText, "11010119900101");
        assertFalse(a.findViewById(R.id.bindBtn).isEnabled());
        type(a, R.id.idText, "110101199001011234");
        assertTrue(a.findViewById(R.id.bindBtn).isEnabled());
        a.findViewById(R.id.bindBtn).performClick();
        HostServer.waitFor(() -> GameMode.getInstance().getBean().getIsRealNameAuthentication() == 1);
        assertEquals(1, HostServer.player(playerId).get("isRealNameAuthentication").getAsInt());
    }

    @Test
    public void realNameEnablesTheButtonWhenTheNameIsTypedAfterTheId() throws Exception {
        HostServer.login("o-auth-id-first");
        AuthenActivity a = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        type(a, R.id.idText, "110101199001011234");
        assertFalse(a.findViewById(R.id.bindBtn).isEnabled());
        type(a, R.id.nameText, "张三");
        assertTrue(a.findViewById(R.id.bindBtn).isEnabled());
    }

    @Test
    public void feedbackAndCustomerServiceReachTheBackend() throws Exception {
        int playerId = HostServer.login("o-feedback");
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(f, R.id.messageText, "游戏很好玩");
        f.findViewById(R.id.bindBtn).performClick();
        List<com.google.gson.JsonObject> opinions = HostServer.get().list("host.opinions");
        HostServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(opinions.stream().anyMatch(o -> o.get("playerId").getAsInt() == playerId
                && o.get("issue").getAsString().equals("游戏很好玩")));

        Map<String, String> service = HostServer.get().map("host.service");
        CustomerActivity c = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        HostServer.waitFor(() -> ((TextView) c.findViewById(R.id.phoneEdit)).getText().length() > 0);
        assertEquals(service.get("客服电话"), ((TextView) c.findViewById(R.id.phoneEdit)).getText().toString());
        assertEquals(service.get("客服qq"), ((TextView) c.findViewById(R.id.qqEdit)).getText().toString());
        c.findViewById(R.id.phoneBtn).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(c).getNextStartedActivity().getAction());
    }

    @Test
    public void logOutClearsTheSessionHereAndOnTheBackend() throws Exception {
        int playerId = HostServer.login("o-set");
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        set.findViewById(R.id.outLogonBtn).performClick();
        assertFalse(PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, true));
        HostServer.waitFor(() -> HostServer.player(playerId).get("token").getAsString().isEmpty());
        assertEquals("", HostServer.player(playerId).get("token").getAsString());
    }
}
