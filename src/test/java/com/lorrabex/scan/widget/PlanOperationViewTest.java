/*
 * Robolectric tests with native graphics that put PlanOperationView in a plain activity over a
 * stored project plan and drive it with hand-built MotionEvents. Each test saves site labels and
 * jump lines, waits in load until the asynchronous load has finished, then checks what the view
 * reports through the host listeners and what ends up in LabelDb and JumpLineDb. Screen points
 * come from plan points through scale(), with the plan's centre at the view's centre, and hold
 * advances the main looper so that timed gestures resolve.
 */
package com.lorrabex.scan.widget;

import static com.lorrabex.scan.BackendTest.idle;
import static com.lorrabex.scan.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.greendao.JumpLineDb;
import com.lorrabex.scan.greendao.LabelDb;
import com.lorrabex.scan.greendao.Projects;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.greendao.entity.FactoryProject;
import com.lorrabex.scan.greendao.entity.JumpLine;
import com.lorrabex.scan.greendao.entity.Label;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plan view as a host screen would use it: the project's plan (1000×500 px), site labels and
 * jump lines, with a listener that stores new labels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanOperationViewTest {
    private final LabelDb labelDb = new LabelDb();
    /**
     * Labels the host listener stored, in order; their indexes start at 10, apart from the site
     * labels' small indexes.
     */
    private final List<Label> added = new ArrayList<>();
    private final List<Long> longPressed = new ArrayList<>();
    private FactoryProject project;
    private PlanOperationView view;

    private Label siteLabel(float x, float y, int index) {
        // Saved at once, so the label has the id that load, the listeners and the assertions look
        // for.
        Label label = new Label(null, project.getId(), null, index, "pano" + index + ".jpg", null, x, y, 0);
        labelDb.saveLabel(label);
        return label;
    }

    @Before
    public void showPlan() throws Exception {
        project = Projects.create("样板间", 42, null);
        ImageRow plan = new ImageRow();
        plan.setProjectUid(project.getId());
        // The plan picture is 1000 by 500 px; scale and tap assume these sizes.
        plan.setFilePath(Projects.picture("plan.png", 1000, 500, Color.LTGRAY));
        new ThetaDao().savePlan(plan);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PlanOperationView(host);
        host.setContentView(view);
        idle();
        view.setProjectUid(project.getId());
        view.setLabelChangedListener(new PlanOperationView.OnLabelChangedListener() {
            @Override
            public Label onLabelAdded(Label label) {
                // The view hands over a label without an id; this host fills in project and index,
                // saves it and returns it, while the second test's host returns null instead.
                assertNull(label.getId());
                label.setProjectUid(project.getId());
                label.setIndexInProject(added.size() + 10);
                labelDb.saveLabel(label);
                added.add(label);
                return label;
            }

            @Override
            public void onLabelDataChanged(Label label) {
            }
        });
        view.setLabelClickedListener(new PlanOperationView.OnLabelClickedListener() {
            @Override
            public void onCheckedChanged(long labelId) {
            }

            @Override
            public void onLongPress(long labelId) {
                longPressed.add(labelId);
            }
        });
    }

    /** Loads the project and waits until the label is on the view. */
    private void load(Label label) throws InterruptedException {
        view.refreshAll();
        // changeLabelPositionStart only succeeds once the label is loaded, so polling it waits for
        // the load; operationCancel then leaves that mode again.
        waitFor(() -> view.changeLabelPositionStart(label.getId()));
        view.operationCancel();
        // The load ends on the main thread just after the labels are in.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(view, "mIsOperationPictureIniting"));
        draw();
    }

    private void draw() {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private float scale() {
        // Fits the plan inside the view: for a 480 by 800 view, min(0.48, 1.6) gives 0.48.
        return Math.min(view.getWidth() / 1000f, view.getHeight() / 500f);
    }

    private static MotionEvent event(int action, float... xy) {
        // Arguments come as x, y pairs, one pair per pointer, with pointer ids 0, 1 and so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps just above the tip of the label at the plan point. */
    private void tap(float x, float y) {
        // For plan point (200, 250) and scale 0.48 on a 480 px wide view, sx = -300 × 0.48 + 240 =
        // 96; sy sits 20 px above the tip.
        float sx = (x - 500) * scale() + view.getWidth() / 2f;
        float sy = (y - 250) * scale() + view.getHeight() / 2f - 20;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, sx, sy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, sx, sy));
        idle();
    }

    /** Lets the main thread run past the long-press time (at the start, past the tap windows too). */
    private static void hold() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pressAndHoldOnALabelIsALongPressButDragAndCancelAreNot() throws InterruptedException {
        Label label = siteLabel(500, 250, 1);
        load(label);
        hold();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f - 20;

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // Moving 100 px before the timeout turns the press into a drag, so no long press is
        // reported.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 100, y));
        hold();
        assertEquals(new ArrayList<Long>(), longPressed);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 100, y));
        draw();
        // After the drag the label lies under x + 100, so the later presses aim there.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x + 100, y));
        // A cancel before the timeout also reports nothing.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, x + 100, y));
        hold();
        assertEquals(new ArrayList<Long>(), longPressed);

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x + 100, y));
        hold();
        // A still press held past the timeout reports the label's id once.
        assertEquals(Arrays.asList(label.getId()), longPressed);
    }

    @Test
    public void longPressOnALabelTheHostDidNotStoreDoesNothing() throws InterruptedException {
        load(siteLabel(100, 100, 1));
        // This host returns null, so the new label is never stored.
        view.setLabelChangedListener(new PlanOperationView.OnLabelChangedListener() {
            @Override
            public Label onLabelAdded(Label label) {
                return null;
            }

            @Override
            public void onLabelDataChanged(Label label) {
            }
        });
        view.addLabelStart("pano9.jpg");
        waitFor(view::getIsSelectPointMode);
        draw();
        view.operationConfirm();
        draw();
        hold();

        // A new label starts at the view's centre, so this press lands on it.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f));
        hold();
        assertEquals(new ArrayList<Long>(), longPressed);
    }

    @Test
    public void newLabelsAreDraggedTurnedAndStoredEachUnderItsOwnId() throws InterruptedException {
        load(siteLabel(100, 100, 1));

        view.addLabelStart("pano9.jpg");
        waitFor(view::getIsSelectPointMode);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // In select-point mode, one finger dragging 60 px right moves the new label.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx, cy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx + 30, cy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx + 60, cy));
        // A second finger goes down 100 px to the right of the first, so the pair points right.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 60, cy, cx + 160, cy));
        // Moving it straight below the first turns the pair from right to down, 90 degrees with y
        // growing downward, which is the turn the assertion expects.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx + 60, cy, cx + 60, cy + 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 60, cy, cx + 60, cy + 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx + 60, cy));
        draw();
        view.operationConfirm();

        view.addLabelStart("pano8.jpg");
        waitFor(view::getIsSelectPointMode);
        draw();
        // The second label is confirmed where it started, making the third stored label counted
        // below.
        view.operationConfirm();

        assertEquals(2, added.size());
        Label turned = labelDb.findLabelById(added.get(0).getId());
        assertEquals("pano9.jpg", turned.getImageName());
        // The 60 px drag is divided by the scale to get plan pixels; the tolerance allows 8 screen
        // px plus one.
        assertEquals(500 + 60 / scale(), turned.getCoordX(), 8 / scale() + 1);
        // A new arrow (96 px, its tip 8 px above its bottom) starts centred, so its tip is 40 px low.
        assertEquals(250 + 40 / scale(), turned.getCoordY(), 1);
        assertEquals(90, turned.getDegrees(), 1);
        assertEquals(3, labelDb.findLabelsByProjectUid(project.getId(), true).size());
    }

    @Test
    public void ligatureTapsTogglePairsAndConfirmStoresThem() throws InterruptedException {
        Label a = siteLabel(200, 250, 1);
        Label b = siteLabel(500, 250, 2);
        Label c = siteLabel(800, 250, 3);
        JumpLineDb lines = new JumpLineDb();
        // The pair a–b is stored before loading, so the view starts with that line.
        lines.saveLine(new JumpLine(null, project.getId(), a.getId(), b.getId()));
        load(a);

        view.enterLigatureMode();
        // Tapping b then a picks the already linked pair, which removes its line; tapping a then c
        // adds a new one.
        tap(500, 250);
        tap(200, 250);
        tap(200, 250);
        tap(800, 250);
        view.operationConfirm();

        List<JumpLine> stored = lines.getLinesByProjectUid(project.getId());
        assertEquals(1, stored.size());
        // The stored line lists c before a for the taps on a then c, and it compares equal to a
        // line built with a null id.
        assertEquals(new JumpLine(null, project.getId(), c.getId(), a.getId()), stored.get(0));
    }
}
