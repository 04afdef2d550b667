// Stand-in for the host app's own backend (com.lanravan.minigame, the bases in config.Config): the open API
// (login, player, tasks, account, sign-in, invite), the withdraw API and the integral mall, answered on the
// stand-in server from its in-memory state. Envelopes as the app's RxVolleyCache reads them:
// open API {code:1,message,path,data}; mall {result:"01"|"02",message,data}; logistics its raw body.
// The settings a test or the start command may change live in server.map("host.config"):
// showType (1..3), versionCode/gxStatus/url/desc, bulletinType/bulletinContent/bulletinUrl.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class HostRoutes {
    private HostRoutes() {
    }

    static final String MALL = "/3699Mall/";
    static final int[] RANK_REWARD = {300, 200, 100};

    public static void register(StandInServer s) {
        Map<String, Object> config = s.map("host.config");
        config.putIfAbsent("showType", 1);
        config.putIfAbsent("versionCode", 1);
        config.putIfAbsent("gxStatus", 0);
        config.putIfAbsent("url", "/download/app-update.apk");
        config.putIfAbsent("desc", "");
        config.putIfAbsent("bulletinType", 0);
        config.putIfAbsent("bulletinContent", "");
        config.putIfAbsent("bulletinUrl", "");
        seed(s);

        // ---- start and login ----
        s.route("/activity/switch", r -> okA(obj("android", obj("type", config.get("showType")))));
        s.route("/player/getNewVersion", r -> {
            JsonObject android = obj("versionCode", config.get("versionCode"), "gxStatus", config.get("gxStatus"),
                    "url", absolute(s, String.valueOf(config.get("url"))), "desc", config.get("desc"));
            android.add("channelInfo", new JsonArray());
            return okA(obj("android", android));
        });
        s.route("/download/*", r -> StandInServer.Reply.bytes("application/vnd.android.package-archive",
                ("stand-in package " + r.path).getBytes(StandardCharsets.UTF_8)));
        s.route("/query/getBulletins", r -> okA(obj("type", config.get("bulletinType"), "content",
                config.get("bulletinContent"), "createTime", now(), "url", config.get("bulletinUrl"))));
        s.route("/signin", r -> {
            String openid = r.param("openid");
            if (empty(openid)) return failA("openid 不能为空");
            JsonObject p = findPlayer(s, "openId", openid);
            if (p == null) {
                p = newPlayer(s);
                p.addProperty("openId", openid);
                p.addProperty("nickname", r.param("nickname", "玩家"));
                p.addProperty("headimgurl", r.param("headImgUrl", ""));
                p.addProperty("sex", parseInt(r.param("sex"), 0));
            }
            return okA(login(p));
        });
        s.route("/player/send", r -> {
            String phone = r.param("phone");
            if (!mobile(phone)) return failA("手机号格式不正确");
            codes(s).put(phone, String.format("%06d", new Random().nextInt(1000000)));
            return okA("验证码已发送");
        });
        s.route("/player/smsLogin", r -> {
            String phone = r.param("phone");
            if (!checkCode(s, phone, r.param("code"))) return failA("验证码错误");
            JsonObject p = findPlayer(s, "mobile", phone);
            if (p == null) {
                p = newPlayer(s);
                p.addProperty("mobile", phone);
                p.addProperty("nickname", "玩家" + phone.substring(phone.length() - 4));
            }
            return okA(login(p));
        });
        s.route("/player/logout", r -> {
            String token = r.param("access_token", r.header("access_token"));
            for (JsonObject p : players(s).values()) {
                if (token != null && token.equals(str(p, "token"))) p.addProperty("token", "");
            }
            return okA("已退出");
        });

        // ---- WeChat's sign-in service (stand-in): an authorization code becomes a token, the token the user info ----
        s.route("/sns/oauth2/access_token", r -> {
            String code = r.param("code");
            if (empty(code)) return obj("errcode", 40029, "errmsg", "invalid code");
            String openid = "wx" + inviteCode(code.hashCode()).toLowerCase();
            String token = UUID.randomUUID().toString();
            s.<String, String>map("host.wxTokens").put(token, openid);
            return obj("access_token", token, "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid);
        });
        s.route("/sns/userinfo", r -> {
            String openid = s.<String, String>map("host.wxTokens").get(r.param("access_token", ""));
            if (openid == null || !openid.equals(r.param("openid"))) return obj("errcode", 40001, "errmsg", "invalid access_token");
            return obj("openid", openid, "nickname", "微信用户" + openid.substring(2, 6), "sex", 1, "province", "广东",
                    "city", "广州", "country", "中国", "headimgurl", "", "unionid", "u" + openid);
        });

        // ---- player ----
        s.route("/player/getById", r -> {
            settleRewards(s);
            return player(s, r) == null ? failA("用户不存在") : okA(userInfo(s, player(s, r)));
        });
        s.route("/player/enrollUser", r -> {
            JsonObject p = player(s, r);
            return p == null ? failA("用户不存在") : okA(obj("otherId", "M" + p.get("id").getAsInt()));
        });
        s.route("/player/geByIdPlayerlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : addresses(s)) if (a.get("playerId").getAsInt() == pid(r)) out.add(a);
            return okA(out);
        });
        s.route("/player/sdktobeans", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            int beans = parseInt(r.param("toBeans"), 0);
            credit(s, p, beans, "小游戏奖励" + (empty(r.param("gameId")) ? "" : "(" + r.param("gameId") + ")"));
            return okA("领取成功");
        });
        s.route("/player/identityAuthentication", r -> {
            JsonObject p = player(s, r);
            String name = r.param("realName"), id = r.param("identityNumber");
            if (p == null) return failA("用户不存在");
            if (empty(name) || id == null || id.length() != 18) return failA("身份信息不正确");
            p.addProperty("realName", name);
            p.addProperty("identityNumber", id);
            p.addProperty("isRealNameAuthentication", 1);
            return okA("认证成功");
        });
        s.route("/player/BaseConfig", r -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> e : s.<String, String>map("host.service").entrySet())
                out.add(obj("descInfo", e.getKey(), "valueInfo", e.getValue()));
            return okA(out);
        });
        s.route("/player/BaseOpinionAdd", r -> {
            if (player(s, r) == null) return failA("用户不存在");
            if (empty(r.param("issue"))) return failA("内容不能为空");
            s.list("host.opinions").add(obj("playerId", pid(r), "issue", r.param("issue"), "time", now()));
            return okA("提交成功");
        });
        s.route("/player/userInfo", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            if (r.param("nickname") != null) p.addProperty("nickname", r.param("nickname"));
            if (r.param("sex") != null) p.addProperty("sex", parseInt(r.param("sex"), 0));
            if (r.param("dateOfBirth") != null) p.addProperty("dateOfBirth", r.param("dateOfBirth"));
            return okA("修改成功");
        });
        s.route("/mobilePhone/authCode", r -> {
            String phone = r.param("phone");
            if (!mobile(phone)) return failA("手机号格式不正确");
            codes(s).put(phone, String.format("%06d", new Random().nextInt(1000000)));
            return okA("验证码已发送");
        });
        s.route("/mobilePhone/verification", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            if (!checkCode(s, r.param("phone"), r.param("code"))) return failA("验证码错误");
            p.addProperty("mobile", r.param("phone"));
            return okA("绑定成功");
        });
        s.route("/mobilePhone/changeVerification", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            if (!r.param("phone", "").equals(str(p, "mobile"))) return failA("原手机号不正确");
            if (!checkCode(s, r.param("phone"), r.param("code"))) return failA("原手机号验证码错误");
            if (!checkCode(s, r.param("newphone"), r.param("newcode"))) return failA("新手机号验证码错误");
            p.addProperty("mobile", r.param("newphone"));
            return okA("更换成功");
        });
        s.route("/player/gameCheck", r -> {
            if (player(s, r) == null) return failA("用户不存在");
            return checkCode(s, r.param("phone"), r.param("code")) ? okA("验证成功") : failA("验证码错误");
        });
        s.route("/3699youxuan/install/password", r -> {
            JsonObject p = player(s, r);
            String pwd = r.param("payPassword");
            if (p == null) return failA("用户不存在");
            if (pwd == null || !pwd.matches("\\d{6}")) return failA("支付密码须为6位数字");
            p.addProperty("payPassword", pwd);
            p.addProperty("isPayPwd", 1);
            return okA("设置成功");
        });

        // ---- addresses ----
        s.route("/player/addPlayerAdd", r -> saveAddress(s, r, null));
        s.route("/player/updatePlayerAdd", r -> saveAddress(s, r, parseInt(r.param("id"), -1)));
        s.route("/player/delePlayer", r -> {
            JsonObject a = address(s, parseInt(r.param("id"), -1));
            if (a == null) return failA("地址不存在");
            addresses(s).remove(a);
            return okA("删除成功");
        });
        s.route("/player/defaultShippingAddress", r -> {
            JsonObject a = address(s, parseInt(r.param("id"), -1));
            if (a == null) return failA("地址不存在");
            for (JsonObject o : addresses(s)) if (o.get("playerId").equals(a.get("playerId"))) o.addProperty("status", 0);
            a.addProperty("status", 1);
            return okA(a);
        });
        s.route("/player/geByIdPlayer", r -> {
            JsonObject a = address(s, parseInt(r.param("id"), -1));
            return a == null ? failA("地址不存在") : okA(a);
        });

        // ---- tasks, sign-in, invite ----
        s.route("/query/getListTaskMain", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            JsonArray out = new JsonArray();
            for (JsonObject t : s.<JsonObject>list("host.tasks")) {
                JsonObject row = t.deepCopy();
                row.addProperty("isAccomplish", done(s, p).contains(str(t, "taskCode")) ? 1 : 0);
                out.add(row);
            }
            return okA(out);
        });
        s.route("/query/perform", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            String code = r.param("taskCode");
            JsonObject task = null;
            for (JsonObject t : s.<JsonObject>list("host.tasks")) if (str(t, "taskCode").equals(code)) task = t;
            if (task == null) return failA("任务不存在");
            if (done(s, p).contains(code)) return failA("任务已完成");
            done(s, p).add(code);
            credit(s, p, parseInt(str(task, "taskReward"), 0), str(task, "taskName"));
            return okA("任务完成");
        });
        s.route("/activity/CheckInTask", r -> {
            settleRewards(s);
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            List<String> days = s.<String, List<String>>map("host.checkins")
                    .computeIfAbsent(String.valueOf(pid(r)), k -> new ArrayList<>());
            JsonArray claimed = new JsonArray();
            for (String d : days) claimed.add(d);
            JsonArray list = new JsonArray();
            for (int i = 0; i < 7; i++) list.add(obj("id", i + 1, "rankNum", i, "integral", String.valueOf(10 * (i + 1))));
            JsonObject data = new JsonObject();
            data.add("listtou", claimed);
            data.add("list", list);
            data.addProperty("today", days.contains(today()) ? 1 : 0);
            data.add("activitys", obj("activityTime", "每日可签到一次，连续7天"));
            return okA(data);
        });
        s.route("/player/shareLink", r -> okA(obj("android", obj("url", absolute(s, "/invite/share.html"),
                "title", "一起来玩小游戏", "shareText", "玩游戏领金币，快来加入吧", "codeurl", absolute(s, "/invite/code.html")))));
        s.route("/invite/*", r -> StandInServer.Reply.bytes("text/html; charset=utf-8",
                ("<html><body>邀请好友 " + r.path + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        s.route("/player/invitationCodesRewardGoldCoins", r -> okA(obj("numberOfGoldCOINS", 100,
                "activityRules", "填写好友的邀请码，双方各得100金币")));
        s.route("/player/fillInTheInvitationCode", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            if (!empty(str(p, "invitationCode"))) return failA("已填写过邀请码");
            String code = r.param("invitationCode", "");
            JsonObject inviter = null;
            for (JsonObject o : players(s).values()) if (code.equalsIgnoreCase(inviteCode(o.get("id").getAsInt()))) inviter = o;
            if (inviter == null || inviter == p) return failA("邀请码无效");
            p.addProperty("invitationCode", code);
            credit(s, p, 100, "填写邀请码");
            credit(s, inviter, 100, "邀请好友");
            return okA("填写成功");
        });
        s.route("/mall/getbills", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : s.<JsonObject>list("host.bills")) if (b.get("playerId").getAsInt() == pid(r)) rows.add(b);
            return okA(page(rows, parseInt(r.param("page"), 1), true));
        });

        // ---- rank and earn pages ----
        s.route("/games/pictureInterface", r -> okA(obj("url", "")));
        s.route("/games/getbanner", r -> {
            JsonArray out = new JsonArray();
            out.add(obj("imgurl", "", "title", "玩游戏赚钱", "url", absolute(s, "/invite/earn.html")));
            return okA(out);
        });
        s.route("/RankingActivity", r -> {
            List<JsonObject> sorted = new ArrayList<>(players(s).values());
            sorted.sort((a, b) -> Long.compare(b.get("sdkIntegral").getAsLong(), a.get("sdkIntegral").getAsLong()));
            JsonArray out = new JsonArray();
            for (int i = 0; i < sorted.size() && i < 50; i++) {
                JsonObject p = sorted.get(i);
                out.add(obj("rank", i + 1, "name", str(p, "nickname"), "data", String.valueOf(p.get("sdkIntegral").getAsLong()),
                        "reward", i < 3 ? String.valueOf(RANK_REWARD[i]) : ""));
            }
            return okA(out);
        });
        s.route("/ReceiveActivityRewards", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            List<JsonObject> sorted = new ArrayList<>(players(s).values());
            sorted.sort((a, b) -> Long.compare(b.get("sdkIntegral").getAsLong(), a.get("sdkIntegral").getAsLong()));
            int rank = sorted.indexOf(p);
            if (rank < 0 || rank > 2) return failA("未进入前三名，暂无奖励");
            List<String> claimed = s.list("host.rankClaims");
            String key = p.get("id").getAsInt() + "@" + today();
            if (claimed.contains(key)) return failA("今日奖励已领取");
            claimed.add(key);
            credit(s, p, RANK_REWARD[rank], "排行榜奖励");
            return okA("领取成功，获得" + RANK_REWARD[rank] + "金币");
        });

        // ---- withdraw ----
        s.route("/withdraw/listSDKCWithdrawConfig", r -> {
            JsonArray msg = new JsonArray();
            String[] money = {"0.3", "1", "5", "10"};
            for (int i = 0; i < money.length; i++) msg.add(obj("id", String.valueOf(i + 1), "money", money[i], "isAudit", i == 0 ? 0 : 1));
            JsonObject data = new JsonObject();
            data.add("msg", msg);
            return okA(data);
        });
        s.route("/Withdrawn/amount", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            return okA(obj("amotm", money(p.get("withdrawn").getAsDouble()), "rewardMoney", money(p.get("rewardMoney").getAsDouble())));
        });
        s.route("/player/withdraw", r -> {
            JsonObject p = player(s, r);
            if (p == null) return failA("用户不存在");
            if (empty(str(p, "mobile"))) return failA("请先绑定手机号");
            if (p.get("isRealNameAuthentication").getAsInt() != 1) return failA("请先实名认证");
            int id = parseInt(r.param("id"), 0);
            String[] money = {"0.3", "1", "5", "10"};
            if (id < 1 || id > money.length) return failA("提现档位不存在");
            double amount = Double.parseDouble(money[id - 1]);
            if (p.get("rewardMoney").getAsDouble() < amount) return failA("余额不足");
            p.addProperty("rewardMoney", p.get("rewardMoney").getAsDouble() - amount);
            p.addProperty("withdrawn", p.get("withdrawn").getAsDouble() + amount);
            s.list("host.withdraws").add(obj("playerId", pid(r), "revenueType", "K", "recIntegral", money[id - 1],
                    "recReason", "提现", "gameName", "", "questNum", "", "recTime", now()));
            return okA("提现申请已提交");
        });
        s.route("/withdraw/record", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : s.<JsonObject>list("host.withdraws")) if (w.get("playerId").getAsInt() == pid(r)) rows.add(w);
            return okA(pageList(rows, parseInt(r.param("page"), 1), 1));
        });

        // ---- integral mall ----
        s.route(MALL + "get/benner", r -> okB(array(s.list("host.banners"))));
        s.route(MALL + "shopQuery/category", r -> {
            JsonArray out = new JsonArray();
            String parent = r.param("parentId", "0");
            for (JsonObject c : s.<JsonObject>list("host.categories")) if (str(c, "parentId").equals(parent)) out.add(c);
            return okB(out);
        });
        s.route(MALL + "cIntegralMallTag/shopQuery/homeTagClassification", r -> okB(array(s.list("host.tags"))));
        s.route(MALL + "cIntegralMallTag/shopQuery/labelGoods", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : goods(s)) if (str(g, "tagIds").equals(r.param("tagIds", ""))) rows.add(withCollection(s, g, r.param("memId")));
            return okB(pageList(rows, parseInt(r.param("page"), 0), 0));
        });
        s.route(MALL + "shopQuery/goods", r -> {
            String cat = r.param("belongCategory", "");
            JsonArray subs = new JsonArray();
            List<String> cats = new ArrayList<>();
            cats.add(cat);
            for (JsonObject c : s.<JsonObject>list("host.categories")) {
                if (str(c, "parentId").equals(cat)) {
                    subs.add(c);
                    if ("1".equals(r.param("ctype"))) cats.add(str(c, "id"));
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : goods(s)) if (cats.contains(str(g, "belongCategory"))) rows.add(withCollection(s, g, r.param("memId")));
            JsonObject data = new JsonObject();
            data.add("list", subs);
            data.add("cGoodsList", pageList(rows, parseInt(r.param("page"), 0), 0));
            return okB(data);
        });
        s.route(MALL + "shopQuery/querySearch", r -> {
            String name = r.param("goodsName", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : goods(s)) if (str(g, "goodsName").contains(name)) rows.add(g);
            return okB(pageList(rows, parseInt(r.param("page"), 0), 0));
        });
        s.route(MALL + "shopQuery/goodsDetails", r -> {
            JsonObject g = good(s, r.param("goodId"));
            return g == null ? failB("商品不存在") : okB(withCollection(s, g, r.param("memId")));
        });
        s.route(MALL + "shopQuery/addUserCollect", r -> {
            if (good(s, r.param("goodId")) == null) return failB("商品不存在");
            collects(s, r.param("memId")).add(r.param("goodId"));
            return okB("收藏成功");
        });
        s.route(MALL + "shopQuery/cancelcollection", r -> {
            collects(s, r.param("memId")).remove(r.param("goodId"));
            return okB("取消成功");
        });
        s.route(MALL + "shopQuery/userCollectList", r -> {
            JsonArray out = new JsonArray();
            for (String id : collects(s, r.param("memId"))) {
                JsonObject g = good(s, id);
                if (g != null) out.add(withCollection(s, g, r.param("memId")));
            }
            return okB(out);
        });
        s.route(MALL + "shopQuery/userCollectListCountOrderList", r -> okB(obj("collectCount",
                collects(s, r.param("memId")).size(), "orderCount", orders(s, r.param("memId")).size())));
        s.route(MALL + "cIntegralMallSku/load", r -> {
            JsonObject g = good(s, r.param("goodsId"));
            if (g == null) return failB("商品不存在");
            JsonArray out = new JsonArray();
            JsonArray attrs = g.getAsJsonArray("cIntegralMallAttrs");
            for (int i = 0; i < attrs.size(); i++) {
                JsonArray value = new JsonArray();
                value.add(obj("attributeValue", str(attrs.get(i).getAsJsonObject(), "attributeValue")));
                out.add(obj("id", String.valueOf(i + 1), "otherSkuId", str(g, "goodsId") + "-" + (i + 1),
                        "otherGoodId", str(g, "otherId"), "attributeValue", value.toString()));
            }
            return okB(out);
        });
        s.route("/3699youxuan/xiangmeng/isBuy", r -> okA(obj("isbuy", good(s, r.param("goodsId")) != null)));
        s.route("/3699youxuan/inquire/shop", r -> {
            JsonObject p = player(s, r);
            JsonObject g = good(s, r.param("goodsId"));
            if (p == null) return failA("用户不存在");
            if (g == null) return failA("商品不存在");
            if (p.get("isPayPwd").getAsInt() != 1) return failA("请先设置支付密码");
            if (!r.param("payPassword", "").equals(str(p, "payPassword"))) return failA("支付密码错误");
            int num = Math.max(1, parseInt(r.param("num"), 1));
            long price = Long.parseLong(price(g));
            long total = price * num;
            if (p.get("sdkIntegral").getAsLong() < total) return failA("金币不足");
            if (g.get("isReal").getAsInt() == 2 && empty(r.param("address"))) return failA("请选择收货地址");
            credit(s, p, -total, "兑换" + str(g, "goodsName"));
            AtomicInteger seq = s.state("host.orderSeq", () -> new AtomicInteger(1000));
            JsonObject o = obj("id", String.valueOf(seq.incrementAndGet()), "orderId", "O" + seq.get(),
                    "memId", "M" + p.get("id").getAsInt(), "status", 2, "orderType", g.get("isReal").getAsInt() == 2 ? 1 : 2,
                    "productName", str(g, "goodsName"), "originalImg", str(g, "originalImg"), "price", price(g),
                    "num", String.valueOf(num), "sumPrice", String.valueOf(total), "integral", String.valueOf(total),
                    "createTime", now(), "consignee", r.param("consignee", ""), "mobile", r.param("mobile", ""),
                    "province", r.param("province", ""), "city", r.param("city", ""), "district", r.param("district", ""),
                    "address", r.param("address", ""), "remark", r.param("remark", ""), "rulesOfUse", "到店出示二维码核销",
                    "shippingName", "", "shippingCode", "", "invoiceNo", "");
            JsonArray attrs = new JsonArray();
            if (!empty(r.param("otherSkuId"))) attrs.add(obj("attributeValue", r.param("otherSkuId")));
            o.add("attributeValue", attrs);
            s.list("host.orders").add(o);
            return okA("兑换成功");
        });
        s.route(MALL + "shopQuery/integralRecord", r -> {
            int status = parseInt(r.param("status"), 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(s, r.param("memId"))) {
                int st = o.get("status").getAsInt();
                if (status == 0 || st == status || (status == 2 && st == 3) || (status == 6 && (st == 7 || st == 8))) rows.add(o);
            }
            return okB(page(rows, parseInt(r.param("page"), 1), false));
        });
        s.route(MALL + "shopQuery/confirmTheReceiptOfGoods", r -> {
            JsonObject o = order(s, r.param("id"));
            if (o == null || o.get("status").getAsInt() != 4) return failB("订单状态不可确认收货");
            o.addProperty("status", 5);
            return okB("确认收货成功");
        });
        s.route(MALL + "shopUser/returnIntegral", r -> {
            JsonObject o = order(s, r.param("orderId"));
            if (o == null || (o.get("status").getAsInt() != 6 && o.get("status").getAsInt() != 7)) return failB("订单不可退回金币");
            o.addProperty("status", 8);
            for (JsonObject p : players(s).values()) {
                if (("M" + p.get("id").getAsInt()).equals(str(o, "memId"))) credit(s, p, Long.parseLong(str(o, "sumPrice")), "订单退回");
            }
            return okB("金币已退回");
        });
        s.route("/3699Coupon/kuaidi100/findOrder", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject o : s.<JsonObject>list("host.orders")) {
                if (str(o, "invoiceNo").equals(r.param("num", "")) && !empty(str(o, "invoiceNo"))) {
                    data.add(obj("context", "快件已由" + str(o, "shippingName") + "揽收", "time", str(o, "createTime"), "status", "揽收"));
                    if (o.get("status").getAsInt() >= 4) data.add(obj("context", "快件正在派送", "time", now(), "status", "派件"));
                    if (o.get("status").getAsInt() >= 5) data.add(obj("context", "快件已签收", "time", now(), "status", "签收"));
                }
            }
            JsonObject body = new JsonObject();
            body.add("data", data);
            return body;
        });

        // ---- the invitation-code task's page (InviteActivity for T0007): its buttons call the app's JS bridge ----
        s.route("/inviteInfo.html", r -> StandInServer.Reply.bytes("text/html; charset=utf-8", ("<html><body>"
                + "<p>我的邀请码：" + r.param("code", "").replaceAll("[^0-9A-Za-z]", "") + "</p><p>填写好友的邀请码，双方各得100金币</p>"
                + "<button onclick=\"android.inputInvitationCode()\">填写邀请码</button>"
                + "<button onclick=\"android.invitatioFriends()\">邀请好友</button></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- seed data of the stand-in backend

    private static void seed(StandInServer s) {
        Map<String, String> service = s.map("host.service");
        service.putIfAbsent("客服电话", "400-000-0000");
        service.putIfAbsent("客服qq", "10000");
        service.putIfAbsent("客服微信", "minigame_service");
        List<JsonObject> tasks = s.list("host.tasks");
        if (tasks.isEmpty()) {
            tasks.add(obj("taskCode", "T0002", "taskName", "邀请好友", "taskReward", "200", "taskDesc", "邀请一位好友注册", "taskIcon", ""));
            tasks.add(obj("taskCode", "T0004", "taskName", "绑定手机", "taskReward", "50", "taskDesc", "绑定手机号", "taskIcon", ""));
            tasks.add(obj("taskCode", "T0005", "taskName", "实名认证", "taskReward", "50", "taskDesc", "完成实名认证", "taskIcon", ""));
            tasks.add(obj("taskCode", "T0006", "taskName", "填写收货地址", "taskReward", "30", "taskDesc", "添加一个收货地址", "taskIcon", ""));
            tasks.add(obj("taskCode", "T0007", "taskName", "填写邀请码", "taskReward", "100", "taskDesc", "填写好友的邀请码", "taskIcon", ""));
            tasks.add(obj("taskCode", "T0009", "taskName", "每日登录", "taskReward", "10", "taskDesc", "每天打开一次", "taskIcon", ""));
        }
        List<JsonObject> cats = s.list("host.categories");
        if (cats.isEmpty()) {
            String[][] c = {{"1", "0", "数码"}, {"2", "0", "家居"}, {"3", "0", "美食"}, {"11", "1", "耳机"}, {"21", "2", "收纳"}, {"31", "3", "零食"}};
            for (String[] x : c) cats.add(obj("id", x[0], "parentId", x[1], "cateName", x[2], "cateIcon", "", "cateUnicon", "",
                    "cateNum", "0", "cateSort", x[0], "goodCounts", "0", "cateStatus", "1"));
        }
        List<JsonObject> goods = s.list("host.goods");
        if (goods.isEmpty()) {
            goods.add(good("101", "蓝牙耳机", "11", "1200", 2, "200003"));
            goods.add(good("102", "保温杯", "21", "300", 2, "200004"));
            goods.add(good("103", "坚果礼盒", "31", "500", 2, "200004"));
            goods.add(good("104", "视频会员月卡", "1", "800", 1, "200003"));
        }
        List<JsonObject> tags = s.list("host.tags");
        if (tags.isEmpty()) {
            tags.add(obj("id", "200001", "tagCss", 1, "title", "热门推荐", "smallTitle", "", "icon", "", "goodsId", "101"));
            tags.add(obj("id", "200002", "tagCss", 2, "title", "精选好物", "smallTitle", "每日上新", "icon", "", "goodsId", "102"));
            tags.add(obj("id", "200003", "tagCss", 3, "title", "限时兑换", "smallTitle", "先到先得", "icon", "", "goodsId", ""));
            tags.add(obj("id", "200004", "tagCss", 4, "title", "为你推荐", "smallTitle", "猜你喜欢", "icon", "", "goodsId", ""));
        }
        List<JsonObject> banners = s.list("host.banners");
        if (banners.isEmpty()) {
            banners.add(obj("imgurl", "", "type", 3, "url", "101", "title", "蓝牙耳机"));
            banners.add(obj("imgurl", "", "type", 2, "url", "/invite/activity.html", "title", "活动"));
        }
    }

    private static JsonObject good(String id, String name, String cat, String price, int isReal, String tagIds) {
        JsonObject g = obj("goodsId", id, "otherId", "X" + id, "liveId", "L" + id, "goodsName", name, "belongCategory", cat,
                "ptbPrice", price, "miniGamePrice", price, "marketPrice", price, "numberPurchased", "0", "originalImg", "",
                "goodsContent", "<p>" + name + "</p>", "goodsIntro", name, "isReal", isReal, "isOnSale", 1,
                "goodsSource", "自营", "remainCount", "100", "tagIds", tagIds, "freight", "0", "isCollection", false);
        JsonArray attrs = new JsonArray();
        attrs.add(obj("attributeName", "规格", "attributeValue", "标准"));
        g.add("cIntegralMallAttrs", attrs);
        return g;
    }

    // ---------------------------------------------------------------- state helpers

    static Map<Integer, JsonObject> players(StandInServer s) {
        return s.map("host.players");
    }

    static Map<String, String> codes(StandInServer s) {
        return s.map("host.codes");
    }

    static List<JsonObject> addresses(StandInServer s) {
        return s.list("host.addresses");
    }

    static List<JsonObject> goods(StandInServer s) {
        return s.list("host.goods");
    }

    static List<String> done(StandInServer s, JsonObject p) {
        return s.<Integer, List<String>>map("host.done").computeIfAbsent(p.get("id").getAsInt(), k -> new ArrayList<>());
    }

    static List<String> collects(StandInServer s, String memId) {
        return s.<String, List<String>>map("host.collects").computeIfAbsent(String.valueOf(memId), k -> new ArrayList<>());
    }

    static List<JsonObject> orders(StandInServer s, String memId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.<JsonObject>list("host.orders")) if (str(o, "memId").equals(memId)) out.add(o);
        return out;
    }

    static JsonObject order(StandInServer s, String id) {
        for (JsonObject o : s.<JsonObject>list("host.orders")) {
            if (str(o, "id").equals(id) || str(o, "orderId").equals(id)) return o;
        }
        return null;
    }

    static JsonObject good(StandInServer s, String id) {
        for (JsonObject g : goods(s)) if (str(g, "goodsId").equals(id)) return g;
        return null;
    }

    static JsonObject withCollection(StandInServer s, JsonObject g, String memId) {
        JsonObject copy = g.deepCopy();
        copy.addProperty("isCollection", collects(s, memId).contains(str(g, "goodsId")));
        return copy;
    }

    static String price(JsonObject g) {
        return empty(str(g, "miniGamePrice")) ? str(g, "ptbPrice") : str(g, "miniGamePrice");
    }

    static JsonObject address(StandInServer s, int id) {
        for (JsonObject a : addresses(s)) if (a.get("id").getAsInt() == id) return a;
        return null;
    }

    /**
     * The ad server's reward callback: each reward video granted with ext {"playerId","taskCode"} credits the player
     * once; taskCode 0..7 is a day's check-in (0 = the first day, when no check-in activity runs), others a video reward.
     */
    static void settleRewards(StandInServer s) {
        List<String> settled = s.list("host.settledRewards");
        for (Map<String, Object> reward : s.<Map<String, Object>>list("xw08.rewards")) {
            String id = String.valueOf(reward.get("rewardId"));
            if (settled.contains(id) || reward.get("ext") == null) continue;
            settled.add(id);
            JsonObject ext;
            try {
                ext = com.google.gson.JsonParser.parseString(String.valueOf(reward.get("ext"))).getAsJsonObject();
            } catch (RuntimeException e) {
                continue;
            }
            JsonObject p = players(s).get(parseInt(str(ext, "playerId"), -1));
            if (p == null) continue;
            int task = parseInt(str(ext, "taskCode"), -1);
            if (task >= 0 && task <= 7) {
                List<String> days = s.<String, List<String>>map("host.checkins")
                        .computeIfAbsent(String.valueOf(p.get("id").getAsInt()), k -> new ArrayList<>());
                if (days.contains(today())) continue;
                days.add(today());
                credit(s, p, 10L * Math.max(1, task), "签到奖励");
            } else {
                credit(s, p, 10, "看视频奖励");
            }
        }
    }

    static Object saveAddress(StandInServer s, StandInServer.Request r, Integer id) {
        JsonObject p = player(s, r);
        if (p == null) return failA("用户不存在");
        if (empty(r.param("consignee")) || !mobile(r.param("phoneNumber")) || empty(r.param("city")) || empty(r.param("detailedAddress")))
            return failA("地址信息不完整");
        JsonObject a;
        if (id == null) {
            AtomicInteger seq = s.state("host.addressSeq", () -> new AtomicInteger(0));
            a = obj("id", seq.incrementAndGet(), "playerId", p.get("id").getAsInt());
            addresses(s).add(a);
        } else {
            a = address(s, id);
            if (a == null) return failA("地址不存在");
        }
        int status = parseInt(r.param("status"), 0);
        if (status == 1) {
            for (JsonObject o : addresses(s)) if (o.get("playerId").equals(a.get("playerId"))) o.addProperty("status", 0);
        }
        a.addProperty("consignee", r.param("consignee"));
        a.addProperty("phoneNumber", r.param("phoneNumber"));
        a.addProperty("city", r.param("city"));
        a.addProperty("detailedAddress", r.param("detailedAddress"));
        a.addProperty("status", status);
        a.addProperty("type", parseInt(r.param("type"), 0));
        return okA(a);
    }

    static JsonObject newPlayer(StandInServer s) {
        AtomicInteger seq = s.state("host.playerSeq", () -> new AtomicInteger(10000));
        int id = seq.incrementAndGet();
        JsonObject p = obj("id", id, "openId", "", "nickname", "玩家" + id, "headimgurl", "", "sex", 0, "dateOfBirth", "",
                "mobile", "", "sdkIntegral", 0L, "rewardMoney", 0.0, "withdrawn", 0.0, "isExist", 1,
                "isRealNameAuthentication", 0, "isPayPwd", 0, "invitationCode", "", "token", "");
        players(s).put(id, p);
        return p;
    }

    static JsonObject login(JsonObject p) {
        p.addProperty("token", UUID.randomUUID().toString());
        return obj("openid", str(p, "openId"), "playerId", p.get("id").getAsInt(), "token", str(p, "token"),
                "nickname", str(p, "nickname"), "headimgurl", str(p, "headimgurl"));
    }

    static JsonObject userInfo(StandInServer s, JsonObject p) {
        JsonObject u = p.deepCopy();
        u.remove("payPassword");
        u.remove("token");
        u.remove("withdrawn");
        u.addProperty("sdkIntegral", String.valueOf(p.get("sdkIntegral").getAsLong()));
        u.addProperty("rewardMoney", money(p.get("rewardMoney").getAsDouble()));
        boolean hasAddress = false;
        for (JsonObject a : addresses(s)) if (a.get("playerId").getAsInt() == p.get("id").getAsInt()) hasAddress = true;
        u.addProperty("isThereADeliveryAddress", hasAddress ? 1 : 0);
        return u;
    }

    static void credit(StandInServer s, JsonObject p, long coins, String reason) {
        p.addProperty("sdkIntegral", p.get("sdkIntegral").getAsLong() + coins);
        s.list("host.bills").add(obj("playerId", p.get("id").getAsInt(), "recReason", reason,
                "recIntegral", (coins >= 0 ? "+" : "") + coins, "revenueType", coins >= 0 ? "Z" : "K", "recTime", now()));
    }

    static JsonObject findPlayer(StandInServer s, String field, String value) {
        for (JsonObject p : players(s).values()) if (value.equals(str(p, field))) return p;
        return null;
    }

    static int pid(StandInServer.Request r) {
        return parseInt(r.param("playerId"), -1);
    }

    static JsonObject player(StandInServer s, StandInServer.Request r) {
        return players(s).get(pid(r));
    }

    static boolean checkCode(StandInServer s, String phone, String code) {
        return phone != null && code != null && code.equals(codes(s).get(phone));
    }

    /** The invite code the app derives from a player id (utils.MD5.createCode). */
    static String inviteCode(long id) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.substring(0, 8).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of 20 rows: {count, list} (page from 1); count is the total of all rows, or (totalCount false) this page's. */
    static JsonObject page(List<JsonObject> rows, int page, boolean totalCount) {
        JsonObject out = new JsonObject();
        JsonArray list = pageList(rows, page, 1);
        out.addProperty("count", totalCount ? rows.size() : list.size());
        out.add("list", list);
        return out;
    }

    static JsonArray pageList(List<JsonObject> rows, int page, int first) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - first) * 20);
        for (int i = from; i < rows.size() && i < from + 20; i++) out.add(rows.get(i));
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o);
        return out;
    }

    // ---------------------------------------------------------------- envelopes and small helpers

    static JsonObject okA(Object data) {
        JsonObject o = obj("code", 1, "message", "success", "path", "");
        o.add("data", StandInServer.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject failA(String message) {
        JsonObject o = obj("code", 0, "message", message, "path", "");
        o.addProperty("data", "");
        return o;
    }

    static JsonObject okB(Object data) {
        JsonObject o = obj("result", "01", "message", "success");
        o.add("data", StandInServer.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject failB(String message) {
        JsonObject o = obj("result", "02", "message", message);
        o.addProperty("data", "");
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean mobile(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String absolute(StandInServer s, String path) {
        return path.startsWith("http") ? path : s.base() + path;
    }
}
