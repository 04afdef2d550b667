package com.lanravan.minigame.weight.addresspicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.weight.addresspicker.model.AddressListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省-市-区县-街道 逐级选择，选完后以 province、city、country、street 返回给请求码 1008
 */
public class AddressPickerSimpleActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1008;
    private static final String[] LEVELS = {"选择省份", "选择城市", "选择区县", "选择街道"};
    private static final String[] KEYS = {"province", "city", "country", "street"};

    /** 内置地区表：省 -> 市 -> 区县 -> 街道 */
    private static final Map<String, Map<String, Map<String, String[]>>> REGIONS = new LinkedHashMap<>();

    static {
        region("北京市", "北京市", "朝阳区", "建外街道", "三里屯街道");
        region("北京市", "北京市", "海淀区", "中关村街道", "学院路街道");
        region("广东省", "广州市", "天河区", "石牌街道", "五山街道");
        region("广东省", "深圳市", "南山区", "粤海街道", "南头街道");
        region("浙江省", "杭州市", "西湖区", "北山街道", "灵隐街道");
        region("四川省", "成都市", "武侯区", "浆洗街街道", "玉林街道");
    }

    private static void region(String province, String city, String area, String... streets) {
        REGIONS.computeIfAbsent(province, k -> new LinkedHashMap<>())
                .computeIfAbsent(city, k -> new LinkedHashMap<>()).put(area, streets);
    }

    private final AddressListBean[] picked = new AddressListBean[4];
    private int level;
    private ListView listView;
    private TextView titleEdit;
    private ArrayAdapter<String> adapter;
    private final List<String> items = new ArrayList<>();

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddressPickerSimpleActivity.class), REQUEST_CODE);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_picker);
    }

    @Override
    protected void initView() {
        ImageView leftBtn = getView(R.id.leftBtn);
        titleEdit = getView(R.id.titleEdit);
        listView = getView(R.id.listView);
        leftBtn.setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(position));
    }

    @Override
    protected void initData() {
        show(0);
    }

    private void show(int level) {
        this.level = level;
        titleEdit.setText(LEVELS[level]);
        items.clear();
        items.addAll(namesAt(level));
        adapter.notifyDataSetChanged();
    }

    private List<String> namesAt(int level) {
        List<String> out = new ArrayList<>();
        if (level == 0) {
            out.addAll(REGIONS.keySet());
        } else if (level == 1) {
            out.addAll(REGIONS.get(picked[0].getName()).keySet());
        } else if (level == 2) {
            out.addAll(REGIONS.get(picked[0].getName()).get(picked[1].getName()).keySet());
        } else {
            for (String s : REGIONS.get(picked[0].getName()).get(picked[1].getName()).get(picked[2].getName())) out.add(s);
        }
        return out;
    }

    private void pick(int position) {
        picked[level] = new AddressListBean(level + "-" + position, items.get(position));
        if (level < 3) {
            show(level + 1);
            return;
        }
        Intent data = new Intent();
        for (int i = 0; i < KEYS.length; i++) {
            data.putExtra(KEYS[i], picked[i]);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftBtn) {
            if (level > 0) {
                show(level - 1);
            } else {
                finish();
            }
        }
    }
}
