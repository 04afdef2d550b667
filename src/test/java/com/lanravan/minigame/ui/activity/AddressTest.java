package com.lanravan.minigame.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanravan.minigame.HostServer;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.weight.addresspicker.AddressPickerSimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void anAddressIsAddedWithThePickedRegionThenDeleted() throws Exception {
        int playerId = HostServer.login("o-address");
        GameMode.getInstance().getAdressBeans().clear();
        AddAdressActivity add = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.nameText)).setText("李四");
        ((EditText) add.findViewById(R.id.phoneText)).setText("13400000001");
        add.findViewById(R.id.saveBtn).performClick();
        assertEquals("请填写城市", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.cityText).performClick();
        Intent pickIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        AddressPickerSimpleActivity picker = Robolectric.buildActivity(AddressPickerSimpleActivity.class, pickIntent).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        for (int level = 0; level < 4; level++) {
            list.performItemClick(null, 0, 0);
        }
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("北京市-北京市-朝阳区-建外街道", ((TextView) add.findViewById(R.id.cityText)).getText().toString());

        ((EditText) add.findViewById(R.id.adressText)).setText("1号楼");
        add.findViewById(R.id.comp_tag_btn).performClick();
        add.findViewById(R.id.saveBtn).performClick();
        HostServer.waitFor(add::isFinishing);
        List<JsonObject> saved = HostServer.get().list("host.addresses");
        JsonObject address = saved.stream().filter(a -> a.get("playerId").getAsInt() == playerId).findFirst().get();
        assertEquals(1, address.get("type").getAsInt());
        assertEquals(1, GameMode.getInstance().getAdressBeans().size());

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddAdressActivity.class)
                .putExtra("editType", 1).putExtra("id", address.get("id").getAsInt());
        AddAdressActivity editor = Robolectric.buildActivity(AddAdressActivity.class, edit).setup().get();
        assertEquals("李四", ((EditText) editor.findViewById(R.id.nameText)).getText().toString());
        editor.findViewById(R.id.deleteBtn).performClick();
        HostServer.waitFor(editor::isFinishing);
        assertTrue(saved.stream().noneMatch(a -> a.get("playerId").getAsInt() == playerId));
        assertEquals(0, GameMode.getInstance().getAdressBeans().size());
    }

    @Test
    public void anAddressIsEditedFromTheListAndMadeTheDefault() throws Exception {
        int playerId = HostServer.login("o-address-edit");
        for (String[] a : new String[][]{{"张三", "1"}, {"赵六", "0"}}) {
            HostServer.post("/player/addPlayerAdd", "{\"playerId\":" + playerId + ",\"consignee\":\"" + a[0] + "\",\"phoneNumber\":\"13900000001\","
                    + "\"city\":\"北京市-北京市-朝阳区-建外街道\",\"detailedAddress\":\"3号楼\",\"status\":" + a[1] + ",\"type\":0}");
        }
        org.robolectric.android.controller.ActivityController<AdressActivity> screen = Robolectric.buildActivity(AdressActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.mRecycleView);
        HostServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("默认 家", tag(list, 0));
        assertEquals("家", tag(list, 1));

        row(list, 1).findViewById(R.id.editBtn).performClick();
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause();
        AddAdressActivity editor = Robolectric.buildActivity(AddAdressActivity.class, edit).setup().get();
        assertEquals("赵六", ((EditText) editor.findViewById(R.id.nameText)).getText().toString());
        ((EditText) editor.findViewById(R.id.phoneText)).setText("13900000002");
        ((CheckBox) editor.findViewById(R.id.checkBox)).setChecked(true);
        editor.findViewById(R.id.saveBtn).performClick();
        HostServer.waitFor(editor::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = HostServer.get().<JsonObject>list("host.addresses").stream()
                .filter(a -> a.get("playerId").getAsInt() == playerId && a.get("status").getAsInt() == 1).findFirst().get();
        assertEquals("13900000002", saved.get("phoneNumber").getAsString());

        screen.resume();
        HostServer.waitFor(() -> !tag(list, 0).startsWith("默认"));
        assertEquals("家", tag(list, 0));
        assertEquals("默认 家", tag(list, 1));
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String tag(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tagEdit)).getText().toString();
    }
}
