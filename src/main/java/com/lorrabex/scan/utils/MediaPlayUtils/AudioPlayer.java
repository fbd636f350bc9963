/*
 * Plays one audio resource or a list of them through a single shared player, and by default routes
 * URLs through a local caching proxy. play() calls init() when no player exists, which builds the
 * player, Wi-Fi lock, audio focus manager and proxy. It then resets the player, sets the source
 * and prepares asynchronously, and onPrepared calls start() to take audio focus and the Wi-Fi
 * lock. onCompletion moves through the list or replays the single resource, so playback loops.
 * release() tears all of this down, and the next play() rebuilds it.
 */
package com.lorrabex.scan.utils.MediaPlayUtils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.utils.MediaPlayUtils.ManagedMediaPlayer.Status;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All four callbacks are registered on the player in init(), so they fire only for the player that
 * this instance owns.
 */
public class AudioPlayer implements  MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnErrorListener {

    private static final  String TAG = "AudioPlayer";
    /**
     * Set up as non-reference-counted in init(), so a single release() drops it however many times
     * start() acquired it.
     */
    private  WifiManager.WifiLock wifiLock;
    /**
     * 当前播放的资源地址
     */
    private String nowPlaying;
    /**
     * 当前播放位置
     */
    private int curPosition;

    /**
     * Created in init() and set to null in release(), which is why pause, stop and release check
     * it before abandoning focus.
     */
    private  AudioFocusManager audioFocusManager ;

    private  ManagedMediaPlayer  mMediaPlayer ; //播放器

    /**
     * Only consulted when play() is called with needProxy true.
     */
    private HttpProxyCacheServer proxy; //代理服务器

    /**
     * 单例对象
     *
     * @return
     */
    public static AudioPlayer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例维护类
     */
    private static class SingletonHolder {
        /**
         * Built on the first getInstance() call, because the JVM initialises this holder class
         * only when it is first used.
         */
        private static final AudioPlayer instance = new AudioPlayer();
    }

    //播放列表---------------------------------------------------------------------------start
    /**
     * 播放列表
     */
    private List<String> playList;

    /**
     * Wraps around at the end: with 3 entries and curPosition 2, the index becomes 3 and resets to
     * 0. Items from the list are played without the proxy, and the list is kept.
     */
    public void playNext() {
        if (playList != null && playList.size() > 0) {
            curPosition++;
            if (curPosition >= playList.size()) {
                curPosition = 0;
            }
            play(playList.get(curPosition),false, false);
        }
    }

    /**
     * Wraps around at the start: with 3 entries and curPosition 0, the index becomes -1 and resets
     * to 2.
     */
    public void playPrevious() {
        if (playList != null && playList.size() > 0) {
            curPosition--;
            if (curPosition < 0) {
                curPosition = playList.size() - 1;
            }
            play(playList.get(curPosition),false, false);
        }
    }
    //播放列表---------------------------------------------------------------------------end

    @Override
    public void onPrepared(MediaPlayer player) {//当异步准备完毕
        // Reached after the prepareAsync() call in play(), so playback begins as soon as the
        // source is ready.
        start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        //不处理缓冲进度
    }

