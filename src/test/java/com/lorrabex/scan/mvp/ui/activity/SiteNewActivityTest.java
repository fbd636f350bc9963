/*
 * Exercises the station plan screen on a project that has a stored floor plan picture and one
 * saved label as its first station. It runs on RobolectricTestRunner directly, importing the
 * click, waitFor and latestToast helpers statically. NATIVE graphics mode lets the plan bitmap be
 * decoded and drawn. The single test adds a station, captures a picture for it through the phone
 * camera option and the image picker result, then deletes it again, checking the station count
 * text, the label table and the image table at each step.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static com.lorrabex.scan.BackendTest.click;
import static com.lorrabex.scan.BackendTest.latestToast;
import static com.lorrabex.scan.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.LabelDb;
import com.lorrabex.scan.greendao.Projects;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.greendao.entity.Label;
import com.lorrabex.scan.widget.ScaleView;
import com.zachary.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SiteNewActivityTest {

    @Test
    public void stationsArePlacedCapturedWithTheChosenDeviceAndDeleted() throws Exception {
        FactoryProject project = Projects.create("样板间", 42, null);
        ImageRow plan = new ImageRow();
        plan.setProjectUid(project.getId());
        plan.setFilePath(Projects.picture("plan.png", 1000, 500, Color.LTGRAY));
        new ThetaDao().savePlan(plan);
        LabelDb labels = new LabelDb();
        Label first = new Label(null, project.getId(), null, 1, null, null, 200, 250, 0);
        labels.saveLabel(first);
        SiteNewActivity activity = Robolectric.buildActivity(SiteNewActivity.class,
                new Intent().putExtra("projectId", project.getId())).setup().get();
        ScaleView scaleView = activity.findViewById(R.id.scaleView);
        TextView count = activity.findViewById(R.id.all_standing_tv);
        assertEquals("全部站点：1", count.getText().toString());
        // Loaded once the existing station can be taken up and the plan is no longer loading.
        waitFor(() -> scaleView.changeLabelPositionStart(first.getId()));
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(scaleView, "mIsOperationPictureIniting"));
        scaleView.operationCancel();

        // Capture is refused with a toast while no station is checked.
        click(activity.findViewById(R.id.into_faro_text));
        assertEquals("请先选择站点", latestToast());

        // The first click turns on point-selection mode; the second click, made once that mode is
        // on, adds a station that gets index 2 and becomes the checked label.
        click(activity.findViewById(R.id.test_text));
        waitFor(scaleView::getIsSelectPointMode);
        click(activity.findViewById(R.id.test_text));
        assertEquals("全部站点：2", count.getText().toString());
        // The new station is read back at position 1 of the project's labels, after the first one.
        List<Label> stations = labels.findLabelsByProjectUid(project.getId(), true);
        Label added = stations.get(1);
        assertEquals(2, added.getIndexInProject());
        assertEquals((long) added.getId(), scaleView.getCheckedLabelId());

        // The phone's camera captures the picture of the checked station.
        click(activity.findViewById(R.id.camera_check));
        // mCheckedTextViews holds the capture device choices; the camera option is the third, and
        // tapping it checks it in place of the first.
        CheckedTextView[] devices = activity.mCheckedTextViews;
        assertTrue(devices[2].isChecked() && !devices[0].isChecked());
        // With the camera chosen, capture opens an image picker; the picked file is stored as an
        // image row tied to the checked station, and its file name becomes that label's image
        // name.
        click(activity.findViewById(R.id.into_faro_text));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        String picture = Projects.picture("room.jpg", 400, 200, Color.YELLOW);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Collections.singletonList(picture))));
        ImageRow row = new ThetaDao().getImagesByProjectUid(project.getId()).get(0);
        assertEquals((long) added.getId(), row.getLocationId());
        assertEquals("room.jpg", labels.findLabelById(added.getId()).getImageName());

        // Deleting removes the checked station, so the count falls back to 1 and its label row is
        // gone.
        click(activity.findViewById(R.id.delete_fab));
        assertEquals("全部站点：1", count.getText().toString());
        assertEquals(null, labels.findLabelById(added.getId()));
    }
}
