/*
 * Robolectric tests of MakeNewActivity, which turns the text field into a WAV file, plays it and
 * shares it. Each test opens the screen with a OneData whose text is one slogan repeated six
 * times. Size checks count a 44-byte WAV header plus 2 bytes per sample, at 3200 samples per
 * character with default settings. Sharing first needs a login; a non-VIP user can convert at most
 * 19 characters, and the tests check which file is shared for unchanged and for played text.
 */
package com.sc.voicebroadcast.ui;

import static com.sc.voicebroadcast.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.TestSupport;
import com.sc.voicebroadcast.dialog.LoginDialog;
import com.sc.voicebroadcast.dialog.PromptDialog;
import com.sc.voicebroadcast.entity.OneData;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MakeVoiceTest {
    private MakeNewActivity activity;

    @Before
    public void setUp() {
        TestSupport.setUp();
        OneData data = new OneData();
        // Ten characters times six gives 60, enough that the check below shows the whole text
        // reached the field.
        data.desc = "新店开业，全场八折！".repeat(6);
        activity = Robolectric.buildActivity(MakeNewActivity.class, new Intent().putExtra("OneData", data)).setup().get();
    }

    /** Plays the text and answers the WAV it was made into. */
    private byte[] play() throws Exception {
        View play = activity.findViewById(R.id.iv_make_bf);
        play.performClick();
        // The play button turns selected only once playback starts, which here happens after the
        // WAV has been written.
        waitFor(play::isSelected);
        File[] wavs = new File(File10Util.getFilePath("audioCache")).listFiles((d, n) -> n.endsWith(".wav"));
        File last = wavs[0];
        // The newest WAV wins; because the comparison is >=, a later-listed file also wins a tie
        // on modification time.
        for (File f : wavs) if (f.lastModified() >= last.lastModified()) last = f;
        return Files.readAllBytes(last.toPath());
    }

    /** The file of the latest share. */
    private Uri shared() {
        // The share chooser is started with the application context, so it is looked for on the
        // application's shadow, and only after the file has been made.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT; the shared file is that
        // intent's EXTRA_STREAM content URI.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void playMakesWavFromAllPiecesAndPlaysIt() throws Exception {
        int chars = ((EditText) activity.findViewById(R.id.et_make_msg)).length();
        assertTrue(chars > 50);
        // For 60 characters the file must be 44 + 60 × 6400 = 384044 bytes.
        assertEquals(44 + chars * 3200 * 2, play().length);
    }

    @Test
    public void shareAsksLoginThenVipThenSharesWav() throws Exception {
        EditText msg = activity.findViewById(R.id.et_make_msg);
        click(activity.getWindow().getDecorView(), "分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // With no token stored, sharing offers login first, and "去登录" opens LoginActivity.
        click(dialog(), "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A stored token counts as logged in, while the user is still not VIP.
        SPUtils.setToken("token");
        // Twenty characters exceed the non-VIP limit, so the VIP prompt appears instead of a
        // share.
        msg.setText("12345678901234567890");
        click(activity.getWindow().getDecorView(), "分享");
        assertTrue(texts(dialog()).contains("非VIP用户转换的文字不能超过20个字，开通VIP无限转换哦。"));

        msg.setText("1234567890123456789");
        click(activity.getWindow().getDecorView(), "分享");
        Uri uri = shared();
        // Nineteen characters pass the limit; the shared file, found in the audio dir by its URI's
        // last segment, is 44 + 19 × 6400 = 121644 bytes.
        assertEquals(44 + 19 * 3200 * 2, new File(File10Util.getFilePath("audio", uri.getLastPathSegment())).length());
        click(activity.getWindow().getDecorView(), "分享");
        // Sharing again with unchanged text must hand over the same URI.
        assertEquals(uri, shared());
        msg.setText("你好");
        play();
        click(activity.getWindow().getDecorView(), "分享");
        // Once the text has been played, sharing uses the WAV already made in audioCache.
        assertTrue(shared().getPath().startsWith("/files/audioCache/"));

        msg.setText("");
        activity.findViewById(R.id.iv_make_bf).performClick();
        // Empty text is rejected with a toast at once, before any conversion.
        assertEquals("请输入需要转换的文字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsTipsClearAndBack() throws Exception {
        activity.findViewById(R.id.tv_make_yp).performClick();
        ((SeekBar) dialog().findViewById(R.id.sb_set_speed)).setProgress(9);
        // The close icon empties the text field.
        activity.findViewById(R.id.iv_make_close).performClick();
        assertEquals(0, ((EditText) activity.findViewById(R.id.et_make_msg)).length());
        ((EditText) activity.findViewById(R.id.et_make_msg)).setText("你好");
        // Two characters at the new speed give 44 + 2 × 1920 × 2 = 7724 bytes.
        assertEquals(44 + 2 * 1920 * 2, play().length);
        activity.findViewById(R.id.tv_make_ts).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        // Back asks for confirmation, and the screen finishes only after "确定".
        click(activity.getWindow().getDecorView(), "返回");
        click(dialog(), "确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anchorPickChangesTheVoice() throws Exception {
        byte[] before = play();
        // Choosing an anchor opens Anchor1Activity; its result is handed back by hand, because
        // Robolectric does not pass results between separately built activities.
        activity.findViewById(R.id.tv_make_xzb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity anchor = Robolectric.buildActivity(Anchor1Activity.class, started).setup().get();
        RecyclerView list = anchor.findViewById(R.id.rlv_anchor);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(anchor.isFinishing());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(anchor).getResultIntent());
        assertEquals("普通男声", ((TextView) activity.findViewById(R.id.tv_make_zb)).getText().toString());
        byte[] after = play();
        // The same text gives the same length, but different bytes once the anchor is "普通男声", so
        // only the voice changed.
        assertEquals(before.length, after.length);
        assertFalse(java.util.Arrays.equals(before, after));
    }
}