    /**
     * nowPlaying already holds the proxied URL when a proxy was used, so replaying it with
     * needProxy false does not wrap it a second time.
     */
    @Override
    public void onCompletion(MediaPlayer player) {//播放完毕后循环播放
        if(playList != null){
            playNext();
        }else if(nowPlaying != null) {
            play(nowPlaying,false, false);
        }
    }
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e(TAG,"MediaPlayer onError what "+what+" extra "+extra);
        // release() clears playList and nowPlaying. When returning false makes Android call
        // onCompletion, that callback has nothing to replay.
        release();
        return false;
    }

    /**
     * 初始化 mediaPlayer audio manager wifiLock
     */
    public void init() {
        // The wake mode keeps the CPU running during playback, and STREAM_MUSIC routes the sound
        // as media audio.
        mMediaPlayer = new ManagedMediaPlayer();
        mMediaPlayer.setWakeMode(MyAppclication.getInstance().getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);
        //播放时保持 WiFi 连接，避免网络资源播放中断
        wifiLock = ((WifiManager) MyAppclication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL,"audioPlayerWifiLock");
        wifiLock.setReferenceCounted(false);
        //初始化音频焦点管理器
         audioFocusManager = new AudioFocusManager(MyAppclication.getInstance().getApplicationContext()) ;

        proxy = HttpProxyCacheUtil.getAudioProxy();
    }

    public void play(List<String> list) {
        if (list != null && list.size() > 0) {
            // Copied, so that later changes to the caller's list do not alter playback order.
            playList = new ArrayList<>(list);
            curPosition = 0;
            play(playList.get(curPosition),false, false);
        }
    }

    public void play(String resourceName){
        // Single-resource play: the URL goes through the proxy and any playlist is dropped.
        play(resourceName,true);
    }

    public void play(String resourceName,boolean needProxy){
        play(resourceName,needProxy,true);
    }
     /**
     * 播放
     *
     * @param resourceName 资源名称
     * @param needProxy 是否需要代理
     * @param isSingle 是否单曲播放（清空播放列表）
     */
    public void play(String resourceName,boolean needProxy, boolean isSingle) {
        if (isSingle) {
            playList = null;
        }
        if (resourceName == null) {
            Log.e(TAG, "没有可用资源");
            return;
        }
        if (mMediaPlayer == null) {
            init();
        }
        // While the player reports INITIALIZED, the call is ignored and the new resource is not
        // loaded.
        if(getStatus() == Status.INITIALIZED){
            return;
        }
        // reset() puts the player back into a state where setDataSource is allowed, whatever it
        // was doing before.
        mMediaPlayer.reset();
        nowPlaying = needProxy ? proxy.getProxyUrl(resourceName):resourceName;
        try {
            mMediaPlayer.setDataSource(nowPlaying);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "该资源无法播放");
        }
    }

    private  void start(){//开始播放
        // A focus refusal is only logged, and playback starts anyway.
        if (!audioFocusManager.requestAudioFocus()) {
            Log.e(TAG,"获取音频焦点失败");
        };
        mMediaPlayer.start();
        wifiLock.acquire(); //wifi 始终开启
    }

    public void pause() { //暂停播放
        // When no player exists, getStatus() returns STOPPED, so this block (and the other
        // status-guarded ones) never touches the null wifiLock or player.
        if (getStatus() == Status.STARTED) {
            mMediaPlayer.pause();
            if(wifiLock.isHeld()){ //wifiLock被占用
                wifiLock.release();
            }
            if(audioFocusManager != null){
                audioFocusManager.abandonAudioFocus();
            }
        }

    }
    public void resume() {
        if (getStatus() == Status.PAUSED) {
            start();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Only these three states allow stop(); in any other state the call does nothing.
        if (getStatus() == Status.STARTED ||
                getStatus() == Status.PAUSED||getStatus() == Status.COMPLETED) {
            mMediaPlayer.stop();
            if(wifiLock.isHeld()){
                wifiLock.release();
            }
            if(audioFocusManager != null){
                audioFocusManager.abandonAudioFocus();
            }
        }
    }

    /**
     * 释放播放资源和播放队列,即註銷資源
     */
    public void release() {
        if (mMediaPlayer == null) {
            return;
        }
        Log.d(TAG,"release");
        mMediaPlayer.release();
        // Setting this to null makes the next play() run init() again, which recreates every
        // helper cleared below.
        mMediaPlayer = null;
        nowPlaying = null;
        playList = null;
        //取消注册音频焦点
        if(audioFocusManager != null){
            audioFocusManager.abandonAudioFocus();
        }
        //wifiLock処理
        if(wifiLock.isHeld()){
            wifiLock.release();
        }
        wifiLock = null;

        audioFocusManager = null ;

        proxy= null;

    }
    /**
     * 调到position位置播放
     * @param position
     */
    public void seekTo(int position){
        if (getStatus() == Status.STARTED ||
                getStatus() == Status.PAUSED||getStatus() == Status.COMPLETED) {
            mMediaPlayer.seekTo(position);
        }

    }

    //获取播放当前位置
    public int getCurrentPosition(){
        // Returns 0 unless the player is started or paused, for example while it is still
        // preparing.
        if (getStatus() == Status.STARTED||getStatus() == Status.PAUSED) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }
    //获取播放总时长
    public int  getDuration(){
        if (getStatus() == Status.STARTED||getStatus() == Status.PAUSED) {
            return mMediaPlayer.getDuration();
        }
            return 0;
    }

    //获取媒體播放狀態
    public Status getStatus(){
        if(mMediaPlayer!=null)
        return mMediaPlayer.getState();
        // A player that is missing or released is reported as STOPPED rather than null.
        return Status.STOPPED;
    }

    /**
     * Package-private, so only classes in this package can reach the raw player.
     */
    MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

}
