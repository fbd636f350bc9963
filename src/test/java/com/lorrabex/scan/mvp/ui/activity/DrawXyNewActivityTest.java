/*
 * Tests the XY plan screen, which reads a text file of points and draws it as an outline. The
 * scale in pixels per metre comes from a spinner, and a cut-out part is saved under a chosen name
 * as the project's plan. square() writes the point files, and start() opens the screen on one and
 * waits until it has read it or given up. shown() returns the bitmap currently drawn.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static com.lorrabex.scan.BackendTest.click;
import static com.lorrabex.scan.BackendTest.idle;
import static com.lorrabex.scan.BackendTest.snackbar;
import static com.lorrabex.scan.BackendTest.text;
import static com.lorrabex.scan.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.ThetaDao;
import com.lorrabex.scan.utils.Util;
import com.lorrabex.scan.widget.CropPicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawXyNewActivityTest {

    /** An XY file of the outline of a square with the given side in metres, 10 cm apart. */
    private static String square(float side) throws IOException {
        File file = File.createTempFile("plan", ".xy");
        try (FileWriter out = new FileWriter(file)) {
            out.write("# x y\n");
            // Each step writes four points, one per side, separated by a space, a comma and a tab,
            // with a third column on the last. The reader must therefore accept all of these and
            // skip the leading # line.
            for (float d = 0; d <= side; d += 0.1f) {
                out.write(d + " 0\n" + d + "," + side + "\n0 " + d + "\n" + side + "\t" + d + " 1.5\n");
            }
        }
        return file.getPath();
    }

    private static DrawXyNewActivity start(String path) {
        DrawXyNewActivity activity = Robolectric.buildActivity(DrawXyNewActivity.class, new Intent()
                .putExtra(DrawXyNewActivity.FILE_URI, path).putExtra("projectName", "样板间")
                .putExtra("projectId", 7L).putExtra("type", "xy")).setup().get();
        // Ends when either the scale label is filled or the loading dialog has closed. The second
        // case lets an unreadable file end the wait with the label empty.
        waitFor(() -> !text(activity, R.id.px_num).isEmpty() || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((CropPicView) activity.findViewById(R.id.crop_pic_view)).getDrawable()).getBitmap();
    }

    private static void touch(CropPicView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void readsRendersAndRescalesThePlan() throws IOException {
        DrawXyNewActivity activity = start(square(4));
        // A 4 m square at 100 px/m is 400 px plus 4, giving the width of 404.
        assertEquals("100px/m", text(activity, R.id.px_num));
        assertEquals("4.00m×4.00m", text(activity, R.id.wh_num));
        assertEquals(404, shown(activity).getWidth());
        assertEquals(Color.BLACK, shown(activity).getPixel(2, 2));

        ((Spinner) activity.findViewById(R.id.color_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.px_spinner)).setSelection(3);
        // Index 1 of the colour spinner draws in red and index 3 of the scale spinner is 10 px/m;
        // idle lets the redraw run.
        idle();
        assertEquals("10px/m", text(activity, R.id.px_num));
        // 4 m at 10 px/m is 40 px plus the same 4, so 44.
        assertEquals(44, shown(activity).getWidth());
        assertEquals(Color.RED, shown(activity).getPixel(2, 2));

        // A plan too large for 100 px/m at 2048 px is shown at the next scale that fits.
        DrawXyNewActivity large = start(square(30));
        // 30 m needs over 3000 px at 100 px/m, but at 50 px/m it needs about 1500, which fits, so
        // the scale spinner moves to that entry.
        assertEquals("50px/m", text(large, R.id.px_num));
        assertEquals(1, ((Spinner) large.findViewById(R.id.px_spinner)).getSelectedItemPosition());
    }

    @Test
    public void cutNamedPartIsSavedAsTheProjectPlan() throws IOException {
        DrawXyNewActivity activity = start(square(4));
        CropPicView view = activity.findViewById(R.id.crop_pic_view);
        click(activity.findViewById(R.id.ctv_cut_edge));
        // Drags an 80 by 60 view-pixel box around the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x - 40, y - 30);
        touch(view, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(view, MotionEvent.ACTION_UP, x + 40, y + 30);
        click(activity.findViewById(R.id.ok_img));

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The name dialog suggests a default name, which the test replaces.
        assertTrue(dialog.getInputEditText().getText().toString().startsWith("XY平面图"));
        dialog.getInputEditText().setText("一层");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitFor(activity::isFinishing);
        // The screen returns result code 20 once the plan is saved.
        assertEquals(20, shadowOf(activity).getResultCode());

        // The plan is stored for project id 7 under the typed name plus .png.
        ImageRow plan = new ThetaDao().getPlanByProjectUid(7);
        assertEquals("一层.png", plan.getSaveFileName());
        int[] size = Util.getImageWidthHeight(plan.getFilePath());
        // The scale is view pixels per image pixel, so the 80 by 60 box covers 80/scale by
        // 60/scale image pixels. At scale 2 that is 40 by 30, allowed to be off by 2 px.
        float scale = view.getImageMatrix().mapRadius(1);
        assertEquals(80 / scale, size[0], 2);
        assertEquals(60 / scale, size[1], 2);
    }

    @Test
    public void cropIsRequiredAndUnreadableFileIsReported() throws IOException {
        DrawXyNewActivity activity = start(square(4));
        click(activity.findViewById(R.id.ok_img));
        // Confirming without a cut is refused.
        assertEquals(activity.getString(R.string.please_cut), snackbar(activity));

        File empty = File.createTempFile("empty", ".xy");
        DrawXyNewActivity unreadable = start(empty.getPath());
        // An empty file cannot be read, so the screen reports it and shows no scale.
        assertEquals(unreadable.getString(R.string.read_xy_fail), snackbar(unreadable));
        assertEquals("", text(unreadable, R.id.px_num));
    }
}
