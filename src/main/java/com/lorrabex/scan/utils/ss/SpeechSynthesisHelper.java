/*
 * Turns text into a WAV file with the iFlytek speech synthesizer and reports the outcome to a
 * caller-supplied listener. process() stores the text, output path and listener in fields.
 * Synthesis starts at once if the engine is ready; otherwise the engine is created, and its init
 * callback starts synthesis when it succeeds. start() applies parameters read from
 * SpeechSynthesisManager and calls synthesizeToUri. All outcomes, including init and start
 * failures, go through the single mTtsListener.onCompleted, which forwards to the caller's
 * listener or falls back to a log line or a Toast.
 */
package com.lorrabex.scan.utils.ss;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechSynthesisHelper {

    private static final String TAG = "SpeechSynthesisHelper";
    private Context mContext;
    private OnSpeechSynthesisListener mOnSpeechSynthesisListener;
    private String texts;
    private String mTargetWavPath;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    // 默认发音人
    private String voicer = "xiaoyan";
    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * Set only after the engine reports init code 0; after that, process() synthesises immediately
     * without creating a new engine.
     */
    private boolean mInit;
    public SpeechSynthesisHelper(Context context) {
        mContext = context;
    }


    public void setOnSpeechSynthesisListener(OnSpeechSynthesisListener onSpeechSynthesisListener) {
        mOnSpeechSynthesisListener = onSpeechSynthesisListener;
    }

    /**
     * Engine creation is asynchronous: mTts is assigned straight away, but it is only usable once
     * onInit reports success.
     */
    private void init() {
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "InitListener init() code = " + code);
                if (code != 0) {
                    Log.e(TAG, "初始化失败,错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                    // Dropped, so that the next process() creates a new one.
                    if (null != mTts) {
                        mTts.destroy();
                        mTts = null;
                    }
                    mTtsListener.onCompleted(new SpeechError(code, "初始化失败"));
                } else {
                   mInit = true;
                   // Starts the synthesis that process() requested before init had finished, using
                   // the fields that process() stored.
                   start();
                }
            }
        });

    }
    /**
     * Empty or null text is rejected before any field is overwritten, so an earlier pending
     * request stays unchanged.
     */
    public void process(String text, String targetWavPath, OnSpeechSynthesisListener onSpeechSynthesisListener) {
        if(TextUtils.isEmpty(text)){
            Log.e(TAG,"待处理文字为空");
            return;
        }
        // Each call overwrites listener, text and path, so if init is still pending only the last
        // call's values are synthesised, by the one synthesizer being created.
        mOnSpeechSynthesisListener = onSpeechSynthesisListener;
        texts = text;
        mTargetWavPath = targetWavPath;
        // If mTts exists but mInit is false, init is still pending, so nothing is called here and
        // the onInit callback starts synthesis later.
        if(mInit){
            start();
        }else if(mTts == null){
            init();
        }

    }

    private void start(){
        if (null == mTts) {
            Log.e(TAG,"创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            return ;
        }
        // 设置参数
        setParam();
        // Writes the synthesised audio to mTargetWavPath; a return code of 0 only means that the
        // request was accepted.
        int code = mTts.synthesizeToUri(texts, mTargetWavPath, mTtsListener);
        // A non-zero start code means no synthesis runs, so the listener hears it as an error.
        if (code != 0) {
            Log.e(TAG,"语音合成失败,错误码: " + code + ",请在网址https://www.xfyun.cn/document/error-code查询解决方案");
            mTtsListener.onCompleted(new SpeechError(code, "语音合成失败"));
        }
    }
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.d(TAG,"开始播放");
        }

        @Override
        public void onSpeakPaused() {
            Log.d(TAG,"暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            Log.d(TAG,"继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            Log.e("MscSpeechLog_", "percent =" + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            Log.e("MscSpeechLog_", "percent =" + percent);
        }

        // Receives real synthesis results as well as the init and start failures that this class
        // creates itself, so every path ends here.
        @Override
        public void onCompleted(SpeechError error) {
            System.out.println("oncompleted");
            // With no caller listener, success is only logged, but an error is shown to the user
            // as a Toast using mContext.
            if (error == null) {
                if(mOnSpeechSynthesisListener != null){
                    mOnSpeechSynthesisListener.onSuccess();
                }else{
                    Log.i(TAG,"Synthesize success");
                }
            } else if (error != null) {
                String errorMessage = error.getPlainDescription(true);
                if(mOnSpeechSynthesisListener != null){
                    mOnSpeechSynthesisListener.onError(errorMessage);
                }else{
                    showTip(errorMessage);
                }
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // The event codes are compared to the meanings given in the comments below; any other
            // event is ignored.
            if (20001 == eventType) {
                // 与云端的会话id
                final String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }

            if (21001 == eventType) {
                // 合成的音频数据（tts_data_notify 为 1 时返回）
                final byte[] buf = obj.getByteArray("buffer");
                Log.e("MscSpeechLog_", "bufis =" + buf.length);
            }
        }
    };

    /**
     * 参数设置
     */
    private void setParam() {

        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            // The cloud branch reads voice, speed, pitch and volume again from
            // SpeechSynthesisManager on each start(), so settings changed there apply to the next
            // synthesis.
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("tts_data_notify", "1");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", SpeechSynthesisManager.getInstance().getVoicer());
            //设置合成语速
            mTts.setParameter("speed", SpeechSynthesisManager.getInstance().getSpeed());
            //设置合成音调
            mTts.setParameter("pitch", SpeechSynthesisManager.getInstance().getPitch());
            //设置合成音量
            mTts.setParameter("volume", SpeechSynthesisManager.getInstance().getVolume());
        } else {
            // In local mode no voice is set here.
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
            mTts.setParameter("voice_name", "");
        }
        //合成音频流类型
        mTts.setParameter("stream_type", SpeechSynthesisManager.getInstance().getStreamType());
        //播放时请求音频焦点
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式和路径
        mTts.setParameter("audio_format", "wav");
        // Sets the same path that start() passes to synthesizeToUri.
        mTts.setParameter("tts_audio_path", mTargetWavPath);
    }

    private void showTip(final String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is done if no engine was ever created. The engine is stopped and destroyed, but mTts
     * and mInit keep their values.
     */
    public void recycle() {
        if (null != mTts) {
            // Cleared before stopping, so the caller's listener no longer receives callbacks.
            mOnSpeechSynthesisListener = null;
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
    }

    public interface OnSpeechSynthesisListener {
        void onSuccess();

        void onError(String errorMessage);
    }
}
