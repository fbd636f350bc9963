/*
 * Exercises the composition screen for one project. The pictures stored per station upload to the
 * test backend, and new stations come from the picture picker and from camera transfer events.
 * Stations are then paid for and compositing is submitted. The second test covers an unreadable
 * picture, the camera connection timing out and then succeeding, and the intents for taking photos
 * and opening project settings. start() creates the project and its stations before the screen
 * opens, and close() destroys the screen after each test.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnevo.bean.ImageRow;
import com.jalnevo.mvp.ui.activity.TakePhotoActivity;
import com.lorrabex.scan.CameraTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.event.LoadThetaEvent;
import com.lorrabex.scan.greendao.Projects;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.mvp2.ui.activity.ProjectSettingActivity;
import com.zachary.imageselector.ImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import org.simple.eventbus.EventBus;

import java.util.Map;

/**
 * Native graphics are needed because Projects.picture draws and compresses real bitmaps.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositionOperationActivityTest extends CameraTest {
    /**
     * Serves as the project's uid and as the key of the backend's per-project upload and composite
     * records.
     */
    private static final long MODEL_UID = 42;
    private FactoryProject project;
    private ActivityController<CompositionOperationActivity> controller;

    /** Unregisters the screen from the event bus, which outlives the test. */
    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Station numbers start at 1: the picture at index 0 is stored for station 1.
     */
    private CompositionOperationActivity start(String... stationPictures) throws Exception {
        login();
        project = Projects.create("样板间", MODEL_UID, null);
        for (int i = 0; i < stationPictures.length; i++) {
            Projects.image(project, stationPictures[i], i + 1);
        }
        controller = Robolectric.buildActivity(CompositionOperationActivity.class,
                new Intent().putExtra("projectId", project.getId())).setup();
        return controller.get();
    }

    /**
     * Null until the backend has recorded an upload for this project, which is why the waits test
     * for null first.
     */
    private Map<Long, Integer> uploaded() {
        return server.projects.uploaded.get(MODEL_UID);
    }

    @Test
    public void stationsAreUploadedPaidForAndComposited() throws Exception {
        CompositionOperationActivity activity = start(Projects.picture("s1.jpg", 200, 100, Color.RED));
        assertEquals("样板间", text(activity, R.id.tv_project_name));
        // The single stored station uploads as soon as the screen opens.
        waitFor(() -> uploaded() != null && uploaded().size() == 1);

        // Importing through the picker makes each picked picture a new station.
        Projects.picture("s2.jpg", 200, 100, Color.BLUE);
        click(activity.findViewById(R.id.btn_import_pictures));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        // Checks only the row for s2.jpg, so the s1.jpg file already stored is not imported again.
        for (int i = 0; i < picker.list.getCount(); i++) {
            picker.list.setItemChecked(i, picker.list.getItemAtPosition(i).equals("s2.jpg"));
        }
        click(picker.confirm);
        // Hands the picker's result back to the screen as if the picker had returned.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // A picture the camera transfer brings in for the project becomes a station too.
        ImageRow taken = new ImageRow();
        taken.setProjectUid(project.getId());
        taken.setFilePath(Projects.picture("s3.jpg", 200, 100, Color.GREEN));
        EventBus.getDefault().post(new LoadThetaEvent(1, taken));
        RecyclerView materials = activity.findViewById(R.id.rv_material);
        // The server stores the last picture before the app hears that its upload is done.
        waitFor(() -> uploaded().size() == 3 && materials.getChildCount() == 3
                && "已上传".contentEquals(((TextView) materials.getChildAt(2).findViewById(R.id.tv_state)).getText()));
        // All three stations are stored locally and shown in the station list.
        assertEquals(3, new ThetaDao().getImagesByProjectUid(project.getId()).size());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        click(activity.findViewById(R.id.tv_composite));
        // Compositing is refused while any station is unpaid.
        waitFor(() -> snackbar(activity).equals("有站点尚未支付"));

        click(activity.findViewById(R.id.btn_upload));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // One payment covers all three stations, after which compositing is submitted once.
        waitFor(() -> snackbar(activity).equals("已为3个新站点付费"));
        click(activity.findViewById(R.id.tv_composite));
        waitFor(() -> snackbar(activity).equals("合成任务已提交"));
        assertEquals(1, (int) server.projects.composited.get(MODEL_UID));
    }

    @Test
    public void cameraConnectsTakesPicturesAndOpensSettings() throws Exception {
        // The second path names no file, so only the first station can upload.
        CompositionOperationActivity activity = start(Projects.picture("s1.jpg", 200, 100, Color.RED), "/gone/s2.jpg");
        assertEquals("未连接", text(activity, R.id.tv_theta_state));

        // A picture that cannot be read stays not uploaded, so the stations cannot be paid for.
        waitFor(() -> uploaded() != null && uploaded().size() == 1);
        // Lets pending main-thread work finish, so the screen has seen the failed upload before
        // the button is pressed.
        idle();
        click(activity.findViewById(R.id.btn_upload));
        assertEquals(activity.getString(R.string.imgs_have_not_all_uploaded), snackbar(activity));

        // No camera answers: the wait ends in the timeout message.
        click(activity.findViewById(R.id.btn_theta));
        // With no camera saved yet, the connection wait runs out within this span and shows the
        // not-found message.
        idleFor(11);
        assertEquals(activity.getString(R.string.bt_device_not_found), snackbar(activity));

        // Stores the fake camera from CameraTest so the next attempt can reach it.
        saveCamera();
        click(activity.findViewById(R.id.btn_theta));
        // The camera is asked once a second until it answers.
        for (int i = 0; i < 10 && !snackbar(activity).equals("已连接"); i++) {
            idleFor(1);
            // Gives background work real time as well as the scheduler time above.
            Thread.sleep(200);
        }
        // The extra ticks let the state label catch up with the snackbar.
        idleFor(2);
        assertEquals("已连接", text(activity, R.id.tv_theta_state));

        click(activity.findViewById(R.id.btn_take_photo));
        Intent take = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), take.getComponent().getClassName());
        assertEquals((long) project.getId(), take.getLongExtra("projectId", -1));
        // The photo screen gets the project id, the camera's base address and a login name built
        // from the serial.
        assertEquals("http://" + camera.address() + "/", take.getStringExtra("thetaIp"));
        assertEquals("THETA" + SERIAL, take.getStringExtra("userName"));

        click(activity.findViewById(R.id.btn_project_setting));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectSettingActivity.class.getName(), settings.getComponent().getClassName());
        // Project settings is opened with the project's uid, not its local id.
        assertEquals(MODEL_UID, settings.getLongExtra("modelUid", 0));
    }
}
