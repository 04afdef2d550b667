package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.bean.ShopTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.gujun.android.taggroup.TagGroup;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Adds n goods to the backend named prefix+i, in the given tag. */
    private static List<JsonObject> addGoods(String idPrefix, String name, String tagIds, int n) throws Exception {
        HostServer.get();
        List<JsonObject> goods = HostServer.get().list("host.goods");
        JsonObject model = goods.get(0);
        for (int i = 0; i < n; i++) {
            JsonObject g = model.deepCopy();
            g.addProperty("goodsId", idPrefix + i);
            g.addProperty("goodsName", name + i);
            g.addProperty("tagIds", tagIds);
            goods.add(g);
        }
        return goods.subList(goods.size() - n, goods.size());
    }

    private static BaseQuickAdapter<?, ?> adapter(android.app.Activity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void searchKeepsTheKeywordHistoryAndLoadsMore() throws Exception {
        HostServer.login("o-search");
        addGoods("7", "搜索笔", "", 21);
        IntegralGoodsSearchActivity search = Robolectric.buildActivity(IntegralGoodsSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("搜索笔");
        search.findViewById(R.id.iv_search_btn).performClick();
        HostServer.waitFor(() -> adapter(search).getData().size() == 20);
        assertEquals(20, adapter(search).getData().size());
        search.onLoadMoreRequested();
        HostServer.waitFor(() -> adapter(search).getData().size() == 21);
        assertEquals(21, adapter(search).getData().size());

        ((EditText) search.findViewById(R.id.et_search)).setText("没有的东西");
        search.findViewById(R.id.iv_search_btn).performClick();
        HostServer.waitFor(() -> search.findViewById(R.id.iv_default_page).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_tip).getVisibility());

        IntegralGoodsSearchActivity again = Robolectric.buildActivity(IntegralGoodsSearchActivity.class).setup().get();
        TagGroup history = again.findViewById(R.id.tag_group_history);
        List<String> tags = new java.util.ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) tags.add(((TextView) history.getChildAt(i)).getText().toString());
        assertTrue(tags.contains("搜索笔") && tags.contains("没有的东西"));
        history.getChildAt(tags.indexOf("搜索笔")).performClick();
        HostServer.waitFor(() -> adapter(again).getData().size() == 20);
        assertEquals("搜索笔", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        again.findViewById(R.id.iv_delete_btn).performClick();
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void tagListPagesTwentyAtATime() throws Exception {
        HostServer.login("o-tagmore");
        addGoods("8", "标签杯", "200099", 21);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTagMoreListActivity.class)
                .putExtra("tagIds", "200099").putExtra("title", "更多");
        ShopTagMoreListActivity more = Robolectric.buildActivity(ShopTagMoreListActivity.class, intent).setup().get();
        assertEquals("更多", ((TextView) more.findViewById(R.id.title)).getText().toString());
        HostServer.waitFor(() -> adapter(more).getData().size() > 0);
        assertEquals(20, goodsIds(more).size());

        NestedScrollView scroll = more.findViewById(R.id.scrollview);
        Method scrolled = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(scroll, 0, 1_000_000, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HostServer.waitFor(() -> goodsIds(more).size() > 20);
        List<String> ids = goodsIds(more);
        assertEquals(21, ids.size());
        assertEquals(21, ids.stream().distinct().count());
    }

    @SuppressWarnings("unchecked")
    private static List<String> goodsIds(android.app.Activity a) {
        return ((List<IntegralGoodsModel>) adapter(a).getData()).stream()
                .filter(g -> g.getItemType() != 1).map(IntegralGoodsModel::getGoodsId).collect(Collectors.toList());
    }

    @Test
    public void theCategoryScreenLeadsToASubCategoryListPagedTwentyAtATime() throws Exception {
        HostServer.login("o-categories");
        addGoods("6", "收纳盒", "", 21).forEach(g -> g.addProperty("belongCategory", "21"));
        IntegralShopTypeActivity types = Robolectric.buildActivity(IntegralShopTypeActivity.class).setup().get();
        RecyclerView left = types.findViewById(R.id.recvtypeOne);
        RecyclerView right = types.findViewById(R.id.recvTypeTwo);
        java.util.function.Supplier<String> second = () -> right.getAdapter() == null || right.getAdapter().getItemCount() < 2 ? null
                : ((ShopTypeModel) ((BaseQuickAdapter<?, ?>) right.getAdapter()).getData().get(1)).getCateName();
        HostServer.waitFor(() -> "耳机".equals(second.get()));
        assertEquals("耳机", second.get());
        row(left, 1).performClick();
        HostServer.waitFor(() -> "收纳".equals(second.get()));
        assertEquals(2, right.getAdapter().getItemCount());
        row(right, 1).performClick();
        Intent open = org.robolectric.Shadows.shadowOf(types).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("ctype", 0));
        types.findViewById(R.id.iv_search_btn).performClick();
        assertEquals(IntegralGoodsSearchActivity.class.getName(), org.robolectric.Shadows.shadowOf(types).getNextStartedActivity().getComponent().getClassName());
        types.findViewById(R.id.iv_shop_car_btn).performClick();
        assertEquals(IntegralShoppingCartActivity.class.getName(), org.robolectric.Shadows.shadowOf(types).getNextStartedActivity().getComponent().getClassName());

        ShopSonListActivity list = Robolectric.buildActivity(ShopSonListActivity.class, open).setup().get();
        assertEquals("收纳", ((TextView) list.findViewById(R.id.title)).getText().toString());
        HostServer.waitFor(() -> adapter(list).getData().size() > 0);
        assertEquals(20, goodsIds(list).size());
        scrollToBottom(list);
        HostServer.waitFor(() -> goodsIds(list).size() > 20);
        assertEquals(22, goodsIds(list).stream().distinct().count());
    }

    @Test
    public void aCategoryFromTheMallFiltersBySubCategory() throws Exception {
        HostServer.login("o-subcategory");
        addGoods("5", "饼干", "", 1).forEach(g -> g.addProperty("belongCategory", "3"));
        ShopTypeModel home = new ShopTypeModel();
        home.setId("3");
        home.setCateName("美食");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSonListActivity.class)
                .putExtra("bean", home).putExtra("ctype", 1).putExtra("shoType", true);
        ShopSonListActivity list = Robolectric.buildActivity(ShopSonListActivity.class, intent).setup().get();
        RecyclerView subs = list.findViewById(R.id.typeRecView);
        HostServer.waitFor(() -> subs.getAdapter() != null && goodsIds(list).size() > 0);
        assertEquals(View.VISIBLE, subs.getVisibility());
        assertEquals(2, subs.getAdapter().getItemCount());
        assertEquals(2, goodsIds(list).size());
        row(subs, 1).performClick();
        HostServer.waitFor(() -> goodsIds(list).size() == 1);
        assertEquals(java.util.Collections.singletonList("103"), goodsIds(list));
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void scrollToBottom(android.app.Activity a) throws Exception {
        NestedScrollView scroll = a.findViewById(R.id.scrollview);
        Method scrolled = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(scroll, 0, 1_000_000, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void favouritesShowTheEmptyStateThenTheCollectedGoods() throws Exception {
        int playerId = HostServer.login("o-favourites");
        IntegralShoppingCartActivity cart = Robolectric.buildActivity(IntegralShoppingCartActivity.class).setup().get();
        HostServer.waitFor(() -> cart.findViewById(R.id.iv_default_page).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_tip).getVisibility());
        assertEquals("收藏", ((TextView) cart.findViewById(R.id.tv_titleName)).getText().toString());

        HostServer.post("/3699Mall/shopQuery/addUserCollect", "{\"memId\":\"M" + playerId + "\",\"goodId\":\"102\"}");
        IntegralShoppingCartActivity again = Robolectric.buildActivity(IntegralShoppingCartActivity.class).setup().get();
        HostServer.waitFor(() -> adapter(again).getData().size() == 1);
        assertEquals("102", ((IntegralGoodsModel) adapter(again).getData().get(0)).getGoodsId());
        assertEquals(View.GONE, again.findViewById(R.id.tv_tip).getVisibility());
    }
    @Test
    public void recordTabsFilterOrdersAndTheDetailConfirmsReceipt() throws Exception {
        int playerId = HostServer.login("o-record");
        List<JsonObject> orders = HostServer.get().list("host.orders");
        for (String[] o : new String[][]{{"9001", "2"}, {"9002", "4"}}) {
            JsonObject order = com.google.gson.JsonParser.parseString("{\"attributeValue\":[],\"num\":\"1\",\"sumPrice\":\"300\","
                    + "\"productName\":\"保温杯\",\"orderType\":1,\"remark\":\"\",\"shippingName\":\"顺丰\",\"invoiceNo\":\"SF1\"}").getAsJsonObject();
            order.addProperty("id", o[0]);
            order.addProperty("orderId", "O" + o[0]);
            order.addProperty("memId", "M" + playerId);
            order.addProperty("status", Integer.parseInt(o[1]));
            orders.add(order);
        }
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        HostServer.waitFor(() -> adapter(record).getData().size() == 2);
        assertEquals(2, adapter(record).getData().size());
        record.findViewById(R.id.typlayout2).performClick();
        HostServer.waitFor(() -> adapter(record).getData().size() == 1);
        assertEquals(1, adapter(record).getData().size());

        GoodsExchangeDetailActivity.start(record, (com.lanravan.minigame.bean.ExchangeRecordData.ListBean) adapter(record).getData().get(0));
        Intent open = org.robolectric.Shadows.shadowOf(record).getNextStartedActivity();
        GoodsExchangeDetailActivity detail = Robolectric.buildActivity(GoodsExchangeDetailActivity.class, open).setup().get();
        assertEquals("等待收货", ((TextView) detail.findViewById(R.id.statusEdit)).getText().toString());
        assertEquals("确认收货", ((TextView) detail.findViewById(R.id.sureBtn)).getText().toString());
        detail.findViewById(R.id.sureBtn).performClick();
        HostServer.waitFor(() -> "确认收货成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(5, orders.stream().filter(o -> o.get("id").getAsString().equals("9002")).findFirst().get().get("status").getAsInt());
    }
}
