/*
 * Tests the reduced workspace, SimplifiedOperationActivity, and the full one,
 * FactoryOperationActivity, which start accepts as a subtype of it. start logs in, creates a
 * project with model uid 42, stores each given picture as a numbered image and makes "s1.jpg" the
 * head picture when any are given. It then launches the screen by project id and keeps its
 * controller so close() can destroy the screen after each test. Uploads are observed through the
 * server's per-model map of uploaded pictures.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnevo.mvp.ui.activity.TakePhotoActivity;
import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.LabelDb;
import com.lorrabex.scan.greendao.Projects;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.mvp2.ui.activity.ReleaseMetaSceneVideoTutorialsActivity;
import com.zachary.imageselector.utils.ImageSelector;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The project workspace with the camera, full and reduced.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkspaceScreensTest extends BackendTest {
    /**
     * Every project made here uses this model uid, which is also the key uploaded() reads on the
     * server.
     */
    private static final long MODEL_UID = 42;
    private FactoryProject project;
    /**
     * Set by start and destroyed by close, so every test has to call start once before it ends.
     */
    private ActivityController<? extends SimplifiedOperationActivity> controller;

    /** Unregisters the screen from the event bus, which outlives the test. */
    @After
    public void close() {
        controller.destroy();
    }

    private <T extends SimplifiedOperationActivity> T start(Class<T> type, String... pictures) {
        login();
        project = Projects.create("样板间", MODEL_UID, pictures.length == 0 ? null : "s1.jpg");
        // Image numbers start at 1 in argument order, so the first picture given becomes image 1.
        for (int i = 0; i < pictures.length; i++) {
            Projects.image(project, pictures[i], i + 1);
        }
        ActivityController<T> started = Robolectric.buildActivity(type, new Intent().putExtra("projectId", project.getId())).setup();
        controller = started;
        return started.get();
    }

    /**
     * Returns null until the server has recorded any upload for the model, hence the null checks
     * before size() in the waits.
     */
    private Map<Long, Integer> uploaded() {
        return server.projects.uploaded.get(MODEL_UID);
    }

    @Test
    public void reducedWorkspaceLabelsImportsAndUploads() throws Exception {
        SimplifiedOperationActivity activity = start(SimplifiedOperationActivity.class, Projects.picture("s1.jpg", 400, 200, Color.GRAY));
        assertEquals("样板间", text(activity, R.id.tv_project_name));
        waitFor(() -> text(activity, R.id.tv_working_img).equals("s1.jpg"));
        assertEquals("选择图片后添加标签", text(activity, R.id.tv_workspace_tips));

        // Adding a label hides the add bar and shows the confirm button with a drag hint;
        // confirming saves a label whose style is the one asserted, read back as the project's
        // first label.
        click(activity.findViewById(R.id.iv_add_label));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_label_add).getVisibility());
        assertEquals("拖动标签到正确位置后确认", text(activity, R.id.tv_workspace_tips));
        click(activity.findViewById(R.id.btn_ok));
        assertEquals("门", new LabelDb().findLabelsByProjectUid(project.getId(), false).get(0).getLabelStyle());

        // An imported picture becomes a new station and is uploaded like the first.
        click(activity.findViewById(R.id.ll_import_pic));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT,
                new ArrayList<>(Collections.singletonList(Projects.picture("s2.jpg", 400, 200, Color.BLUE)))));
        // The imported picture adds a second image row and is uploaded as well, so the upload map
        // reaches two entries and the picture list shows two items.
        waitFor(() -> uploaded() != null && uploaded().size() == 2);
        assertEquals(2, new ThetaDao().getImagesByProjectUid(project.getId()).size());
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);

        click(activity.findViewById(R.id.tv_tutorials));
        assertEquals(ReleaseMetaSceneVideoTutorialsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.tv_finish));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void labelsNeedAWorkingPicture() {
        // With no pictures there is no working image, so adding a label only shows a snackbar and
        // the confirm button stays hidden.
        SimplifiedOperationActivity activity = start(SimplifiedOperationActivity.class);
        click(activity.findViewById(R.id.iv_add_label));
        assertEquals("请先选择要标注的图片", snackbar(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void fullWorkspacePaysForUploadedStationsAndLeadsOn() throws Exception {
        FactoryOperationActivity activity = start(FactoryOperationActivity.class, Projects.picture("s1.jpg", 400, 200, Color.GRAY));
        // The head label shows a prefix plus the file name; waiting for the single upload and then
        // idling lets the upload step see every picture uploaded.
        waitFor(() -> text(activity, R.id.tv_head_img).equals("原点:s1.jpg"));
        waitFor(() -> uploaded() != null && uploaded().size() == 1);
        idle();
        // The upload asks for confirmation in an AlertDialog; accepting it pays for the one
        // uploaded station and reports that in a snackbar.
        click(activity.findViewById(R.id.btn_upload));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> snackbar(activity).equals("已为1个新站点付费"));

        // The two arrays are paired by index: each button must open the screen at the same
        // position, carrying the same project id.
        int[] buttons = {R.id.btn_link_map, R.id.btn_link_mark, R.id.btn_take_photo, R.id.btn_project_setting};
        Class<?>[] screens = {SiteNewActivity.class, PlanLabelOperationActivity.class, TakePhotoActivity.class, FactoryProjectSettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(activity.findViewById(buttons[i]));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals((long) project.getId(), next.getLongExtra("projectId", 0));
        }
    }

    @Test
    public void stationsAreNotPaidForBeforeAllPicturesAreUploaded() throws Exception {
        // The second path names no existing file, so only one of the two uploads can arrive, and
        // the upload step is refused with a not-all-uploaded message instead of a dialog.
        FactoryOperationActivity activity = start(FactoryOperationActivity.class, Projects.picture("s1.jpg", 400, 200, Color.GRAY), "/gone/s2.jpg");
        waitFor(() -> uploaded() != null && uploaded().size() == 1);
        idle();
        click(activity.findViewById(R.id.btn_upload));
        assertEquals("图片尚未全部上传", snackbar(activity));
    }
}
