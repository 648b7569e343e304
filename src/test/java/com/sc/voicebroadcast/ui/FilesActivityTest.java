/*
 * Checks the files screen against one real file in the audio folder: it is listed with name and
 * size, a tap plays and a second tap stops, the edit dialog renames it on disk, and the delete
 * dialog removes it and shows the empty view.
 */
package com.sc.voicebroadcast.ui;

import static com.sc.voicebroadcast.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.TestSupport;
import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {
    @Test
    public void listsPlaysRenamesAndDeletesFiles() throws Exception {
        TestSupport.setUp();
        // 1536 bytes, so the size column should read 1.5KB.
        Files.write(new File(File10Util.getFilePath("audio", "a.wav")).toPath(), new byte[1536]);
        FilesActivity activity = Robolectric.buildActivity(FilesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_file);
        assertTrue(texts(list).contains("a.wav") && texts(list).contains("1.5KB"));

        list.getChildAt(0).performClick();
        // The first tap must bring utils' type to 1 with the item's play icon selected, the second
        // to 2 with it cleared; the shadowed player lasts 3 s, so no real audio is needed.
        waitFor(() -> activity.utils.getType() == 1 && list.getChildAt(0).findViewById(R.id.iv_file_item_bf).isSelected());
        list.getChildAt(0).performClick();
        waitFor(() -> activity.utils.getType() == 2 && !list.getChildAt(0).findViewById(R.id.iv_file_item_bf).isSelected());

        list.getChildAt(0).findViewById(R.id.iv_file_item_edit).performClick();
        ((android.widget.EditText) dialog().findViewById(R.id.et_dialog_input)).setText("b.wav");
        // The file checks follow without waiting, so the rename must happen within the click.
        click(dialog(), "确定");
        assertTrue(new File(File10Util.getFilePath("audio", "b.wav")).exists());
        assertFalse(new File(File10Util.getFilePath("audio", "a.wav")).exists());

        list.getChildAt(0).findViewById(R.id.iv_file_item_delete).performClick();
        click(dialog(), "删除");
        // The list may update through the looper, so it is awaited before the folder and empty
        // view are checked.
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, new File(File10Util.getFilePath("audio")).list().length);
        View empty = activity.findViewById(com.sc.voicebroadcast.R.id.basis_empty);
        assertTrue(empty != null && empty.isShown());
    }
}
