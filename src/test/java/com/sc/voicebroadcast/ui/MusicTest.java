/*
 * Robolectric tests of MusicOldActivity, which picks a background track either from the backend
 * list or from a local file through SelectAudiosActivity. A further check makes MakeNewActivity
 * mix the picked track under the voice. setUp waits until the backend track list has loaded. Each
 * result intent is passed by hand from the activity that set it to the one that asked for it.
 */
package com.sc.voicebroadcast.ui;

import static com.sc.voicebroadcast.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.TestSupport;
import com.sc.voicebroadcast.entity.OneData;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.FileUtilOld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private MusicOldActivity music;
    private RecyclerView tracks;

    @Before
    public void setUp() {
        TestSupport.setUp();
        music = Robolectric.buildActivity(MusicOldActivity.class).setup().get();
        // The list view is looked up inside the wait and kept in the field, so every test starts
        // with at least one row.
        waitFor(() -> (tracks = music.findViewById(R.id.rlv_refresh)) != null && tracks.getAdapter().getItemCount() > 0);
    }

    @Test
    public void pickedTrackIsDownloadedAndMixedUnderTheVoice() throws Exception {
        // Tapping a track downloads it into the bgAudio dir, then finishes with the path under
        // "music" and the title under "name".
        tracks.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(music::isFinishing);
        Intent result = shadowOf(music).getResultIntent();
        assertTrue(new File(result.getStringExtra("music")).getParent().endsWith("bgAudio"));

        OneData data = new OneData();
        data.desc = "新店开业，全场八折！";
        MakeNewActivity make = Robolectric.buildActivity(MakeNewActivity.class, new Intent().putExtra("OneData", data)).setup().get();
        make.findViewById(R.id.tv_make_xyy).performClick();
        // The picker result is handed to MakeNewActivity, which shows the track's name as its
        // label.
        shadowOf(make).receiveResult(shadowOf(make).getNextStartedActivity(), Activity.RESULT_OK, result);
        assertEquals(result.getStringExtra("name"), ((TextView) make.findViewById(R.id.tv_make_xyy)).getText().toString());

        // A 5 s voice over the 3 s track: the track is joined to 6 s and sounds to the end.
        DataSource track = DataSource.toDataSource(make, FileUtilOld.fileToUri(result.getStringExtra("music")));
        // Durations are chosen per source: the downloaded track, opened through its FileProvider
        // URI, lasts 3000 ms, and every other source, the voice, lasts 5000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(track) ? 3000 : 5000, 0));
        View play = make.findViewById(R.id.iv_make_bf);
        play.performClick();
        waitFor(play::isSelected);
        // Each test has its own files dir, so there is one voice WAV in audioCache and one mix in
        // audio.
        File voice = new File(File10Util.getFilePath("audioCache")).listFiles((d, n) -> n.endsWith(".wav"))[0];
        File mix = new File(File10Util.getFilePath("audio")).listFiles()[0];
        byte[] a = Files.readAllBytes(voice.toPath()), b = Files.readAllBytes(mix.toPath());
        // The mix's opening bytes differ from the bare voice's, so the track is audible from the
        // start.
        assertFalse(java.util.Arrays.equals(a, java.util.Arrays.copyOf(b, a.length)));
        // The mix is as long as the voice: 44 + 5 × 16000 × 2 = 160044 bytes, at 16000 samples a
        // second.
        assertEquals(44 + 5 * 16000 * 2, b.length);
        // These two bytes form one sample 50 samples, about 3 ms, before the end; if it is
        // non-zero, the track is still sounding there.
        assertNotEquals(0, b[b.length - 100] | b[b.length - 99]);
    }

    @Test
    public void localFileIsListedAndForwarded() throws Exception {
        // Ten bytes in the Music folder of external storage are enough for the file to be listed
        // as audio.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[10]);
        // With both storage permissions granted, the screen can list files without a permission
        // request.
        shadowOf(music.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(music.getWindow().getDecorView(), "本地音频");
        Intent started = shadowOf(music).getNextStartedActivity();
        Activity select = Robolectric.buildActivity(SelectAudiosActivity.class, started).setup().get();
        RecyclerView list = select.findViewById(R.id.rlv_select);
        // The one file written above must be the list's only entry.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(music).receiveResult(started, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // Picking a local file passes its absolute path and file name through MusicOldActivity
        // unchanged, and that screen finishes.
        assertTrue(music.isFinishing());
        assertEquals(song.getAbsolutePath(), shadowOf(music).getResultIntent().getStringExtra("music"));
        assertEquals("song.mp3", shadowOf(music).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void failedDownloadToastsAndStays() throws Exception {
        // With the server stopped, the track download fails, so the screen shows "下载失败" and stays
        // open.
        BackendServer.stop();
        try {
            tracks.findViewHolderForAdapterPosition(0).itemView.performClick();
            waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(music.isFinishing());
        } finally {
            BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }
}
