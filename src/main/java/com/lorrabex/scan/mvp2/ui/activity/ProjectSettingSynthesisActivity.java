/*
 * Lets the user edit the speech text, pick voice, speed, pitch and volume, and preview the text as
 * audio. The settings live in the SpeechSynthesisManager singleton rather than in this activity,
 * and showSettings reads them back into the four buttons after each change. Preview runs through
 * play, which cancels earlier synthesis or playback, synthesizes into a cache file and plays it
 * with the shared AudioPlayer. cancel and onDestroy stop that work.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.ss.SpeechSynthesisHelper;
import com.lorrabex.scan.utils.ss.SpeechSynthesisManager;

import java.io.File;
import java.util.Arrays;

/**
 * Speech-synthesis settings: the text (from the "desc" extra) and the voice, speed, pitch and
 * volume kept by SpeechSynthesisManager. The text can be heard first; "完成" returns it as
 * "speechDesc" with result code 3242.
 */
public class ProjectSettingSynthesisActivity extends BaseActivity<IPresenter> {
    public static final int SPEECH_SETTING_RESULT_CODE = 3242;
    /**
     * Parallel to VOICERS: the label at index i names the voice id at the same index.
     */
    private static final String[] VOICER_NAMES = {"小燕", "许久", "小萍", "小婧", "许小宝"};
    private static final String[] VOICERS = {"xiaoyan", "aisjiuxu", "aisxping", "aisjinger", "aisbabyxu"};
    /**
     * Speed, pitch and volume each choose from these five strings, which serve both as labels and
     * as stored values.
     */
    private static final String[] LEVELS = {"0", "25", "50", "75", "100"};

    @BindView(R.id.tts_text)
    EditText etText;
    @BindView(R.id.tts_btn_voicer)
    TextView tvVoicer;
    @BindView(R.id.tts_btn_speed)
    TextView tvSpeed;
    @BindView(R.id.tts_btn_pitch)
    TextView tvPitch;
    @BindView(R.id.tts_btn_volume)
    TextView tvVolume;

    private SpeechSynthesisHelper mSpeechSynthesisHelper;
    /**
     * A singleton, so values set here are seen by any other code that reads it.
     */
    private final SpeechSynthesisManager mSettings = SpeechSynthesisManager.getInstance();

    @Override
    public int getResId() {
        return R.layout.activity_projectsettingsynthesis;
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        ToolUtils.statusBarColor(this);
        etText.setText(getIntent().getStringExtra("desc"));
        showSettings();
    }

    private void showSettings() {
        // A stored voice not in VOICERS gives indexOf -1, and Math.max turns that into 0, so the
        // first name is shown. For example, "aisxping" is index 2 and shows "小萍".
        tvVoicer.setText("发音人：" + VOICER_NAMES[Math.max(0, Arrays.asList(VOICERS).indexOf(mSettings.getVoicer()))]);
        tvSpeed.setText("语速：" + mSettings.getSpeed());
        tvPitch.setText("音调：" + mSettings.getPitch());
        tvVolume.setText("音量：" + mSettings.getVolume());
    }

    @OnClick({R.id.tts_btn_voicer, R.id.tts_btn_speed, R.id.tts_btn_pitch, R.id.tts_btn_volume, R.id.btn_back,
            R.id.tts_play, R.id.tts_cancel, R.id.tts_pause, R.id.tts_resume, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tts_btn_voicer:
                // labels and values must have equal length and matching order, because the
                // dialog's chosen index is applied to values.
                choose(view.getId(), "发音人", VOICER_NAMES, VOICERS, mSettings.getVoicer());
                break;
            case R.id.tts_btn_speed:
                choose(view.getId(), "语速", LEVELS, LEVELS, mSettings.getSpeed());
                break;
            case R.id.tts_btn_pitch:
                choose(view.getId(), "音调", LEVELS, LEVELS, mSettings.getPitch());
                break;
            case R.id.tts_btn_volume:
                choose(view.getId(), "音量", LEVELS, LEVELS, mSettings.getVolume());
                break;
            case R.id.tts_play:
                play();
                break;
            case R.id.tts_cancel:
                cancel();
                break;
            case R.id.tts_pause:
                AudioPlayer.getInstance().pause();
                break;
            case R.id.tts_resume:
                AudioPlayer.getInstance().resume();
                break;
            case R.id.tv_finish:
                // Only the trimmed text goes back; the voice settings already sit in
                // SpeechSynthesisManager.
                setResult(SPEECH_SETTING_RESULT_CODE, new Intent().putExtra("speechDesc", etText.getText().toString().trim()));
                finish();
                break;
        }
    }

    private void choose(int id, String title, String[] labels, String[] values, String current) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(labels, Arrays.asList(values).indexOf(current), (dialog, which) -> {
                    // The clicked button id decides the setter. Any id other than voicer, speed or
                    // pitch sets the volume.
                    if (id == R.id.tts_btn_voicer) {
                        mSettings.setVoicer(values[which]);
                    } else if (id == R.id.tts_btn_speed) {
                        mSettings.setSpeed(values[which]);
                    } else if (id == R.id.tts_btn_pitch) {
                        mSettings.setPitch(values[which]);
                    } else {
                        mSettings.setVolume(values[which]);
                    }
                    // Refreshes the button labels so they match what was just stored.
                    showSettings();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Synthesizes the text with the current settings into a file and plays it.
     */
    private void play() {
        String text = etText.getText().toString().trim();
        // Empty or all-blank text shows a message and skips synthesis.
        if (TextUtils.isEmpty(text)) {
            showMsg("请输入要合成的文字");
            return;
        }
        // Stops any earlier synthesis and playback first, so two previews neither overlap nor
        // write the file at the same time.
        cancel();
        // Every preview reuses and overwrites this one cache file.
        String path = new File(getCacheDir(), "speech_preview.wav").getPath();
        mSpeechSynthesisHelper = new SpeechSynthesisHelper(this);
        // The loading dialog is hidden in both callbacks, so it stays up until synthesis succeeds
        // or fails.
        ToolUtils.showLoadingCanCancel(this);
        mSpeechSynthesisHelper.process(text, path, new SpeechSynthesisHelper.OnSpeechSynthesisListener() {
            @Override
            public void onSuccess() {
                ToolUtils.hideLoadingCanCancel();
                AudioPlayer.getInstance().play(path, false);
            }

            @Override
            public void onError(String errorMessage) {
                ToolUtils.hideLoadingCanCancel();
                showMsg(errorMessage);
            }
        });
    }

    private void cancel() {
        // recycle releases the helper. Nulling it lets the next play create a fresh one and keeps
        // a second cancel from recycling it again.
        if (mSpeechSynthesisHelper != null) {
            mSpeechSynthesisHelper.recycle();
            mSpeechSynthesisHelper = null;
        }
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        // cancel runs first to stop playback and synthesis; the shared player is released after
        // that.
        cancel();
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }
}
