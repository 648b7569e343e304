/*
 * Turns typed text into speech, can mix it over a chosen background track, and then plays or
 * shares the result. The text goes to the base class's speak() in chunks of up to 50 characters.
 * onSaveFinish then converts the PCM output to WAV and does one of three things: shares it, mixes
 * it on the streaming timeline in setMixAudio, or loads it into the looping player. Four fields
 * are shared: content (the text behind path), path (the voice WAV), musciSavePath (the mix) and
 * bgPath. Play and share reuse audio only while content still equals the edit box. Picking a new
 * anchor or background deletes the cached files.
 */
package com.sc.voicebroadcast.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.dialog.AudioSettingDialog;
import com.sc.voicebroadcast.dialog.LoginDialog;
import com.sc.voicebroadcast.dialog.PromptDialog;
import com.sc.voicebroadcast.entity.IconType;
import com.sc.voicebroadcast.entity.OneData;
import com.sc.voicebroadcast.music.MusicInfo;
import com.sc.voicebroadcast.music.TimelineMusicUtil;
import com.sc.voicebroadcast.util.AudioUtil;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 制作新的语音
 * 美摄版
 */
public class MakeNewActivity extends TtsBasisActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Its desc fills the edit box in initData.
     */
    private OneData oneData; //从模板进入的数据
    private AudioSettingDialog audioSettingDialog; //音频设置弹窗
    private ImageView zbIcon,//主播图标
            playBtn; //"播放/暂停"按钮
    private TextView zbName, //主播名称
            zbName2,
            bgName,  //选择音频
            time;         //播放时长
    private SeekBar bar;      //播放进度
    private EditText msg;     //编辑框
    private MediaPlayer player, //播放器
            bgPlayer;    //播放器  背景

    /**
     * musciSavePath is null until a mix or shared file exists. Both click handlers test it
     * together with path and content to decide whether to resynthesize.
     */
    private String content = "", //上次保存的文本内容
            musciSavePath,   //混音后保存的文件路径
            path = "",       //音频路径
            bgPath = "";     //背景路径
    private String endTime; //结束时间

    /**
     * Set to 1 in onPrepared, 3 in onCompletion and 0 in stopAudio.
     */
    private int state = 0,      //播放器当前状态
            /**
             * 0 : 默认
             * 1 : 准备好
             * 2 : 播放
             * 3 : 播放完成
             */
            totalTime; //总时长
    /**
     * True once audio has been handed to the player. It gates the play button's pause/resume path
     * and the handler's progress display.
     */
    private boolean isPlay = false;
    /**
     * Set by the share button after saveAudio. onSaveFinish reads it to share the new voice file
     * instead of playing it, then clears it.
     */
    private boolean isShare = false; //保存完成后是否分享

    private CommonDialog outDialog,//提示退出弹窗
                            vipDialog;//vip弹窗

    /**
     * Request codes for the anchor and background pickers, matched in onActivityResult.
     */
    private static final int zbCode = 2001;
    private static final int yyCode = 2002;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_make);

        vipDialog = new CommonDialog(this);
        vipDialog.setDesc("非VIP用户转换的文字不能超过20个字，开通VIP无限转换哦。");
        vipDialog.setOk("前往开通");
        vipDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object bean) {
                startActivity(new Intent(getApplicationContext(),VipActivity.class));
            }
        });


        oneData = (OneData)getIntent().getSerializableExtra("OneData");
        audioSettingDialog = new AudioSettingDialog(this);
        // This activity handles prepare, completion and error. onPrepared starts playback as soon
        // as prepareAsync finishes.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

        zbIcon = findViewById(R.id.iv_make_zbIcon);
        zbName = findViewById(R.id.tv_make_zbName);
        zbName2 = findViewById(R.id.tv_make_zb);
        bgName = findViewById(R.id.tv_make_xyy);
        time = findViewById(R.id.tv_make_time);
        playBtn = findViewById(R.id.iv_make_bf);
        bar = findViewById(R.id.sb_make_bar);
        msg = findViewById(R.id.et_make_msg);

        // The labels are swapped relative to the callbacks. The "ok" button reads as cancel and
        // only dismisses, while the "cancel" button reads as confirm and finishes the activity.
        outDialog = new CommonDialog(this);
        outDialog.setDesc("当前正在制作音频，确定退出么?");
        outDialog.setOk("取消");
        outDialog.setcancel("确定");
        outDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void cancel(Object bean) {
                outDialog.myDismiss();
                finish();
            }

            @Override
            public void ok(Object bean) {
                outDialog.myDismiss();
            }
        });

    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_make_xzb).setOnClickListener(this);
        findViewById(R.id.tv_make_xyy).setOnClickListener(this);
        findViewById(R.id.tv_make_yp).setOnClickListener(this);
        findViewById(R.id.tv_make_zb).setOnClickListener(this);
        findViewById(R.id.tv_make_ts).setOnClickListener(this);
        findViewById(R.id.iv_make_close).setOnClickListener(this);
        playBtn.setOnClickListener(this);

        // The share button checks, in order: empty text, login, then the non-VIP limit. Because
        // the test is length >= 20, a non-VIP user with exactly 20 characters is already sent to
        // vipDialog.
        titleLayout.setRightTvClick(view -> {
            if(DataUtils.isEmpty(msg)){
                Toaster.toast("请输入需要转换的文字");
                return;
            }

            if(!SPUtils.isLogin()){
                new LoginDialog(this).myShow();
                return;
            }

            if(!SPUtils.isVip()&&(msg.getText().toString().length()>=20)){
                vipDialog.myShow();
                return;
            }

            if(!DataUtils.isEmpty(path)&&content.equals(msg.getText().toString())) {
                showLoadLayout();
                if(!DataUtils.isEmpty(musciSavePath))
                    SystemShareUtils.shareFile(musciSavePath);
                else{
                    if(DataUtils.isEmpty(bgPath)) {
                        SystemShareUtils.shareFile(musciSavePath = path);
                        removeLoadLayout();
                    } else
                        setMixAudio(true);
                    return;
                }
                removeLoadLayout();
                return;
            }
            // The text changed or no audio exists yet, so it is synthesized again. isShare routes
            // the result to sharing in onSaveFinish.
            saveListener.initFile();
            saveAudio();
            isShare = true;
        });

        msg.setText(oneData.desc);
    }

    /**
     * 混音  保存，或播放
     * @param share 是保存  或 播放 分享true 播放false
     */
    protected void setMixAudio(boolean share){
        // The callback is registered again on every mix. On success it resets the compile
        // configurations, then shares the file or loads it into the player. On failure it only
        // toasts and hides loading.
        mStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                Log.v("mLog","onCompileProgress   "+progress);
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                Log.i("mLog","混音成功了   ");
                mStreamingContext.setCompileConfigurations(null);    //重置生成配置
                if(share) {
                    SystemShareUtils.shareFile(musciSavePath);
                    removeLoadLayout();
                }else {
                    try {
                        isPlay = true;
                        player.reset();
                        player.setDataSource(musciSavePath);
                        player.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                Toaster.toast("保存失败");
                removeLoadLayout();
            }
        });
        // Each mix starts from a fresh timeline, so tracks from an earlier mix are not carried
        // over.
        mTimeline = TimelineMusicUtil.createTimeline();
        if (bgPlayer != null)
            bgPlayer.release();
        // This first player is built on the voice file only to read its duration in milliseconds,
        // which becomes the length of both music entries.
        bgPlayer = MediaPlayer.create(this, FileUtilOld.fileToUri(path));
        int voiceTime = bgPlayer.getDuration();
        ArrayList<MusicInfo> musicList = new ArrayList<>();
        MusicInfo voiceMusicInfo = AudioUtil.getMusicInfo(path, voiceTime);
        if (voiceMusicInfo == null) {
            removeLoadLayout();
            Toaster.toast("获取音频数据错误");
            return;
        }
        musicList.add(voiceMusicInfo);

        // With no readable background, a share request falls back to the plain voice file. For
        // playback the method ends without starting the player.
        MusicInfo bgMusicInfo = AudioUtil.getMusicInfo(bgPath, voiceTime);
        if (bgMusicInfo == null) {
            if(share)
                SystemShareUtils.shareFile(path);
            removeLoadLayout();
            return;
        }else{
            // The background is repeated voiceTime / bgDuration + 1 times. For example, a 25000 ms
            // voice over a 10000 ms track gives 3 copies (30000 ms). bgPath is overwritten with
            // the joined file, which this mix and later ones use.
            bgPlayer.release();
            bgPlayer = MediaPlayer.create(this, FileUtilOld.fileToUri(bgPath));
            String joined;
            //背景音乐比语音短时，拼接成足够长的背景音乐
            if(voiceTime>bgPlayer.getDuration())
                if(DataUtils.isEmpty(joined = AudioUtil.uniteAMRFile(bgPath,(voiceTime/bgPlayer.getDuration())+1))) {
                    Toaster.toast("混音失败了");
                    removeLoadLayout();
                    return;
                } else bgPath = joined;
        }

        // The background info is built again from bgPath, which may now point to the joined file.
        musicList.add(AudioUtil.getMusicInfo(bgPath, voiceTime));
        TimelineMusicUtil.addMusicFix(mTimeline, musicList);

        // The output name comes from the current time, giving a new .wav in the "audio" folder for
        // each mix.
        musciSavePath = File10Util.getFilePath("audio", DataUtils.timeToData(System.currentTimeMillis(), "yyyy-MM-dd HH.mm.ss") + ".wav");
        // Posting to the edit box queues the compile on the UI thread, so it starts after this
        // method returns.
        msg.post(() -> TimelineMusicUtil.saveMusicToTimeline(mStreamingContext, mTimeline, musciSavePath, 0, mTimeline.getDuration()));
    }

    /**
     * 保存音频
     */
    private void saveAudio() {
        // number and count come from the base class. count ends as the number of chunks sent. For
        // example, 120 characters become speak calls of 50, 50 and 20 characters, so count is 3.
        showLoadLayout();
        String m = msg.getText().toString();
        // content is updated and the old mix dropped first so that later clicks can tell whether
        // this audio still matches msg.
        content = m;
        musciSavePath = null;
        number = 0;
        count = 0;
        boolean more = true;
        while (more) {
            count++;
            // more is computed before slicing, so a text of exactly 50 characters is spoken in one
            // call.
            more = m.length() > 50;
            if (more) {
                speak(m.substring(0, 50));
                m = m.substring(50);
            } else
                speak(m);
        }
    }


    /**
     * 保存完成
     */
    @Override
    protected void onSaveFinish() {
        // path is set to the PCM file first, then replaced by the WAV that pcmToWav writes.
        String pcmPath = saveListener.getSavePath();
        path = pcmPath;
        // Sharing sends only the voice, even when a background is set, and leaves musciSavePath
        // null. A later share click with the same text therefore goes through the reuse branch,
        // which mixes when bgPath is set.
        if(isShare){
            String endPath = pcmPath.replaceAll("audioCache", "audio").replaceAll(".pcm", ".wav");
            pcmToWavUtil.pcmToWav(path, endPath);
            path = endPath;
            SystemShareUtils.shareFile(endPath);
            isShare = false;
            removeLoadLayout();
        }else {
            String endPath = pcmPath.replaceAll(".pcm", ".wav");
            pcmToWavUtil.pcmToWav(path, endPath);
            path = endPath;
            // For playback the voice is mixed when a background is chosen. Otherwise it goes
            // straight to the player.
            if(!DataUtils.isEmpty(bgPath))
                setMixAudio(false);
            else {
                try {
                    isPlay = true;
                    player.reset();
                    player.setDataSource(path);
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Converts milliseconds to mm:ss. For 125000, mi is 2, 5000 remains, se is 5, giving "02:05".
     * Non-positive input gives "00:00". Minutes are not capped, so 6000000 gives "100:00".
     */
    private String getTime(int time) {
        if (time <= 0)
            return "00:00";

        String min, s;
        int mi = time / (60 * 1000);
        time -= (60 * 1000) * mi;
        int se = time / (1000);

        if (mi >= 0 && mi < 10) {
            min = "0" + mi;
        } else {
            min = "" + mi;
        }
        if (se >= 0 && se < 10)
            s = "0" + se;
        else
            s = "" + se;

        return min + ":" + s;
    }


    /**
     * Both picker results make the current audio stale. The files at path and musciSavePath are
     * deleted, the paths cleared, progress and the play button reset, and playback stopped, so the
     * next play or share synthesizes again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == zbCode && resultCode == RESULT_OK) {
            // The chosen IconType and its id are kept in the fields from the base class.
            iconType = (IconType) data.getSerializableExtra("IconType");
            zbId = iconType.id;
            zbIcon.setImageResource(iconType.icon);
            zbName.setText(iconType.name);
            zbName2.setText(iconType.name);
            // Delete failures are ignored; the path is cleared either way.
            if(!DataUtils.isEmpty(path)) {
                try {
                    new File(path).delete();
                }catch (Exception e){}
            }
            path = null;
            if(!DataUtils.isEmpty(musciSavePath)) {
                try {
                    new File(musciSavePath).delete();
                }catch (Exception e){}
            }
            musciSavePath = null;
            isPlay = false;
            bar.setProgress(0);
            playBtn.setSelected(false);
            stopAudio();
        }
        // "name" and "music" are the extras that MusicOldActivity forwards from its picker.
        if (requestCode == yyCode && resultCode == RESULT_OK) {
            bgName.setText(data.getStringExtra("name"));
            bgPath = data.getStringExtra("music");
            if(!DataUtils.isEmpty(path)) {
                try {
                    new File(path).delete();
                }catch (Exception e){}
            }
            path = null;
            if(!DataUtils.isEmpty(musciSavePath)) {
                try {
                    new File(musciSavePath).delete();
                }catch (Exception e){}
            }
            musciSavePath = null;
            isPlay = false;
            bar.setProgress(0);
            playBtn.setSelected(false);
            stopAudio();
        }

    }

    protected Handler handler;

    /**
     * Runs on the first onPrepared only. The message re-posts itself every second until onDestroy
     * nulls the handler.
     */
    private void initHandler() {
        if (handler != null)
            return;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // totalTime is refreshed when the player's duration changes, for example after a
                // new file is prepared.
                if (totalTime != player.getDuration()) {
                    totalTime = player.getDuration();
                    endTime = getTime(totalTime);
                }
                if (isPlay) {
                    if (totalTime <= 0)
                        bar.setProgress(0);
                    else
                        bar.setProgress(player.getCurrentPosition() * 100 / totalTime);
                    time.setText(getTime(player.getCurrentPosition()) + "/" + endTime);
                } else {
                    bar.setProgress(0);
                    time.setText("00:00/" + endTime);
                }
                // Because of this check, a message handled after onDestroy does not reschedule the
                // loop.
                if (handler != null)
                    handler.sendEmptyMessageDelayed(1, 1000);
            }
        };
        handler.sendEmptyMessage(1);
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_make_xzb:
            case R.id.tv_make_zb:
                startActivityForResult(new Intent(getApplicationContext(), Anchor1Activity.class), zbCode);
                break;
            case R.id.tv_make_xyy:
                startActivityForResult(new Intent(getApplicationContext(), MusicOldActivity.class), yyCode);
                break;
            case R.id.iv_make_close:
                msg.setText("");
                break;
            case R.id.iv_make_bf:
                if(DataUtils.isEmpty(msg)){
                    Toaster.toast("请输入需要转换的文字");
                    return;
                } else if(isPlay&&!DataUtils.isEmpty(path)&&content.equals(msg.getText().toString())){
                    playBtn.setSelected(!playBtn.isSelected());
                    if(!playBtn.isSelected())
                        player.pause();
                    else
                        player.start();
                }else {
                    saveListener.initFile();
                    saveAudio();
                }
                break;
            case R.id.tv_make_ts:
                new PromptDialog(this).myShow();
                break;
            case R.id.tv_make_yp:
                audioSettingDialog.myShow();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playBtn.setSelected(false);
        state = 3;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts looping at once and the button shows as playing. The refresh handler is
        // started and loading is hidden.
        if (totalTime != player.getDuration()) {
            totalTime = player.getDuration();
            endTime = getTime(totalTime);
        }
        time.setText("00:00/" + endTime);
        state = 1;
        player.start();
        player.setLooping(true);
        playBtn.setSelected(true);
        initHandler();
        removeLoadLayout();
    }

    /**
     * Only a playing player is stopped. A paused one stays paused and its state is unchanged.
     */
    private void stopAudio() {
        if (player.isPlaying()) {
            state = 0;
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the handler ends the one-second refresh loop. The players are released so their
        // native resources are freed.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer.release();
            bgPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLog.e("播放错误   " + what + "    " + extra);
        Toaster.toast("播放失败");
        removeLoadLayout();
        return true;
    }

    @Override
    public void onBackPressed() {
        outDialog.myShow();
    }

}
