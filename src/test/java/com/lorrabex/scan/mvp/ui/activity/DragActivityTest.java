/*
 * Checks the montage screen. Saving is refused without pictures, the move buttons unlock once
 * pictures are added, and the saved montage places the nudged picture where the test computes.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static com.lorrabex.scan.BackendTest.click;
import static com.lorrabex.scan.BackendTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lorrabex.scan.CameraTest;
import com.lorrabex.scan.R;
import com.lorrabex.scan.greendao.Projects;
import com.zachary.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragActivityTest {

    @Test
    public void picturesAreNudgedAndSavedAsOneMontage() throws Exception {
        // Opened through its entry on the home screen.
        DragActivity activity = CameraTest.fromHome(R.string.home_drag, DragActivity.class);
        click(activity.findViewById(R.id.tv_montage));
        assertEquals("请先添加图片", latestToast());
        assertFalse(activity.findViewById(R.id.right_button).isEnabled());

        click(activity.findViewById(R.id.tv_addPicture));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Adds a 100×50 red picture and an 80×60 blue one as if the picker had returned them.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT,
                new ArrayList<>(Arrays.asList(Projects.picture("a.png", 100, 50, Color.RED), Projects.picture("b.png", 80, 60, Color.BLUE)))));
        // The last added picture is picked, 20 px right and down of the first; three taps move it 15 px.
        assertTrue(activity.findViewById(R.id.right_button).isEnabled());
        for (int i = 0; i < 3; i++) {
            click(activity.findViewById(R.id.right_button));
        }
        click(activity.findViewById(R.id.tv_montage));

        // The toast carries the saved file's path after a fixed prefix.
        Bitmap montage = BitmapFactory.decodeFile(latestToast().substring("已保存到".length()));
        // Blue starts at (20, 20) and moves to x 35, so the montage spans max(100, 35+80) = 115 by
        // max(50, 20+60) = 80.
        assertEquals(115, montage.getWidth());
        assertEquals(80, montage.getHeight());
        // Point (30, 10) lies only in red, and (36, 21) lies in blue, which is drawn over red.
        // Point (110, 10) is in neither, so it shows the white background.
        assertEquals(Color.RED, montage.getPixel(30, 10));
        assertEquals(Color.BLUE, montage.getPixel(36, 21));
        assertEquals(Color.WHITE, montage.getPixel(110, 10));
    }
}
