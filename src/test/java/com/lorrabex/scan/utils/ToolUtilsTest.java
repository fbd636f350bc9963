/*
 * Tests three static helpers of ToolUtils: click debouncing, price validation and the loading
 * dialog with text.
 */
package com.lorrabex.scan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lorrabex.scan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {

    @Test
    public void clicksWithin500msAreDropped() throws InterruptedException {
        // Sleeping past 500 ms first makes sure no earlier click is still inside the window.
        Thread.sleep(510);
        assertFalse(ToolUtils.isInvalidClick());
        // A second call right away falls within 500 ms of the first and is dropped.
        assertTrue(ToolUtils.isInvalidClick());
        Thread.sleep(510);
        assertFalse(ToolUtils.isInvalidClick());
    }

    @Test
    public void emptyPriceIsNotValid() {
        assertFalse(ToolUtils.isValidPrice(""));
        assertTrue(ToolUtils.isValidPrice("12"));
    }

    @Test
    public void loadingWithTextShowsTheTextUntilHidden() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ToolUtils.showLoadingWithText(activity, "连接中", false);
        // The dialog is a static field of ToolUtils, so the test checks it directly.
        assertTrue(ToolUtils.loadingWithTextDialog.isShowing());
        assertEquals("连接中", ((TextView) ToolUtils.loadingWithTextDialog.findViewById(R.id.tv_text)).getText().toString());
        ToolUtils.hideLoadingWithText();
        // Hiding dismisses the dialog but leaves the field set, so isShowing can still be read.
        assertFalse(ToolUtils.loadingWithTextDialog.isShowing());
    }
}
