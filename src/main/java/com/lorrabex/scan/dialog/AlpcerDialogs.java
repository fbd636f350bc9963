/*
 * Static helpers that build and show alert dialogs and bottom sheets, then report the user's
 * choice through the nested callback interfaces. Both pickers follow one path: they inflate
 * dialog_picker, set up each column with column(), and then let showPicker wire the title, cancel
 * and confirm actions. The only shared state is the static confirm dialog, which the next confirm
 * call closes. Each public show method returns the dialog it showed, so callers can dismiss it or
 * show it again.
 */
package com.lorrabex.scan.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.utils.ToolUtils;

/**
 * The app's common dialogs.
 */
public class AlpcerDialogs {

    public interface ConfirmCallback {
        void onConfirmClick();
    }

    /**
     * onConfirm gets the column's value, which is the chosen index into items because the picker's
     * minimum stays at 0; onCancel runs whenever the sheet is cancelled.
     */
    public interface PickerCallback {
        void onConfirm(int position);

        void onCancel();
    }

    public interface TriplePickerCallback {
        void onConfirm(int firstPosition, int secondPosition, int thirdPosition);

        void onCancel();
    }

    public interface FullCallback extends ConfirmCallback {
        void onCancelClick();
    }

    /**
     * position indexes the items array; the title row and the cancel row are not counted.
     */
    public interface ItemClickCallback {
        void onItemClick(int position);

        void onCancel();
    }

    /**
     * The confirm dialog shown last; only showConfirmDialogSingleton reads or replaces it.
     */
    private static AlertDialog sConfirmDialog;

    /**
     * Shows a confirm dialog, closing the one shown before, so only one is ever up.
     *
     * @param message     may be null
     * @param confirmText null shows "确定"
     */
    public static AlertDialog showConfirmDialogSingleton(Context context, String title, String message,
                                                         String confirmText, ConfirmCallback callback) {
        // A dialog that is already closed is not dismissed again, only replaced below.
        if (sConfirmDialog != null && sConfirmDialog.isShowing()) {
            sConfirmDialog.dismiss();
        }
        // The negative button has no listener, so it just closes the dialog without calling back.
        sConfirmDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton(confirmText == null ? "确定" : confirmText, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirmClick();
                    }
                })
                .show();
        return sConfirmDialog;
    }

    /**
     * Starts at position 0, the first item.
     */
    public static BottomSheetDialog showSinglePicker(Context context, String title, PickerCallback callback, String[] items) {
        return showSinglePicker(context, 0, title, callback, items);
    }

    /**
     * Shows a one-column picker at the given position. Keep the dialog and show() it again: it
     * keeps the last choice.
     *
     * @param title may be null
     */
    public static BottomSheetDialog showSinglePicker(Context context, int position, String title, PickerCallback callback,
                                                     String[] items) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
        NumberPicker picker = column(view, R.id.np_first, items, position);
        // getValue() is read when confirm is tapped, so a dialog shown again reports the wheel as
        // it was left.
        return showPicker(context, view, title, () -> callback.onConfirm(picker.getValue()), callback::onCancel);
    }

    /**
     * Shows a three-column picker, each column at its first entry.
     */
    public static BottomSheetDialog showTriplePicker(Context context, TriplePickerCallback callback, String[] first,
                                                     String[] second, String[] third) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
        NumberPicker firstPicker = column(view, R.id.np_first, first, 0);
        NumberPicker secondPicker = column(view, R.id.np_second, second, 0);
        NumberPicker thirdPicker = column(view, R.id.np_third, third, 0);
        return showPicker(context, view, null, () -> callback.onConfirm(firstPicker.getValue(),
                secondPicker.getValue(), thirdPicker.getValue()), callback::onCancel);
    }

    /**
     * Displayed values are set before the maximum. items needs at least one entry: three items
     * give values 0 to 2, while an empty array would give a maximum of -1.
     */
    private static NumberPicker column(View view, int id, String[] items, int position) {
        NumberPicker picker = view.findViewById(id);
        picker.setVisibility(View.VISIBLE);
        picker.setDisplayedValues(items);
        picker.setMaxValue(items.length - 1);
        picker.setValue(position);
        // Without wrapping, the wheel stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    /**
     * Confirm dismisses the sheet and cancel cancels it, and only cancelling fires the cancel
     * listener, so each showing reports either onConfirm or onCancel, not both.
     */
    private static BottomSheetDialog showPicker(Context context, View view, String title, Runnable onConfirm,
                                                Runnable onCancel) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        dialog.setOnCancelListener(d -> onCancel.run());
        // cancel() runs the listener set above, so the cancel button and a system cancel report
        // the same way.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.cancel());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.run();
        });
        dialog.show();
        return dialog;
    }

    /**
     * Tells that the location permission is off and offers the settings screen.
     *
     * @param message null shows the default text
     */
    public static AlertDialog showNoLocationDialog(Context context, String message, FullCallback callback) {
        // setCancelable(false) leaves the two buttons as the only way out, so callback gets
        // exactly one call; it is used unchecked and must not be null.
        return new AlertDialog.Builder(context)
                .setTitle("定位权限未开启")
                .setMessage(message == null ? "请在设置中开启定位权限，以便获取您的位置" : message)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> callback.onCancelClick())
                .setPositiveButton("去设置", (dialog, which) -> callback.onConfirmClick())
                .show();
    }

    /**
     * Shows a bottom sheet with the title, one row per item and a cancel row.
     *
     * @param cancelText null shows "取消"
     */
    public static BottomSheetDialog showItemBottomSheet(Context context, String title, String cancelText,
                                                        ItemClickCallback callback, String... items) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The title row gets a fixed text color and no click listener.
        sheetRow(layout, title).setTextColor(0xFF9E9E9E);
        for (int i = 0; i < items.length; i++) {
            // A copy of i for the lambda, which can only capture an effectively final local.
            int position = i;
            sheetRow(layout, items[i]).setOnClickListener(v -> {
                // Dismissing rather than cancelling keeps onCancel from firing after an item
                // click.
                dialog.dismiss();
                callback.onItemClick(position);
            });
        }
        sheetRow(layout, cancelText == null ? "取消" : cancelText).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> callback.onCancel());
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    private static TextView sheetRow(LinearLayout layout, String text) {
        TextView row = new TextView(layout.getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // Applies 14 dp of padding on every side, converted by ToolUtils.dp2px.
        int padding = ToolUtils.dp2px(layout.getContext(), 14);
        row.setPadding(padding, padding, padding, padding);
        layout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }
}
