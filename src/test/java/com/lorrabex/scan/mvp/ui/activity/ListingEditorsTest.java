/*
 * Robolectric tests for the listing editors: the older renting and second-hand screens and their
 * newer mvp2 counterparts, all keyed by a "modelUid" extra. Each test seeds the fake backend's
 * listing maps, starts an editor and waits for the confirm button to turn on. That is the signal
 * that the stored record has loaded. It then drives picker dialogs, text fields and the tag list,
 * and checks the result code, the result intent and the record the server holds afterwards. The
 * last test covers the refusals for bad input and the behaviour when the backend is offline.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.model.entity.TagEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ListingEditorsTest extends BackendTest {

    /**
     * Builds a map from alternating key and value arguments, so keys sit at even indexes and must
     * be strings. An odd number of arguments throws ArrayIndexOutOfBoundsException on the last
     * key, and a repeated key keeps its last value.
     */
    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    /** Opens a picker row, turns the shown picker's columns to the positions and confirms. */
    private static void pick(Activity activity, int row, int... positions) {
        // Reads whatever dialog is newest after the click, so the row must really open a picker.
        // Otherwise an older dialog would be driven.
        click(activity.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // At most three picker columns exist. Passing more than three positions throws
        // ArrayIndexOutOfBoundsException, and passing fewer leaves the other columns as they are.
        int[] columns = {R.id.np_first, R.id.np_second, R.id.np_third};
        for (int i = 0; i < positions.length; i++) {
            ((NumberPicker) dialog.findViewById(columns[i])).setValue(positions[i]);
        }
        click(dialog.findViewById(R.id.tv_confirm));
    }

    /**
     * Builds the intent the mvp2 editors read: the uid, the full tag list and the names already
     * chosen. With no selected names the list is empty rather than absent.
     */
    private static Intent tagged(long modelUid, ArrayList<TagEntity> tags, String... selected) {
        return new Intent().putExtra("modelUid", modelUid).putParcelableArrayListExtra("tags", tags)
                .putStringArrayListExtra("selectedTags", new ArrayList<>(Arrays.asList(selected)));
    }

    /**
     * Every field should round-trip: loaded values appear in the views, picked values replace
     * them, and the whole record is written back.
     */
    @Test
    public void rentingLoadsPicksAndSavesEveryField() {
        login();
        server.listings.renting.put(7L, record("uid", 7L, "rentalPrice", 2500.5, "rentalMode", "整套出租", "roomNum", 2,
                "hallNum", 1, "bathroomNum", 1, "orientation", "南", "houseType", "2室1厅1卫"));
        RentingHouseActivity activity = start(RentingHouseActivity.class, new Intent().putExtra("modelUid", 7L));
        View confirm = activity.findViewById(R.id.tv_confirm);
        // The confirm button stays disabled until the record has loaded. Waiting on it keeps the
        // text assertions from running against empty fields.
        waitFor(confirm::isEnabled);
        assertEquals("2500.5", text(activity, R.id.et_monthly_price));
        assertEquals("2室1厅1卫", text(activity, R.id.tv_house_type));

        // Column positions 2, 0 and 1 are expected to give 3 rooms, 0 halls and 1 bathroom. The
        // final map shows this through roomNum, hallNum and bathroomNum as well as the house type
        // text.
        pick(activity, R.id.ll_house_type, 2, 0, 1);
        assertEquals("3室0厅1卫", text(activity, R.id.tv_house_type));
        // Decoration position 2 is saved under the "renovation" key, which the seeded record did
        // not have.
        pick(activity, R.id.ll_decoration, 2);
        type(activity, R.id.et_monthly_price, "3000");
        click(confirm);
        waitFor(activity::isFinishing);
        assertEquals(RentingHouseActivity.RENTING_HOUSE_RESULT_CODE, shadowOf(activity).getResultCode());
        // The whole map is compared, so the save must keep the untouched keys (uid, rentalMode,
        // orientation) and add nothing else. The typed "3000" must come back as the double 3000.0.
        // Copying into a HashMap keeps the check independent of the server's map class.
        assertEquals(record("uid", 7L, "rentalPrice", 3000.0, "rentalMode", "整套出租", "roomNum", 3, "hallNum", 0,
                "bathroomNum", 1, "orientation", "南", "renovation", "精装修", "houseType", "3室0厅1卫"),
                new HashMap<>(server.listings.renting.get(7L)));
    }

    @Test
    public void secondHandLoadsPicksAndSavesEveryField() {
        login();
        server.listings.secondHand.put(8L, record("uid", 8L, "totalPrice", 320.5, "area", 88.5, "roomNum", 3, "hallNum", 2,
                "bathroomNum", 1, "floor", -1, "houseType", "3室2厅1卫"));
        SecondHandHouseActivity activity = start(SecondHandHouseActivity.class, new Intent().putExtra("modelUid", 8L));
        View confirm = activity.findViewById(R.id.tv_confirm);
        waitFor(confirm::isEnabled);
        assertEquals("88.5", text(activity, R.id.et_area));
        // A negative stored floor is shown with its unit, so -1 is displayed as "-1层".
        assertEquals("-1层", text(activity, R.id.tv_floor));

        pick(activity, R.id.ll_floor, 5);
        pick(activity, R.id.ll_orientation, 4);
        pick(activity, R.id.ll_property_right, 1);
        pick(activity, R.id.ll_property_type, 2);
        type(activity, R.id.et_property_age, "70");
        click(confirm);
        waitFor(activity::isFinishing);
        assertEquals(SecondHandHouseActivity.SECOND_HAND_HOUSE_RESULT_CODE, shadowOf(activity).getResultCode());
        Map<String, Object> saved = server.listings.secondHand.get(8L);
        // Only the listed keys are compared. totalPrice, area and houseType must stay as loaded,
        // while the five picked or typed fields must take their new values, with the property age
        // typed as "70" stored as the integer 70.
        assertEquals(Arrays.asList(320.5, 88.5, 5, "南北", "经济适用房", "别墅", 70, "3室2厅1卫"),
                Arrays.asList(saved.get("totalPrice"), saved.get("area"), saved.get("floor"), saved.get("orientation"),
                        saved.get("propertyRight"), saved.get("propertyType"), saved.get("propertyAge"), saved.get("houseType")));
    }

    @Test
    public void mvp2RentingSavesWithTagsThenDeletes() {
        login();
        server.listings.renting.put(9L, record("uid", 9L, "rentalPrice", 1800.0, "area", 60.5, "rentalMode", "单间出租",
                "roomNum", 1, "hallNum", 1, "bathroomNum", 1));
        // The first tag starts unchecked and the second checked, matching the "精装" name passed as
        // already selected.
        ArrayList<TagEntity> tags = new ArrayList<>(Arrays.asList(new TagEntity("近地铁", false), new TagEntity("精装", true)));
        Intent intent = tagged(9L, tags, "精装");
        com.lorrabex.scan.mvp2.ui.activity.RentingHouseActivity activity =
                start(com.lorrabex.scan.mvp2.ui.activity.RentingHouseActivity.class, intent);
        View confirm = activity.findViewById(R.id.tv_confirm);
        waitFor(confirm::isEnabled);
        assertEquals("60.5", text(activity, R.id.et_area));

        // Clicking the first laid-out tag row checks "近地铁". The result must then list it after the
        // tag that was already selected.
        click(((RecyclerView) activity.findViewById(R.id.tags_recyclerview)).getChildAt(0));
        // Renting type position 1 switches the mode from the seeded "单间出租" to "整套出租".
        pick(activity, R.id.ll_renting_type, 1);
        type(activity, R.id.et_area, "75");
        click(confirm);
        waitFor(activity::isFinishing);
        assertEquals(0x359, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList("精装", "近地铁"), result.getStringArrayListExtra("selectedTags"));
        // The returned tag list must carry the new checked state on the first tag, not only the
        // name list.
        assertTrue(result.<TagEntity>getParcelableArrayListExtra("tags").get(0).isChecked);
        assertEquals(75.0, server.listings.renting.get(9L).get("area"));
        assertEquals("整套出租", server.listings.renting.get(9L).get("rentalMode"));

        // The same intent is reused, so the second editor loads the record that was just saved.
        activity = start(com.lorrabex.scan.mvp2.ui.activity.RentingHouseActivity.class, intent);
        waitFor(activity.findViewById(R.id.tv_confirm)::isEnabled);
        click(activity.findViewById(R.id.tv_clean));
        // Deleting is guarded by a confirmation dialog, and only its positive button removes the
        // record.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(activity::isFinishing);
        assertEquals("删除成功", latestToast());
        assertNull(server.listings.renting.get(9L));
    }

    /**
     * With a uid of 0 nothing is loaded, so the typed values and the picks are the only data the
     * screen has.
     */
    @Test
    public void mvp2SecondHandCreatesLocallyOrSaves() {
        login();
        com.lorrabex.scan.mvp2.ui.activity.SecondHandHouseActivity activity =
                start(com.lorrabex.scan.mvp2.ui.activity.SecondHandHouseActivity.class, tagged(0L, new ArrayList<>()));
        View confirm = activity.findViewById(R.id.tv_confirm);
        type(activity, R.id.et_total_price, "200");
        type(activity, R.id.et_area, "50");
        // Price and area alone do not enable confirm. The house type pick on the next line is also
        // needed.
        assertFalse(confirm.isEnabled());
        pick(activity, R.id.ll_house_type, 0, 0, 0);
        click(confirm);
        // Confirming a new listing must neither finish the screen nor send anything to the server.
        assertFalse(activity.isFinishing());
        assertTrue(server.listings.secondHand.isEmpty());

        server.listings.secondHand.put(5L, record("uid", 5L, "totalPrice", 300.5, "area", 90.0, "roomNum", 2, "hallNum", 1,
                "bathroomNum", 1));
        activity = start(com.lorrabex.scan.mvp2.ui.activity.SecondHandHouseActivity.class, tagged(5L, new ArrayList<>()));
        waitFor(activity.findViewById(R.id.tv_confirm)::isEnabled);
        // For this editor, floor position 0 is expected to save as floor -1.
        pick(activity, R.id.ll_floor, 0);
        type(activity, R.id.et_property_age, "40");
        click(activity.findViewById(R.id.tv_confirm));
        waitFor(activity::isFinishing);
        // The mvp2 second-hand editor finishes with 858, a code distinct from the mvp2 renting
        // editor's 0x359.
        assertEquals(858, shadowOf(activity).getResultCode());
        // Fields not touched on this screen, such as totalPrice, must be saved unchanged.
        assertEquals(-1, server.listings.secondHand.get(5L).get("floor"));
        assertEquals(300.5, server.listings.secondHand.get(5L).get("totalPrice"));
        assertEquals(40, server.listings.secondHand.get(5L).get("propertyAge"));
    }

    @Test
    public void refusesWrongPriceOrAreaAndWaitsForData() {
        login();
        server.listings.renting.put(7L, record("uid", 7L, "rentalPrice", 2500.0, "rentalMode", "整套出租", "roomNum", 2,
                "hallNum", 1, "bathroomNum", 1));
        RentingHouseActivity renting = start(RentingHouseActivity.class, new Intent().putExtra("modelUid", 7L));
        waitFor(renting.findViewById(R.id.tv_confirm)::isEnabled);
        // A price ending in a bare point is refused through a snackbar, while the area check below
        // reports through a toast.
        type(renting, R.id.et_monthly_price, "12.");
        click(renting.findViewById(R.id.tv_confirm));
        assertEquals("无效的价格，请重新输入", snackbar(renting));

        server.listings.secondHand.put(8L, record("uid", 8L, "totalPrice", 320.0, "area", 88.5, "roomNum", 3, "hallNum", 2,
                "bathroomNum", 1));
        com.lorrabex.scan.mvp2.ui.activity.SecondHandHouseActivity secondHand =
                start(com.lorrabex.scan.mvp2.ui.activity.SecondHandHouseActivity.class, tagged(8L, new ArrayList<>()));
        waitFor(secondHand.findViewById(R.id.tv_confirm)::isEnabled);
        type(secondHand, R.id.et_area, "-5");
        click(secondHand.findViewById(R.id.tv_confirm));
        assertEquals("无效的面积，请重新输入", latestToast());
        // Neither refusal may finish its screen or change the stored values.
        assertFalse(renting.isFinishing() || secondHand.isFinishing());
        assertEquals(2500.0, server.listings.renting.get(7L).get("rentalPrice"));
        assertEquals(88.5, server.listings.secondHand.get(8L).get("area"));

        // The editor is started offline, so loading fails and the error appears as a snackbar.
        online(false);
        RentingHouseActivity offline = start(RentingHouseActivity.class, new Intent().putExtra("modelUid", 7L));
        idle();
        assertEquals("网络连接错误", snackbar(offline));
        Dialog before = ShadowDialog.getLatestDialog();
        click(offline.findViewById(R.id.ll_house_type));
        // The same dialog is still the newest, which shows that picker rows open nothing while no
        // data has loaded.
        assertSame(before, ShadowDialog.getLatestDialog());
        type(offline, R.id.et_monthly_price, "100");
        // Typing a price does not enable confirm before a load has succeeded.
        assertFalse(offline.findViewById(R.id.tv_confirm).isEnabled());
    }
}
