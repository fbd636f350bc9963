/*
 * Drives the project settings screen, the tag editor and the scene correlation screen under
 * Robolectric against the backend test server. Each test checks that an edit shows on screen,
 * reaches the server's per-model record in server.projectSettings.models and, where the screen
 * stores it, the local project row. Private helpers fetch list rows, item counts, label texts and
 * checked states. They also open the settings activity for a project saved first through
 * FactoryProjectDb, and answer the latest MaterialDialog input prompt. Each test calls login()
 * before opening a screen, and uses waitFor for results that arrive asynchronously instead of
 * asserting right after a click.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.FactoryProjectDb;
import com.lorrabex.scan.greendao.Projects;
import com.lorrabex.scan.greendao.entity.FactoryProject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ProjectSettingJobsTest extends BackendTest {

    /**
     * Runs idle() first so pending layout and adapter updates land; otherwise
     * findViewHolderForAdapterPosition can return null for a row that was just added or rebound,
     * and the chained itemView access would throw.
     */
    private static View row(Activity activity, int list, int position) {
        idle();
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the adapter's count rather than the laid-out children, so items scrolled off screen
     * are counted too.
     */
    private static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.tv_text)).getText().toString();
    }

    /**
     * Takes a row view and reports the CheckedTextView inside it, so it serves any row whose
     * layout holds ctv_text, such as both category and tag rows.
     */
    private static boolean checked(View tag) {
        return ((CheckedTextView) tag.findViewById(R.id.ctv_text)).isChecked();
    }

    /** Opens the settings of a new local project, as the project list would. */
    private static FactoryProjectSettingActivity settings(FactoryProject project) {
        // The project must be stored before the activity starts, because the activity is given
        // only the "projectId" extra to find it by.
        new FactoryProjectDb().saveProject(project);
        return Robolectric.buildActivity(FactoryProjectSettingActivity.class,
                new Intent().putExtra("projectId", project.getId())).setup().get();
    }

    /**
     * Fills the most recent dialog's input field and presses its positive button, so it must
     * follow the click that opens that dialog.
     */
    private static void input(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * Reads a fresh row from the database on each call, so a waitFor condition built on it sees
     * values the activity writes later.
     */
    private static FactoryProject stored(FactoryProject project) {
        return new FactoryProjectDb().findProjectById(project.getId());
    }

    @Test
    public void settingsShowTheProjectAndSaveEachEdit() {
        login();
        // The tag is added only on the server record for model 1001, so the tag text the screen
        // shows below must come from the server, not from the local project.
        server.projectSettings.models.get(1001L).tags.add("整租");
        FactoryProject project = Projects.create("样板间", 1001L, null);
        project.setPhoneNum("13900000000");
        project.setProjectDescription("两室一厅");
        project.setBgmSongName("晨光序曲");
        project.setIsOnline(true);
        FactoryProjectSettingActivity activity = settings(project);
        // Tags are shown with a space after each one, so one tag gives "整租 " and two give "整租 江景
        // ".
        waitFor(() -> text(activity, R.id.tv_tags).equals("整租 "));
        assertEquals("13900000000", text(activity, R.id.tv_phone_num));
        assertEquals("两室一厅", text(activity, R.id.tv_project_description));
        assertEquals("晨光序曲", text(activity, R.id.tv_background_music));
        Switch opened = activity.findViewById(R.id.switch_project_opened);
        // The local project sets online but never opened, so the two switches start in opposite
        // states.
        assertFalse(opened.isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switch_project_online)).isChecked());

        click(activity.findViewById(R.id.ll_phone_num));
        // A ten-digit number is refused with the edit error snackbar; the eleven-digit number
        // entered next is accepted, shown and recorded by the server.
        input("1391111222");
        assertEquals(activity.getString(R.string.edit_error), snackbar(activity));
        click(activity.findViewById(R.id.ll_phone_num));
        input("13911112222");
        waitFor(() -> text(activity, R.id.tv_phone_num).equals("13911112222"));
        assertEquals("13911112222", server.projectSettings.models.get(1001L).phone);
        click(activity.findViewById(R.id.ll_project_description));
        input("三室两厅");
        waitFor(() -> text(activity, R.id.tv_project_description).equals("三室两厅"));
        // Toggling the switch is what triggers the save, so the wait polls the database until the
        // opened flag is written, and the server flag is checked after that.
        opened.toggle();
        waitFor(() -> stored(project).getIsOpened());
        assertTrue(server.projectSettings.models.get(1001L).opened);
        FactoryProject saved = stored(project);
        assertEquals("13911112222", saved.getPhoneNum());
        assertEquals("三室两厅", saved.getProjectDescription());
        assertTrue(saved.getIsOpened());

        click(activity.findViewById(R.id.ll_project_label));
        // The tag editor is started with the model uid and the current tag list; its answer is fed
        // back with result code 104, the code the tag editor test expects when that screen
        // finishes.
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectEditTagsActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(1001L, tags.getLongExtra("modelUid", 0));
        assertEquals(Collections.singletonList("整租"), tags.getStringArrayListExtra("tags"));
        shadowOf(activity).receiveResult(tags, 104, new Intent().putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList("整租", "江景"))));
        // The returned list replaces the shown tags at once, with no wait on the server.
        assertEquals("整租 江景 ", text(activity, R.id.tv_tags));
        click(activity.findViewById(R.id.tv_scene_correlation_setting));
        Intent scenes = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneCorrelationActivity.class.getName(), scenes.getComponent().getClassName());
        assertEquals(1001L, scenes.getLongExtra("uid", 0));
    }

    @Test
    public void aRefusedSwitchTurnsBackOnceAndStaysUsable() {
        login();
        // Model 2001 is one the server refuses to let this user edit, as the refusal snackbar
        // asserted in the loop shows.
        FactoryProjectSettingActivity activity = settings(Projects.create("他人的项目", 2001L, null));
        Switch online = activity.findViewById(R.id.switch_project_online);
        // Two rounds show that the switch flips on at once, turns back off when the refusal
        // arrives, and still sends a request on the next toggle.
        for (int i = 0; i < 2; i++) {
            online.toggle();
            assertTrue(online.isChecked());
            waitFor(() -> !online.isChecked());
            assertEquals("无权修改该项目", snackbar(activity));
        }
        // Once the remaining tasks have run the switch is still off, so the revert is not undone,
        // and neither the server nor the local row records the project as online.
        idle();
        assertFalse(online.isChecked());
        assertFalse(server.projectSettings.models.get(2001L).online);
        assertFalse(new FactoryProjectDb().findProjectById(activity.getIntent().getLongExtra("projectId", 0)).getIsOnline());
    }

    @Test
    public void musicPickerSearchesPagesAndPicksTheProjectSong() {
        login();
        FactoryProjectSettingActivity activity = settings(Projects.create("样板间", 1001L, null));
        // Opening the picker shows the music selection panel; no song has been picked yet, so the
        // selected-song bar is hidden.
        click(activity.findViewById(R.id.ll_background_music));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_background_music_select).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_selected_music).getVisibility());
        RecyclerView songs = activity.findViewById(R.id.recyclerView);
        // The first page brings at least 10 songs; scrolling to the last item loads the next page,
        // bringing the total to 20.
        waitFor(() -> songs.getAdapter().getItemCount() >= 10);
        songs.scrollToPosition(songs.getAdapter().getItemCount() - 1);
        waitFor(() -> songs.getAdapter().getItemCount() == 20);

        // The search field is the first child of the search bar, and the IME search action submits
        // the query, which narrows the list to 3 songs.
        EditText search = (EditText) ((ViewGroup) activity.findViewById(R.id.search_bar)).getChildAt(0);
        search.setText("夏");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> songs.getAdapter().getItemCount() == 3);
        // Picking the second match and then cancelling returns to the main panel with that song
        // kept: it is shown, saved in the local project, and the song list is emptied to 0 items.
        click(row(activity, R.id.recyclerView, 1).findViewById(R.id.rl_body));
        click(activity.findViewById(R.id.btn_cancel));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main).getVisibility());
        assertEquals("夏夜星空", text(activity, R.id.tv_background_music));
        assertEquals("夏夜星空", new FactoryProjectDb().findProjectById(activity.getIntent().getLongExtra("projectId", 0)).getBgmSongName());
        assertEquals(0, songs.getAdapter().getItemCount());
        // Reopening the picker now shows the selected-song bar with the chosen song.
        click(activity.findViewById(R.id.ll_background_music));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_selected_music).getVisibility());
        assertEquals("夏夜星空", text(activity, R.id.tv_selected_music));
    }

    @Test
    public void tagEditorTogglesTagsOfPermittedCategoriesAndSaves() {
        login();
        // The editor receives a model uid and the tags already chosen, here a single one.
        ProjectEditTagsActivity activity = Robolectric.buildActivity(ProjectEditTagsActivity.class, new Intent()
                .putExtra("modelUid", 1001L).putStringArrayListExtra("tags", new ArrayList<>(Collections.singletonList("整租"))))
                .setup().get();
        // Waits for all 7 categories to load; tapping the third category loads its 3 tags and
        // marks that category checked.
        waitFor(() -> count(activity, R.id.categories_recyclerview) == 7);
        click(row(activity, R.id.categories_recyclerview, 2));
        waitFor(() -> count(activity, R.id.tags_recyclerview) == 3);
        assertTrue(checked(row(activity, R.id.categories_recyclerview, 2)));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_housing_info).getVisibility());
        // The tapped tags are appended to the selected list after the tag passed in, so its third
        // row holds the second tag tapped.
        click(row(activity, R.id.tags_recyclerview, 0));
        click(row(activity, R.id.tags_recyclerview, 2));
        assertTrue(checked(row(activity, R.id.tags_recyclerview, 0)));
        assertEquals("海景房", text(row(activity, R.id.select_tags_recyclerview, 2)));
        // A tag tapped before the grid is laid out again after the change has no position yet.
        View stale = row(activity, R.id.tags_recyclerview, 1);
        row(activity, R.id.select_tags_recyclerview, 2).performClick();
        stale.performClick();
        assertFalse(checked(row(activity, R.id.tags_recyclerview, 0)));

        // The first row of the selected list opens a custom tag dialog; the padded input comes
        // back as plain "江景" in the final tag list.
        click(row(activity, R.id.select_tags_recyclerview, 0));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tag)).setText(" 江景 ");
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals(4, count(activity, R.id.select_tags_recyclerview));

        // Switching to the first category reloads the grid; from there the housing info entry
        // opens a screen for the same model uid, which in turn opens the second-hand house screen
        // with that uid.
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

        // Finishing closes the editor with result code 104, and the same three tags appear both in
        // the result extra and on the server's record for the model.
        click(activity.findViewById(R.id.tv_finish));
        waitFor(activity::isFinishing);
        assertEquals(104, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("整租", "含早餐", "江景"), shadowOf(activity).getResultIntent().getStringArrayListExtra("tags"));
        assertEquals(Arrays.asList("整租", "含早餐", "江景"), server.projectSettings.models.get(1001L).tags);
    }

    @Test
    public void sceneCorrelationLinksAndUnlinksTheUsersOtherScenes() {
        login();
        // The server already links model 1001 to scene 1003 before the screen opens, so that
        // scene's row starts checked.
        server.projectSettings.models.get(1001L).correlated.add(1003L);
        SceneCorrelationActivity activity = Robolectric.buildActivity(SceneCorrelationActivity.class,
                new Intent().putExtra("uid", 1001L)).setup().get();
        ListView list = activity.findViewById(R.id.lv_scenes);
        // The list shows the user's two other scenes, not model 1001 itself; position 0 is scene
        // 1002 and position 1 is scene 1003, as the final linked set shows.
        waitFor(() -> list.getCount() == 2);
        assertEquals("滨江售楼处", list.getItemAtPosition(0));
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        // Each row click flips that scene's link, so 1002 becomes linked and 1003 unlinked, and
        // the check marks follow.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        waitFor(() -> server.projectSettings.models.get(1001L).correlated.equals(Collections.singleton(1002L)));
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
    }
}
