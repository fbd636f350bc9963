/*
 * Drives the camera through its HTTP command API from one screen. onCreate starts the MJPEG live
 * preview, and the option and height panels keep their state in the choice array and heightMm. The
 * shutter runs a self-timer countdown that ends in takePicture, which sets the options, captures,
 * and polls until done. fetch then downloads the file, either through GetThetaService for a
 * project or directly into the shared camera folder. The handler and the disposables hold all
 * pending work, and onDestroy cancels both along with the preview.
 */
package com.jalnevo.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jalnevo.bean.ImageRow;
import com.jalnevo.retrofit.ThetaApi;
import com.jalnevo.retrofit.ThetaApiHelper;
import com.jalnevo.service.GetThetaService;
import com.jess.arms.utils.SDCardHelper;
import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MJpegView;
import com.lorrabex.scan.retrofit.request.theta.Command;
import com.lorrabex.scan.retrofit.request.theta.CommandStatusReqData;
import com.lorrabex.scan.retrofit.response.theta.CommandExecuteRet;
import com.lorrabex.scan.utils.ThetaManager;
import com.lorrabex.scan.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Capture with the saved camera: live preview, exposure and self-timer options, camera height.
 * Without a project the picture comes back as "IMG_DATA" with result 20; for a project
 * ("projectId", "projectName", "locationId") GetThetaService fetches it into the project.
 */
