/*
 * Shows an error screen whose scrollable text joins a fixed message to the "exception" string
 * extra of the launching intent. It offers two actions: one starts the login activity and then
 * kills the current process, the other kills the process and exits. Back presses are ignored, so
 * only these two actions leave the screen.
 */
package com.lorrabex.scan.exception;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.ui.activity.FlashLoginActivity;

public class ShowExceptionActivity extends AppCompatActivity {
    @BindView(R.id.tv_cause)
    TextView tvCause;

    @OnClick(R.id.tv_restart)
    void OnRestartClick() {
        Intent intent = new Intent(this, FlashLoginActivity.class);
        // NEW_TASK lets the login screen start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    @OnClick(R.id.tv_out)
    void OnOutClick() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_exception);
        ButterKnife.bind(this);
        initData();

    }

    public void initData() {
        tvCause.setMovementMethod(ScrollingMovementMethod.getInstance());
        // If the intent has no "exception" extra, the text ends with the word null.
        tvCause.setText("非常抱歉，程序发生异常！请跟程序员联系,异常原因如下：" + getIntent().getStringExtra("exception"));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
