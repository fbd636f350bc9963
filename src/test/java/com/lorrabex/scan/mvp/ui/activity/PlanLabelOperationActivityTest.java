/*
 * Robolectric tests for the plan label screen, run on a project created locally with two 400 by
 * 200 pictures. The start helper stores the project in a field that the labels helper later uses
 * to read the saved labels back from the label database. One test picks a label type from a popup,
 * adds a label at the picture's centre, cancels one add, and moves a label by long press and drag.
 * The other test marks a second picture on the working one and checks that positions above the
 * middle of the picture are refused.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static com.lorrabex.scan.BackendTest.click;
import static com.lorrabex.scan.BackendTest.text;
import static com.lorrabex.scan.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.LabelDb;
import com.lorrabex.scan.greendao.Projects;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.greendao.entity.Label;
import com.lorrabex.scan.widget.PictureOperationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Native graphics mode makes bitmaps and drawing behave as on a device, which the picture view and
 * its touch positions depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanLabelOperationActivityTest {

    private FactoryProject project;

    private PlanLabelOperationActivity start() throws Exception {
        // The project's head image is "head.jpg". Both pictures are 400 by 200, so the centre of
        // the working picture is at 200, 100.
        project = Projects.create("样板间", 42, "head.jpg");
        Projects.image(project, Projects.picture("head.jpg", 400, 200, Color.GRAY), 1);
        Projects.image(project, Projects.picture("hall.jpg", 400, 200, Color.YELLOW), 2);
        PlanLabelOperationActivity activity = Robolectric.buildActivity(PlanLabelOperationActivity.class,
                new Intent().putExtra("projectId", project.getId())).setup().get();
        // The screen loads in the background; the working picture's name appearing means it is
        // ready for touches.
        waitFor(() -> text(activity, R.id.tv_working_img).equals("head.jpg"));
        return activity;
    }

    /** The row of the picture list that shows the name. */
    private static View row(PlanLabelOperationActivity activity, String name) {
        // Searches only the rows that are laid out and fails with an AssertionError when none
        // shows the name.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // The event time is the current clock, while the shared down time ties the events of one
        // gesture together.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Drags the pending label by dy screen pixels. */
    private static void drag(View view, float dy) {
        long down = SystemClock.uptimeMillis();
        // Starts at the view's centre, where a new label is placed, and moves in two steps so the
        // view sees a real move before the release.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, MotionEvent.ACTION_MOVE, x, y + dy / 2);
        touch(view, down, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(view, down, MotionEvent.ACTION_UP, x, y + dy);
    }

    private List<Label> labels() {
        // Reads straight from the database, so it only sees labels that have been confirmed.
        return new LabelDb().findLabelsByProjectUid(project.getId(), false);
    }

    @Test
    public void addsMovesAndCancelsLabelsOfTheChosenType() throws Exception {
        PlanLabelOperationActivity activity = start();
        assertEquals("原点:head.jpg", text(activity, R.id.tv_head_img));
        assertEquals(View.VISIBLE, row(activity, "head.jpg").findViewById(R.id.tv_head).getVisibility());

        click(activity.findViewById(R.id.ll_label_select));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recyclerView);
        // The popup's list is measured and laid out by hand at a width of 400, so its rows exist
        // before one is clicked.
        options.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        options.layout(0, 0, 400, options.getMeasuredHeight());
        // The second option is chosen, and the saved label later carries the style "窗".
        click(options.getChildAt(1));
        assertTrue(!popup.isShowing());

        click(activity.findViewById(R.id.ll_label_add));
        // Cancelling a pending label must store nothing.
        click(activity.findViewById(R.id.btn_cancel));
        assertEquals(0, labels().size());
        click(activity.findViewById(R.id.ll_label_add));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());
        click(activity.findViewById(R.id.btn_ok));
        // Confirming stores the label and hides the confirm button, which switches from visible to
        // invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());
        Label label = labels().get(0);
        assertEquals("窗", label.getLabelStyle());
        assertEquals("head.jpg", label.getImageName());
        // The label is placed at the centre of the 400 by 200 picture, giving 200 and 100 within
        // one unit.
        assertEquals(200, label.getCoordX(), 1);
        assertEquals(100, label.getCoordY(), 1);

        // A long press on the label moves it; the move is stored on confirm.
        PictureOperationView picture = activity.findViewById(R.id.picture_operation_view);
        long down = SystemClock.uptimeMillis();
        touch(picture, down, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f);
        // Holding the finger for one second of looper time makes the press a long press, which
        // brings the confirm button back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(picture, down, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());
        drag(picture, 60);
        click(activity.findViewById(R.id.btn_ok));
        // Dragging 60 pixels down and confirming must move the stored y from 100 to more than 110.
        assertTrue(new LabelDb().findLabelById(label.getId()).getCoordY() > 110);
    }

    @Test
    public void marksAnotherPictureOnTheFloorOfTheWorkingOne() throws Exception {
        PlanLabelOperationActivity activity = start();
        PictureOperationView picture = activity.findViewById(R.id.picture_operation_view);

        // Above the middle of a panorama is not the floor: the position is refused.
        click(row(activity, "hall.jpg").findViewById(R.id.tv_mark));
        drag(picture, -40);
        click(activity.findViewById(R.id.btn_ok));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(0, labels().size());

        click(row(activity, "hall.jpg").findViewById(R.id.tv_mark));
        drag(picture, 40);
        click(activity.findViewById(R.id.btn_ok));
        // After a valid mark the row's label changes to "已标记", and waiting on that ensures the
        // label has been saved.
        waitFor(() -> ((TextView) row(activity, "hall.jpg").findViewById(R.id.tv_mark)).getText().toString().equals("已标记"));
        Label mark = labels().get(0);
        assertEquals("hall.jpg", mark.getImageName());
        // The mark is stored on the marked picture, with the working picture's name kept as its
        // description.
        assertEquals("head.jpg", mark.getDescription());
        assertEquals(50, mark.getCoordX(), 0.01);
        // The x is expected to be 50. The y must be above 50 because the drop was below the
        // middle.
        assertTrue(mark.getCoordY() > 50);
    }
}
