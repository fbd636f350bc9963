/*
 * Robolectric tests for the detail screen of an order already assigned to the user. The screen is
 * opened by the order "id" extra and filled from the fake backend. One test adds pictures returned
 * by the disk picker to an order whose deliveries were rejected and commits them again. The other
 * checks that cancelling is refused once something has been delivered and succeeds otherwise.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderDetailAssignedActivityTest extends BackendTest {

    /**
     * Builds the screen with only the order id extra and takes it through setup, so it has been
     * created, started and resumed before the test uses it.
     */
    private static OrderDetailAssignedActivity start(long id) {
        return Robolectric.buildActivity(OrderDetailAssignedActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    /**
     * Cancelling needs the row click and then the positive button of the confirmation dialog it
     * opens.
     */
    private static void confirmCancel(Activity activity) {
        click(activity.findViewById(R.id.ll_cancel_order));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void rejectedDeliveriesArePickedFromTheDiskAndCommittedAgain() {
        login();
        OrderDetailAssignedActivity order = start(2);
        // The order number appearing is the sign that the detail has loaded.
        waitFor(() -> text(order, R.id.tv_order_info_num).equals("SO202412150002"));
        assertEquals("交付未通过", text(order, R.id.tv_order_info_state));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_rejection_tips).getVisibility());
        assertEquals("100.00", text(order, R.id.tv_income_total));
        assertEquals("已交付1个", text(order, R.id.tv_deliveries_count));
        // The commit row stays hidden while no new deliveries are waiting.
        assertEquals(View.GONE, order.findViewById(R.id.rl_deliveries_commit).getVisibility());

        click(order.findViewById(R.id.tv_deliveries_add));
        Intent pick = shadowOf(order).getNextStartedActivity();
        assertEquals(SpaceResourceActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds the picker's result back as if two disk paths had been chosen.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SpaceResourceActivity.SELECT_RESULT,
                new ArrayList<>(Arrays.asList("/disk/hall.jpg", "/disk/room.jpg"))));
        // The label counts the pending additions, so two paths give "已添加2个".
        assertEquals("已添加2个，查看", text(order, R.id.tv_deliveries_check_added));

        click(order.findViewById(R.id.rl_deliveries_commit));
        // Committing adds the two pending items to the one already delivered, so the count becomes
        // 3. The state then moves to "待验收", the rejection tips are hidden, and the commit row is
        // hidden again.
        waitFor(() -> text(order, R.id.tv_deliveries_count).equals("已交付3个"));
        assertEquals("待验收", text(order, R.id.tv_order_info_state));
        assertEquals(View.GONE, order.findViewById(R.id.ll_rejection_tips).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.rl_deliveries_commit).getVisibility());
    }

    @Test
    public void onlyAnUndeliveredOrderIsCancelled() {
        login();
        OrderDetailAssignedActivity delivered = start(2);
        waitFor(() -> text(delivered, R.id.tv_order_info_state).equals("交付未通过"));
        confirmCancel(delivered);
        // Order 2 already has a delivery, so cancelling only raises a toast and keeps the screen
        // open.
        waitFor(() -> "已交付的订单不能取消".equals(latestToast()));
        assertFalse(delivered.isFinishing());

        // Marks order 1 in the server's grabbed map so that it loads as a current shooting job.
        server.orders.grabbed.put(1L, 1L);
        OrderDetailAssignedActivity order = start(1);
        waitFor(() -> text(order, R.id.tv_order_info_state).equals("拍摄中"));
        // The income block is hidden for this order.
        assertEquals(View.GONE, order.findViewById(R.id.ll_income).getVisibility());
        confirmCancel(order);
        waitFor(order::isFinishing);
        assertEquals("订单已取消", latestToast());
        // A successful cancel removes the order from the grabbed map and finishes the screen.
        assertFalse(server.orders.grabbed.containsKey(1L));
    }
}
