/*
 * Robolectric tests for several order-related screens driven against the fake backend. They cover
 * the unassigned order detail (copying, map navigation, grabbing and pull-to-refresh), the income
 * summary reached from the home menu and its record list, the disk picker that browses folders and
 * returns image URLs, the signature pad, and the certification form that uploads a licence image.
 * A final test checks what each screen does when the backend is offline. Two helpers drive touch
 * gestures and find grid cells by their label.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.event.UnassignedOrdersUpdateEvent;
import com.lorrabex.scan.mvp2.ui.activity.CertificationWithPicActivity;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderJobsTest extends BackendTest {

    /** Drags a finger down the view from its top and lets go. */
    private static void pull(View view) {
        // Sends four events sharing one down time, 50 ms apart, at x 50. The finger goes down at y
        // 10, moves to 40 and then to 300, and lifts at 300. The long second move is what makes it
        // a pull or a stroke, and idle lets the resulting work run.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
        }
        idle();
    }

    /**
     * Looks only at laid-out children, so the loop lets pending layout run first. A label that is
     * not on screen fails with an AssertionError.
     */
    private static View cell(RecyclerView grid, String name) {
        idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_name)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void orderDetailLoadsCopiesNavigatesAndIsGrabbedOnce() {
        login();
        List<Object> events = new ArrayList<>();
        // An anonymous subscriber records each update event so the test can count how many the
        // grab posts.
        Object listener = new Object() {
            @Subscriber
            void onUpdate(UnassignedOrdersUpdateEvent event) {
                events.add(event);
            }
        };
        EventBus.getDefault().register(listener);
        OrderDetailUnassignedActivity order = start(OrderDetailUnassignedActivity.class, new Intent().putExtra("id", 1L));
        waitFor(() -> text(order, R.id.tv_order_info_num).equals("SO202412160001"));
        assertEquals("待接单", text(order, R.id.tv_order_info_state));
        assertEquals(View.VISIBLE, order.findViewById(R.id.iv_grab).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.iv_navigation).getVisibility());

        click(order.findViewById(R.id.tv_order_info_num_copy));
        ClipboardManager clipboard = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SO202412160001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", latestToast());

        click(order.findViewById(R.id.ll_order_info_address));
        Intent navigation = shadowOf(order).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        NavigationActivity map = start(NavigationActivity.class, navigation);
        AMap amap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertEquals(new LatLng(22.5405, 113.9436), amap.getMapScreenMarkers().get(0).getPosition());
        assertEquals(new LatLng(22.5405, 113.9436), amap.getCameraPosition().target);
        assertEquals("深圳湾科技生态园", text(map, R.id.tv_title));
        assertEquals("广东省深圳市南山区科技南路16号", text(map, R.id.tv_address));

        click(order.findViewById(R.id.iv_grab));
        waitFor(order::isFinishing);
        // Unregistering before the count is asserted stops later screens from adding events to the
        // list.
        EventBus.getDefault().unregister(listener);
        assertEquals("抢单成功", latestToast());
        // Exactly one update event must be posted for one successful grab.
        assertEquals(1, events.size());
        assertEquals(Long.valueOf(1), server.orders.grabbed.get(1L));

        // Reopening the same order must now show it as taken and hide the grab button.
        OrderDetailUnassignedActivity again = start(OrderDetailUnassignedActivity.class, new Intent().putExtra("id", 1L));
        waitFor(() -> text(again, R.id.tv_order_info_state).equals("已被接单"));
        assertEquals(View.GONE, again.findViewById(R.id.iv_grab).getVisibility());
    }

    @Test
    public void orderGrabbedMeanwhileIsRefusedAndPullingRefreshes() {
        login();
        OrderDetailUnassignedActivity order = start(OrderDetailUnassignedActivity.class, new Intent().putExtra("id", 1L));
        waitFor(() -> order.findViewById(R.id.iv_grab).getVisibility() == View.VISIBLE);
        // Another user, 2, grabs the order after it has loaded. The click must then be refused
        // with a toast, and the screen must stay open.
        server.orders.grabbed.put(1L, 2L);
        click(order.findViewById(R.id.iv_grab));
        waitFor(() -> "该订单已被抢".equals(latestToast()));
        assertFalse(order.isFinishing());

        // Pulling the refresh layout reloads the order, which now shows as taken. The server's
        // record of who grabbed it must not change.
        pull(order.findViewById(R.id.refreshLayout));
        waitFor(() -> text(order, R.id.tv_order_info_state).equals("已被接单"));
        assertEquals(View.GONE, order.findViewById(R.id.iv_grab).getVisibility());
        assertEquals(Long.valueOf(2), server.orders.grabbed.get(1L));
    }

    @Test
    public void incomesFromHomeShowPermittedRowsAndOpenTheirRecords() {
        // Integer.valueOf makes this remove the menu id 397 as an object instead of the element at
        // index 397.
        login().getMenus().remove(Integer.valueOf(397));
        HomeActivity home = start(HomeActivity.class, new Intent());
        LinearLayout entries = home.findViewById(R.id.ll_entries);
        // Clicks the button with the matching label; other child views are skipped.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entries.getChildAt(i) instanceof Button && ((Button) entries.getChildAt(i)).getText().toString().equals("我的收益")) {
                click(entries.getChildAt(i));
            }
        }
        // The intent the home screen started is used to open the income screen.
        IncomesActivity incomes = start(IncomesActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> text(incomes, R.id.tv_income_project).equals("120.50"));
        assertEquals("35.80", text(incomes, R.id.tv_income_receipt));
        assertEquals("0.00", text(incomes, R.id.tv_income_middle_sale));
        assertEquals(View.VISIBLE, incomes.findViewById(R.id.ll_income_receipt).getVisibility());
        // One income row is hidden because of the menu removed at login, while the receipt row
        // stays visible.
        assertEquals(View.GONE, incomes.findViewById(R.id.ll_income_allied_goods_promotion).getVisibility());

        click(incomes.findViewById(R.id.ll_income_receipt));
        Intent intent = shadowOf(incomes).getNextStartedActivity();
        // Clicking the receipt row opens records for date type 0 and income type 4. The title
        // below shows these as "实物销售收益 · 今日".
        assertEquals(0, intent.getIntExtra("dateType", -1));
        assertEquals(4, intent.getIntExtra("incomeType", -1));
        IncomeRecordsActivity records = start(IncomeRecordsActivity.class, intent);
        assertEquals("实物销售收益 · 今日", text(records, R.id.tv_title));
        ListView list = records.findViewById(R.id.lv_records);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The single record row must end with the item name and the +35.80 that the summary shows.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("相机配件  +35.80"));
    }

    @Test
    public void diskPickerBrowsesFoldersAndReturnsCheckedImages() {
        login();
        SpaceResourceActivity picker = start(SpaceResourceActivity.class, new Intent());
        RecyclerView grid = picker.findViewById(R.id.rv_content);
        // The root folder holds three entries.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        click(picker.findViewById(R.id.tv_confirm));
        // Confirming with nothing checked only raises a toast.
        waitFor(() -> "未选中图片".equals(latestToast()));

        click(cell(grid, "门店全景.png"));
        click(cell(grid, "报价单.pdf"));
        assertEquals("已选择2个全景图，点击导入", text(picker, R.id.tv_confirm));
        // Opening "样板间" and then "客厅" shows 2 and then 1 entries. The checked state must survive
        // moving between folders.
        click(cell(grid, "样板间"));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        click(cell(grid, "客厅"));
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        click(cell(grid, "客厅全景.png"));
        // Back from a nested folder goes up one level instead of finishing. The first back shows
        // "卧室全景.png" from the middle folder, and the second returns to the root where "报价单.pdf" is
        // listed.
        picker.onBackPressed();
        idle();
        assertEquals("卧室全景.png", ((TextView) cell(grid, "卧室全景.png").findViewById(R.id.tv_name)).getText().toString());
        picker.onBackPressed();
        idle();
        cell(grid, "报价单.pdf");
        assertFalse(picker.isFinishing());

        click(picker.findViewById(R.id.tv_confirm));
        waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> urls = shadowOf(picker).getResultIntent().getStringArrayListExtra(SpaceResourceActivity.SELECT_RESULT);
        // The result holds the server URLs of the two checked images, one from the root and one
        // from the nested folder, in that order.
        assertEquals(Arrays.asList(server.url() + "files/d100.png", server.url() + "files/d103.png"), urls);
    }

    @Test
    public void signatureIsRefusedWhenEmptyClearedAndReturned() {
        // The bitmap is static, so it is cleared here to keep an earlier test's signature from
        // counting as input.
        SignatureActivity.mSignatureBitmap = null;
        SignatureActivity signature = start(SignatureActivity.class, new Intent());
        click(signature.findViewById(R.id.tv_confirm));
        assertEquals("签名内容不能为空", latestToast());
        assertFalse(signature.isFinishing());

        View pad = signature.findViewById(R.id.signature_pad);
        // A stroke hides the hint. Deleting clears the pad and shows the hint again, after which
        // confirm is refused.
        pull(pad);
        assertEquals(View.GONE, signature.findViewById(R.id.tv_hint).getVisibility());
        click(signature.findViewById(R.id.iv_delete));
        assertEquals(View.VISIBLE, signature.findViewById(R.id.tv_hint).getVisibility());
        click(signature.findViewById(R.id.tv_confirm));
        assertFalse(signature.isFinishing());

        pull(pad);
        click(signature.findViewById(R.id.tv_confirm));
        assertTrue(signature.isFinishing());
        assertEquals(SignatureActivity.SIGNATURE_RESULT_CODE, shadowOf(signature).getResultCode());
        // An accepted signature is published through the static bitmap with a real width.
        assertTrue(SignatureActivity.mSignatureBitmap.getWidth() > 0);
    }

    @Test
    public void certificationRequiresNameAndPhoneThenUploadsTheLicenceAndApplies() throws IOException {
        login();
        CertificationWithPicActivity apply = start(CertificationWithPicActivity.class, new Intent().putExtra("id", 48));
        assertEquals("设计师入驻", text(apply, R.id.tv_title));
        assertEquals("测试用户", text(apply, R.id.et_name));
        assertEquals(PHONE, text(apply, R.id.et_phone));
        EditText name = apply.findViewById(R.id.et_name);
        // Gives the name field focus and touches elsewhere, and the screen must clear the focus.
        name.requestFocus();
        shadowOf(apply).setCurrentFocus(name);
        apply.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(name.hasFocus());

        // A name of only whitespace counts as empty.
        name.setText(" ");
        click(apply.findViewById(R.id.tv_commit));
        assertEquals("请填写联系人姓名", latestToast());
        name.setText("王五");
        click(apply.findViewById(R.id.rl_image));
        // A real temporary file is needed because its bytes are uploaded. The picker result passes
        // its path under "select_result".
        File licence = File.createTempFile("licence", ".png");
        Files.write(licence.toPath(), new byte[]{1, 2, 3});
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(licence.getPath()))));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tv_img_change).getVisibility());
        click(apply.findViewById(R.id.tv_commit));
        waitFor(apply::isFinishing);
        assertEquals("提交成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // The application sent to the server must hold the typed name, the id 48 from the intent,
        // and the uploaded licence URL in its details.
        JsonObject details = (JsonObject) server.orders.applications.get(0).get("details");
        assertEquals("王五", details.get("姓名").getAsString());
        assertEquals(48, server.orders.applications.get(0).get("id"));
        String url = details.get("证件").getAsString();
        // The stored file is looked up by the URL with the server prefix removed, and its bytes
        // must match the temporary file.
        assertArrayEquals(new byte[]{1, 2, 3}, server.disk.files.get(url.substring(server.url().length())));
    }

    @Test
    public void offlineScreensRequestNothing() {
        login();
        online(false);
        OrderDetailUnassignedActivity order = start(OrderDetailUnassignedActivity.class, new Intent().putExtra("id", 1L));
        assertEquals("网络连接超时", latestToast());
        pull(order.findViewById(R.id.refreshLayout));
        // Pulling to refresh while offline leaves the order number empty.
        assertEquals("", text(order, R.id.tv_order_info_num));

        SpaceResourceActivity picker = start(SpaceResourceActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        picker.onBackPressed();
        // At the root of the picker, back finishes the screen.
        assertTrue(picker.isFinishing());

        IncomeRecordsActivity records = start(IncomeRecordsActivity.class, new Intent().putExtra("dateType", 1).putExtra("incomeType", 0));
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_empty).getVisibility());

        CertificationWithPicActivity apply = start(CertificationWithPicActivity.class, new Intent().putExtra("id", 47));
        click(apply.findViewById(R.id.tv_commit));
        assertEquals("网络连接超时", latestToast());
        assertFalse(apply.isFinishing());
    }
}
