/*
 * Robolectric tests that drive the address list and the add/edit form, checking both the UI and
 * the rows read back from the server over the API. Each test starts from a reset server with user
 * u1 logged in, whose book holds one default address. Helpers fill fields, open the region sheet
 * and pick entries level by level, and find the sheet's ListView. Inside the tests each action is
 * followed by waitFor on its toast before the server is queried.
 */
package com.bramerex.xiannuhenmang;

import static com.bramerex.xiannuhenmang.CartOrderTest.api;
import static com.bramerex.xiannuhenmang.CartOrderTest.count;
import static com.bramerex.xiannuhenmang.CartOrderTest.row;
import static com.bramerex.xiannuhenmang.CartOrderTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerex.xiannuhenmang.activity.ShopNewAddressActivity;
import com.bramerex.xiannuhenmang.activity.ShopReceivingGoodsActivity;
import com.bramerex.xiannuhenmang.dialog.BottomDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** The address book, the form with its region picker and checks. */
public class AddressTest extends ShopTestBase {

    @Before
    public void seed() {
        // Resetting server and toasts keeps each test free of data and messages from earlier ones.
        ShopServer.reset();
        ShadowToast.reset();
        login("u1");
    }

    private static JsonArray addresses() {
        // Reads the book straight from the server, not through the UI.
        return api("/address/myList", "userId", "u1").getAsJsonObject("data").getAsJsonArray("list");
    }

    private static ShopNewAddressActivity newForm() {
        // addressType 0 opens the form in add mode, as the title check in addWithRegionPicker
        // shows.
        return start(ShopNewAddressActivity.class, new Intent(context(), ShopNewAddressActivity.class).putExtra("addressType", "0"));
    }

    private static void type(ShopNewAddressActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps tv_address and walks the picker's list level by level. */
    private static BottomDialog pickRegion(ShopNewAddressActivity a, String... names) {
        a.findViewById(R.id.tv_address).performClick();
        BottomDialog sheet = (BottomDialog) ShadowDialog.getLatestDialog();
        ListView list = find(sheet.getWindow().getDecorView());
        for (String name : names) {
            // The loop has no bound, so each name must exist at the current level of the picker.
            int i = 0;
            while (!name.equals(list.getAdapter().getItem(i))) i++;
            // The same ListView is searched again for the next name, so the picker must show each
            // following level in it.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        return sheet;
    }

    private static ListView find(View v) {
        // Depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test
    public void listAndChooseTheDefault() {
        api("/address/save", "userId", "u1", "name", "张三", "tel", "13700001111", "province", "上海市", "city", "上海市",
                "area", "黄浦区", "address", "南京东路1号");
        ShopReceivingGoodsActivity a = start(ShopReceivingGoodsActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler);
        // The seeded address plus the one saved above.
        waitFor(() -> count(list) == 2);
        assertTrue(texts(row(list, 0)).containsAll(java.util.Arrays.asList("林小仙", "13800138000", "浙江省杭州市西湖区文三路100号")));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_select).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_select).getVisibility());

        // Tapping the non-default row makes it the default and closes the list; the server then
        // shows the flag moved from row 0 to row 1.
        row(list, 1).performClick();
        waitFor(() -> "修改成功".equals(lastToast()));
        assertTrue(a.isFinishing());
        JsonArray after = addresses();
        assertEquals(0, after.get(0).getAsJsonObject().get("defaults").getAsInt());
        assertEquals(1, after.get(1).getAsJsonObject().get("defaults").getAsInt());

        ((ViewGroup) list.getParent()).getChildAt(2).performClick(); // the add button (rows have a tv_address too)
        // The add button opens the form in add mode.
        assertEquals("0", started(a, ShopNewAddressActivity.class).getStringExtra("addressType"));
    }

    @Test
    public void addWithRegionPicker() {
        ShopNewAddressActivity a = newForm();
        assertEquals("新增地址", text(a, R.id.tv_title));
        type(a, R.id.ed_name, "周周");
        type(a, R.id.ed_phone, "15912345678");
        // Four levels: province, city, district and street; picking the last one closes the sheet.
        Dialog sheet = pickRegion(a, "北京市", "北京市", "东城区", "景山街道");
        assertFalse(sheet.isShowing());
        assertEquals("地址 : 北京市 北京市 东城区 景山街道", text(a, R.id.tv_address));
        type(a, R.id.ed_details, "景山前街4号");
        a.findViewById(R.id.tv_button).performClick();
        waitFor(() -> "添加成功".equals(lastToast()));
        assertTrue(a.isFinishing());
        // The new row comes after the seeded one and is not the default (0); the street picked
        // above shows in the label but is not among the stored fields.
        JsonObject added = addresses().get(1).getAsJsonObject();
        assertEquals("周周|15912345678|北京市|北京市|东城区|景山前街4号|0", added.get("name").getAsString() + "|" + added.get("tel").getAsString()
                + "|" + added.get("province").getAsString() + "|" + added.get("city").getAsString() + "|" + added.get("area").getAsString()
                + "|" + added.get("address").getAsString() + "|" + added.get("defaults").getAsInt());
    }

    @Test
    public void formChecksInOrder() {
        ShopNewAddressActivity a = newForm();
        View save = a.findViewById(R.id.tv_button);
        // Each save shows the message for the first missing or bad field, in form order;
        // 12345678901 has eleven digits yet is still refused.
        save.performClick();
        assertEquals("请填写收货人", lastToast());
        type(a, R.id.ed_name, "周周");
        save.performClick();
        assertEquals("请输入手机号", lastToast());
        type(a, R.id.ed_phone, "12345678901");
        save.performClick();
        assertEquals("请输入正确的手机号", lastToast());
        type(a, R.id.ed_phone, "15912345678");
        save.performClick();
        assertEquals("请选择所在地", lastToast());
        pickRegion(a, "上海市", "上海市", "黄浦区", "南京东路街道");
        save.performClick();
        assertEquals("请输入详细地址", lastToast());
        // Lets pending work run, so a save that slipped through would show in the checks below.
        settle();
        assertFalse(a.isFinishing());
        assertEquals(1, addresses().size());
    }

    @Test
    public void editThenDelete() {
        ShopReceivingGoodsActivity list = start(ShopReceivingGoodsActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitFor(() -> count(rows) == 1);
        row(rows, 0).findViewById(R.id.tv_edit).performClick();
        Intent edit = started(list, ShopNewAddressActivity.class);
        ShopNewAddressActivity a = start(ShopNewAddressActivity.class, edit);
        assertEquals("编辑收货地址", text(a, R.id.tv_title));
        // Edit mode fills the label with the stored province, city and area only.
        assertEquals("浙江省 杭州市 西湖区", text(a, R.id.tv_address));
        type(a, R.id.ed_name, "林大仙");
        a.findViewById(R.id.tv_button).performClick();
        waitFor(() -> "修改成功".equals(lastToast()));
        JsonObject changed = addresses().get(0).getAsJsonObject();
        assertEquals("林大仙", changed.get("name").getAsString());
        assertEquals("浙江省", changed.get("province").getAsString());
        // Editing keeps the seeded address's default flag.
        assertEquals(1, changed.get("defaults").getAsInt());

        // The same edit intent opens a fresh form for the delete.
        ShopNewAddressActivity again = start(ShopNewAddressActivity.class, edit);
        again.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(lastToast()));
        assertTrue(again.isFinishing());
        assertEquals(0, addresses().size());
    }
}
