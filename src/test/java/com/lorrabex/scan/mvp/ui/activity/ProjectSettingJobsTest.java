package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ProjectSettingJobsTest extends BackendTest {

    private static View row(Activity activity, int list, int position) {
        idle();
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.tv_text)).getText().toString();
    }

    private static boolean checked(View tag) {
        return ((CheckedTextView) tag.findViewById(R.id.ctv_text)).isChecked();
    }

    @Test
    public void tagEditorTogglesTagsOfPermittedCategoriesAndSaves() {
        login().getMenus().addAll(Arrays.asList(21, 22, 118));
        ProjectEditTagsActivity activity = Robolectric.buildActivity(ProjectEditTagsActivity.class, new Intent()
                .putExtra("modelUid", 1001L).putStringArrayListExtra("tags", new ArrayList<>(Collections.singletonList("整租"))))
                .setup().get();
        waitFor(() -> count(activity, R.id.categories_recyclerview) == 2);
        click(row(activity, R.id.categories_recyclerview, 1));
        waitFor(() -> count(activity, R.id.tags_recyclerview) == 3);
        assertTrue(checked(row(activity, R.id.categories_recyclerview, 1)));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_housing_info).getVisibility());
        click(row(activity, R.id.tags_recyclerview, 0));
        click(row(activity, R.id.tags_recyclerview, 2));
        assertTrue(checked(row(activity, R.id.tags_recyclerview, 0)));
        assertEquals("海景房", text(row(activity, R.id.select_tags_recyclerview, 2)));
        click(row(activity, R.id.select_tags_recyclerview, 2));
        assertFalse(checked(row(activity, R.id.tags_recyclerview, 0)));

        click(row(activity, R.id.select_tags_recyclerview, 0));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tag)).setText(" 江景 ");
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals(4, count(activity, R.id.select_tags_recyclerview));

        click(row(activity, R.id.categories_recyclerview, 0));
        waitFor(() -> count(activity, R.id.tags_recyclerview) == 4);
        assertTrue(checked(row(activity, R.id.tags_recyclerview, 0)));
        click(activity.findViewById(R.id.ll_housing_info));
        Intent housing = shadowOf(activity).getNextStartedActivity();
        assertEquals(1001L, housing.getLongExtra("modelUid", 0));
        HousingInfoActivity info = Robolectric.buildActivity(HousingInfoActivity.class, housing).setup().get();
        click(info.findViewById(R.id.ll_second_hand_house));
        Intent secondHand = shadowOf(info).getNextStartedActivity();
        assertEquals(SecondHandHouseActivity.class.getName(), secondHand.getComponent().getClassName());
        assertEquals(1001L, secondHand.getLongExtra("modelUid", 0));

        click(activity.findViewById(R.id.tv_finish));
        waitFor(activity::isFinishing);
        assertEquals(104, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("整租", "含早餐", "江景"), shadowOf(activity).getResultIntent().getStringArrayListExtra("tags"));
        assertEquals(Arrays.asList("整租", "含早餐", "江景"), server.projects.models.get(1001L).tags);
    }

    @Test
    public void sceneCorrelationLinksAndUnlinksTheUsersOtherScenes() {
        login();
        server.projects.models.get(1001L).correlated.add(1003L);
        SceneCorrelationActivity activity = Robolectric.buildActivity(SceneCorrelationActivity.class,
                new Intent().putExtra("uid", 1001L)).setup().get();
        ListView list = activity.findViewById(R.id.lv_scenes);
        waitFor(() -> list.getCount() == 2);
        assertEquals("滨江售楼处", list.getItemAtPosition(0));
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        waitFor(() -> server.projects.models.get(1001L).correlated.equals(Collections.singleton(1002L)));
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
    }
}
