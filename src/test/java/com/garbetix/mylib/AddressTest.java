package com.garbetix.mylib;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.mylib.view.AddCommonlyAddressActivity;
import com.garbetix.mylib.view.CommonlyAddressActivity;
import com.garbetix.mylib.view.UpdateLocatoinActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved addresses: manage them, pick one for another screen, pick a place on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private Backend b;
    private String token;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
        token = Jobs.login(b, "13800000001", "123456");
    }

    @Test
    public void addAnAddressWithAPlacePickedOnTheMap() throws Exception {
        AMapLocationClient.position = new AMapLocation("上海市", "人民大道200号", 31.2304, 121.4737);
        PoiSearch.places.clear();
        PoiSearch.places.add(place("南京东路", 31.2380, 121.4800));
        PoiSearch.places.add(place("人民广场", 31.2330, 121.4750));
        PoiSearch.places.add(place("虹桥机场", 31.1979, 121.3363));
        PoiSearch.places.add(place("上海博物馆", 31.2290, 121.4740));
        ActivityController<CommonlyAddressActivity> list = open(0);
        shadowOf(list.get()).clickMenuItem(R.id.add_to_btn);
        AddCommonlyAddressActivity add = Robolectric.buildActivity(AddCommonlyAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.add_commonly_address).performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        Jobs.type(add, R.id.user_takeover_name, "张三");
        Jobs.type(add, R.id.user_takeover_phone, "13900000009");

        add.findViewById(R.id.select_address).performClick();
        UpdateLocatoinActivity map = Robolectric.buildActivity(UpdateLocatoinActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView lv = map.findViewById(R.id.lv);
        Jobs.waitFor(() -> lv.getAdapter().getCount() == 3 && lv.getVisibility() == View.VISIBLE);
        assertEquals("上海博物馆 人民广场 南京东路", title(lv, 0) + " " + title(lv, 1) + " " + title(lv, 2));
        lv.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.poi_selected).getVisibility());
        shadowOf(map).clickMenuItem(R.id.add_to_btn);
        assertTrue(map.isFinishing());
        Jobs.waitFor(() -> text(add, R.id.select_address).equals("上海市上海市黄浦区"));
        assertEquals("人民广场snippet", text(add, R.id.commonly_address));

        add.findViewById(R.id.add_commonly_address).performClick();
        Jobs.waitFor(add::isFinishing);
        Map<String, Object> row = b.find("addresses", "name", "张三");
        assertEquals("31.233", row.get("lat"));
        assertEquals("上海市", row.get("city_name"));
        list.pause().stop().restart().resume();
        RecyclerView rv = list.get().findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("收获地址：上海市上海市黄浦区人民广场snippet", text(rv.getChildAt(0), R.id.my_address_address));
    }

    @Test
    public void editAnAddressThenDeleteItByTheSwipeMenu() throws Exception {
        save(token);
        ActivityController<CommonlyAddressActivity> list = open(0);
        RecyclerView rv = list.get().findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.getChildAt(0).findViewById(R.id.my_address_view).performClick();
        AddCommonlyAddressActivity edit = Robolectric.buildActivity(AddCommonlyAddressActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        assertEquals("修改地址", text(edit, R.id.add_commonly_address));
        assertEquals("李四", text(edit, R.id.user_takeover_name));
        assertEquals("3号楼", text(edit, R.id.commonly_address));
        Jobs.type(edit, R.id.user_takeover_name, "王五");
        edit.findViewById(R.id.add_commonly_address).performClick();
        Jobs.waitFor(edit::isFinishing);
        list.pause().stop().restart().resume();
        Jobs.waitFor(() -> text(rv.getChildAt(0), R.id.my_address_consignee).equals("收货人：王五"));
        assertEquals(1, b.table("addresses").size());

        View row = rv.getChildAt(0);
        swipeLeft(row);
        assertEquals(row.findViewById(R.id.right).getWidth(), row.getScrollX());
        row.findViewById(R.id.right).performClick();
        Jobs.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(b.table("addresses").isEmpty());
    }

    @Test
    public void pickAnAddressForAnotherScreen() throws Exception {
        save(token);
        CommonlyAddressActivity pick = open(1).get();
        RecyclerView rv = pick.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.getChildAt(0).findViewById(R.id.my_address_view).performClick();
        assertTrue(pick.isFinishing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.garbetix.returnaddress".equals(i.getAction())).findFirst().get();
        assertEquals(String.valueOf(b.table("addresses").get(0).get("id")), sent.getStringExtra("id"));
        assertEquals("李四 13900000008 杭州市 120.15 30.28 浙江省杭州市西湖区 3号楼", sent.getStringExtra("name") + " " + sent.getStringExtra("phone")
                + " " + sent.getStringExtra("city") + " " + sent.getStringExtra("longitude") + " " + sent.getStringExtra("latitude")
                + " " + sent.getStringExtra("address") + " " + sent.getStringExtra("detail_address"));
    }

    @Test
    public void anotherUsersAddressCanNeitherBeEditedNorDeleted() throws Exception {
        save(token);
        String other = Jobs.user(b, "13800000002", "123456");
        String id = String.valueOf(b.table("addresses").get(0).get("id"));
        assertTrue(Jobs.post(b, other, "api/user/del_address", "id", id).contains("地址不存在"));
        assertTrue(Jobs.post(b, other, "api/user/add_address", "id", id, "name", "x", "mobile", "1", "detail_address", "x", "lon", "1", "lat", "1").contains("地址不存在"));
        assertTrue(Jobs.post(b, other, "api/user/address_list").contains("\"result\":[]"));
        assertEquals("李四", b.table("addresses").get(0).get("name"));
    }

    private ActivityController<CommonlyAddressActivity> open(int type) {
        return Robolectric.buildActivity(CommonlyAddressActivity.class, new Intent().putExtra("type", type)).setup();
    }

    private void save(String token) throws Exception {
        Jobs.post(b, token, "api/user/add_address", "name", "李四", "mobile", "13900000008", "address", "浙江省杭州市西湖区",
                "detail_address", "3号楼", "city", "杭州市", "lon", "120.15", "lat", "30.28");
    }

    private static PoiItem place(String title, double lat, double lon) {
        PoiItem place = new PoiItem(title, new LatLonPoint(lat, lon), title, title + "snippet");
        place.setProvinceName("上海市");
        place.setCityName("上海市");
        place.setAdName("黄浦区");
        return place;
    }

    private static String title(ListView lv, int i) {
        return text(lv.getAdapter().getView(i, null, lv), R.id.poi_title);
    }

    private static String text(Object in, int id) {
        View root = in instanceof View ? (View) in : ((android.app.Activity) in).findViewById(android.R.id.content);
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger dragged leftwards across the row. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {300, 280, 100};
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xs[2], 10, 0));
    }
}