public class TakePhotoActivity extends AppCompatActivity {
    /**
     * Folder under the SD card base directory where pictures taken outside a project are saved;
     * DeviceFragment lists the same folder.
     */
    public static final String THETA_FOLDER = "/AlpcerFactory/Theta/";
    /** Filter, exposure compensation, self-timer (s), white balance, ISO, shutter speed, aperture. */
    private static final Object[][] OPTIONS = {
            {"off", "DR Comp", "Noise Reduction", "hdr"},
            {0.0, 0.3, 0.7, 1.0, -1.0, -0.7, -0.3},
            {0, 5, 10},
            {"auto", "daylight", "shade", "cloudy-daylight", "incandescent"},
            {100, 200, 400, 800, 1600},
            {0.008, 0.0333, 0.125, 0.5},
            {2.1, 3.5, 5.6}};
    /**
     * Camera option keys, parallel to OPTIONS by index. The self-timer entry is null because
     * options() never sends index 2; the timer is only used locally.
     */
    private static final String[] OPTION_NAMES = {"_filter", "exposureCompensation", null, "whiteBalance", "iso", "shutterSpeed", "aperture"};
    /**
     * Index of the current value in each OPTIONS row; all start at 0, the first value of each row.
     */
    private final int[] choice = new int[OPTIONS.length];
    /**
     * Both arrays are filled in onCreate in the same order as OPTIONS, so index i of each refers
     * to the same option.
     */
    private TextView[] optionValues;
    private CheckedTextView[] optionTitles;
    /**
     * Camera height in mm, copied into the picture's row. The initial 1400 matches the indoor
     * preset that onCreate checks.
     */
    private int heightMm = 1400;
    /**
     * Runs the countdown ticks on the main thread; removing its callbacks cancels a running
     * countdown.
     */
    private final Handler handler = new Handler();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final ThetaApi api = ThetaApiHelper.getInstance();
    private Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.mjpeg_view)
    MJpegView mJpegView;
    @BindView(R.id.take_photo_btn)
    Button takePhotoBtn;
    @BindView(R.id.auto_check)
    CheckedTextView autoCheck;
    @BindView(R.id.menu_setting)
    ImageView setting;
    @BindView(R.id.count_down_page)
    RelativeLayout countDownPageLayout;
    @BindView(R.id.tv_count_down_number)
    TextView countDownNumberText;
    @BindView(R.id.btn_stop_count)
    Button btnStopCount;
    @BindView(R.id.rl_panel_bottom_main_menu)
    RelativeLayout rlPanelBottomMainMenu;
    @BindView(R.id.rl_panel_bottom_height_menu)
    RelativeLayout rlPanelBottomHeightMenu;
    @BindView(R.id.rl_panel_top_auto_menu)
    RelativeLayout rlPanelTopAutoMenu;
    @BindView(R.id.rl_panel_top_manual_menu)
    RelativeLayout rlPanelTopManualMenu;
    @BindView(R.id.rl_panel_top)
    RelativeLayout rlPanelTop;
    @BindView(R.id.tv_height_indoor)
    CheckedTextView ctvHeightIndoor;
    @BindView(R.id.tv_height_outdoor)
    CheckedTextView ctvHeightOutdoor;
    @BindView(R.id.tv_height_custom)
    CheckedTextView ctvHeightCustom;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_filter_mode)
    TextView tvFilterMode;
    @BindView(R.id.tv_exposure)
    TextView tvExposure;
    @BindView(R.id.tv_self_timer)
    TextView tvSelfTimer;
    @BindView(R.id.tv_white_balance)
    TextView tvWhiteBalance;
    @BindView(R.id.tv_iso)
    TextView tvIso;
    @BindView(R.id.tv_shutter_speed)
    TextView tvShutterSpeed;
    @BindView(R.id.tv_aperture)
    TextView tvAperture;
    @BindView(R.id.ctv_filter_mode_title)
    CheckedTextView ctvFilterModeTitle;
    @BindView(R.id.ctv_exposure_title)
    CheckedTextView ctvExposureTitle;
    @BindView(R.id.ctv_self_timer_title)
    CheckedTextView ctvSelfTimerTitle;
    @BindView(R.id.ctv_white_balance_title)
    CheckedTextView ctvWhiteBalanceTitle;
    @BindView(R.id.ctv_iso_title)
    CheckedTextView ctvIsoTitle;
    @BindView(R.id.ctv_shutter_speed_title)
    CheckedTextView ctvShutterSpeedTitle;
    @BindView(R.id.ctv_aperture_title)
    CheckedTextView ctvApertureTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        unbinder = ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because the bound view fields are still null before
        // it.
        optionValues = new TextView[]{tvFilterMode, tvExposure, tvSelfTimer, tvWhiteBalance, tvIso, tvShutterSpeed, tvAperture};
        optionTitles = new CheckedTextView[]{ctvFilterModeTitle, ctvExposureTitle, ctvSelfTimerTitle, ctvWhiteBalanceTitle,
                ctvIsoTitle, ctvShutterSpeedTitle, ctvApertureTitle};
        // -1 fills every value label from choice without highlighting any title.
        showOptions(-1);
        setHeight(heightMm, ctvHeightIndoor);
        ivBack.setOnClickListener(v -> finish());
        // The checked state also decides which options options() sends and which exposure program
        // it requests.
        autoCheck.setOnClickListener(v -> {
            autoCheck.toggle();
            rlPanelTopAutoMenu.setVisibility(autoCheck.isChecked() ? View.VISIBLE : View.GONE);
            rlPanelTopManualMenu.setVisibility(autoCheck.isChecked() ? View.GONE : View.VISIBLE);
        });
        ctvHeightIndoor.setOnClickListener(v -> setHeight(1400, ctvHeightIndoor));
        ctvHeightOutdoor.setOnClickListener(v -> setHeight(1700, ctvHeightOutdoor));
        // Prefilled with the current height. Empty input is not allowed and the input type is
        // numeric, so the entered digits become the custom height.
        ctvHeightCustom.setOnClickListener(v -> new MaterialDialog.Builder(this)
                .title("相机高度（毫米）")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(null, String.valueOf(heightMm), false, (dialog, input) -> setHeight(Integer.parseInt(input.toString()), ctvHeightCustom))
                .show());
        // Requests the camera's live preview stream. The response body is handed to MJpegView to
        // play; a failure only shows a toast.
        RequestBody livePreview = RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"camera.getLivePreview\"}");
        disposables.add(api.getThetaLive(livePreview)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> mJpegView.play(response.body()), e -> ToastUtils.showShort("无法获取相机预览")));
    }

    @OnClick({R.id.take_photo_btn, R.id.menu_setting, R.id.btn_stop_count, R.id.tv_height, R.id.ll_filter_mode, R.id.ll_exposure,
            R.id.ll_self_timer, R.id.ll_white_balance, R.id.ll_iso, R.id.ll_shutter_speed, R.id.ll_aperture})
    void clicks(View view) {
        switch (view.getId()) {
            case R.id.take_photo_btn:
                // The self-timer value is the countdown length in seconds: 0 captures at once,
                // while 5 or 10 shows the countdown page first.
                countDown((Integer) OPTIONS[2][choice[2]]);
                break;
            case R.id.menu_setting:
                rlPanelTop.setVisibility(rlPanelTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_stop_count:
                // Drops the pending countdown tick, so takePicture is never reached for this
                // countdown.
                handler.removeCallbacksAndMessages(null);
                countDownPageLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_height:
                // Swaps the bottom bar to the height presets; setHeight swaps it back once a
                // height is chosen.
                rlPanelBottomMainMenu.setVisibility(View.GONE);
                rlPanelBottomHeightMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_filter_mode:
                nextOption(0);
                break;
            case R.id.ll_exposure:
                nextOption(1);
                break;
            case R.id.ll_self_timer:
                nextOption(2);
                break;
            case R.id.ll_white_balance:
                nextOption(3);
                break;
            case R.id.ll_iso:
                nextOption(4);
                break;
            case R.id.ll_shutter_speed:
                nextOption(5);
                break;
            case R.id.ll_aperture:
                nextOption(6);
                break;
        }
    }

    private void nextOption(int option) {
        // Cycles through the option's values and wraps. For example, exposure at index 6 (-0.3)
        // becomes (6 + 1) % 7 = 0, which is 0.0.
        choice[option] = (choice[option] + 1) % OPTIONS[option].length;
        showOptions(option);
    }

    /**
     * Rewrites every value label from choice and checks only the title at selected, so the option
     * just changed is the one highlighted.
     */
    private void showOptions(int selected) {
        for (int i = 0; i < OPTIONS.length; i++) {
            optionValues[i].setText(String.valueOf(OPTIONS[i][choice[i]]));
            optionTitles[i].setChecked(i == selected);
        }
    }

    /**
     * Stores the height, checks only the given preset, and returns the bottom bar to the main
     * menu, closing the height panel opened from tv_height.
     */
    private void setHeight(int mm, CheckedTextView preset) {
        heightMm = mm;
        ctvHeightIndoor.setChecked(preset == ctvHeightIndoor);
        ctvHeightOutdoor.setChecked(preset == ctvHeightOutdoor);
        ctvHeightCustom.setChecked(preset == ctvHeightCustom);
        tvHeight.setText(mm + "mm");
        rlPanelBottomHeightMenu.setVisibility(View.GONE);
        rlPanelBottomMainMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Counts down by re-posting itself once a second. For example, 5 shows 5, 4, 3, 2, 1; the call
     * with 0 then hides the page and captures. Starting at 0 never shows the page.
     */
    private void countDown(int seconds) {
        countDownPageLayout.setVisibility(seconds > 0 ? View.VISIBLE : View.GONE);
        if (seconds == 0) {
            takePicture();
            return;
        }
        countDownNumberText.setText(String.valueOf(seconds));
        handler.postDelayed(() -> countDown(seconds - 1), 1000);
    }

    /**
     * Auto exposure takes the compensation, manual exposure ISO, shutter speed and aperture.
     */
    private Map<String, Object> options() {
        Map<String, Object> options = new HashMap<>();
        // Auto mode sends exposureProgram 2 and manual mode sends 1.
        options.put("exposureProgram", autoCheck.isChecked() ? 2 : 1);
        // Filter (0) and white balance (3) go in both modes. Auto adds exposure compensation (1);
        // manual adds ISO, shutter speed and aperture (4-6). With auto and all defaults, the map
        // holds exposureProgram 2, _filter "off", exposureCompensation 0.0 and whiteBalance
        // "auto".
        for (int i : autoCheck.isChecked() ? new int[]{0, 1, 3} : new int[]{0, 3, 4, 5, 6}) {
            options.put(OPTION_NAMES[i], OPTIONS[i][choice[i]]);
        }
        return options;
    }

    private void takePicture() {
        // The loading dialog stays up until fetch or the error handler below cancels it.
        ToolUtils.showLoadingNotAutoCancel(this, false);
        // The capture request is chained only after the set-options reply, so the options are
        // applied before the picture. The capture reply then goes to untilDone to wait for the
        // result.
        disposables.add(api.commandExecute(Command.createForSetOptions(options()))
                .flatMap(ret -> api.commandExecute(Command.TAKE_PICTURE))
                .flatMap(this::untilDone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::fetch, e -> {
                    ToolUtils.cancelLoadingNotAuto();
                    ToastUtils.showShort("拍摄失败：" + e.getMessage());
                }));
    }

    /**
     * Follows a command until it ends. While the state is inProgress, it requests the status,
     * holds the answer 500 ms, and recurses on it. A done state passes through. Any other state
     * becomes an error carrying the camera's message, or the state itself when no error is given;
     * takePicture's error handler then toasts it.
     */
    private Single<CommandExecuteRet> untilDone(CommandExecuteRet ret) {
        if ("inProgress".equals(ret.state)) {
            return api.commandStatus(new CommandStatusReqData(ret.id)).delay(500, TimeUnit.MILLISECONDS).flatMap(this::untilDone);
        }
        if ("done".equals(ret.state)) {
            return Single.just(ret);
        }
        return Single.error(new IllegalStateException(ret.error == null ? ret.state : ret.error.message));
    }

    private void fetch(CommandExecuteRet ret) {
        // results is parsed as a take-picture result to get the file's URL on the camera.
        String fileUrl = new Gson().fromJson(ret.results, CommandExecuteRet.TakePicture.class).fileUrl;
        ImageRow row = new ImageRow();
        row.setHeight(String.valueOf(heightMm));
        Intent intent = getIntent();
        // A project capture hands the download to GetThetaService and closes at once. The folder
        // is the project's own folder under /AlpcerFactory/, and the service posts the row once
        // the file arrives.
        if (intent.hasExtra("projectId")) {
            // 0 is only the default for a missing extra; a locationId of 0 means no standing
            // position.
            row.setProjectUid(intent.getLongExtra("projectId", 0));
            row.setLocationId(intent.getLongExtra("locationId", 0));
            startService(new Intent(this, GetThetaService.class).putExtra("IMG_DATA", row).putExtra("fileUrl", fileUrl)
                    .putExtra("folder", SDCardHelper.getSDCardBaseDir() + "/AlpcerFactory/" + intent.getStringExtra("projectName")));
            ToolUtils.cancelLoadingNotAuto();
            finish();
            return;
        }
        // Without a project the screen waits for the download itself. It returns the row, whose
        // path fetch has filled in, as result 20; on failure it stays open with a toast.
        GetThetaService.fetch(fileUrl, SDCardHelper.getSDCardBaseDir() + THETA_FOLDER, row, new ThetaManager.TakePictureListener() {
            @Override
            public void onSuccess(String filePath) {
                ToolUtils.cancelLoadingNotAuto();
                setResult(20, new Intent().putExtra("IMG_DATA", row));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToolUtils.cancelLoadingNotAuto();
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown so takePicture cannot fire after the screen is gone. clear
        // then disposes the preview and capture chains.
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        mJpegView.stop();
        unbinder.unbind();
    }
}
