/*
 * Lists the files in the app's "audio" folder and lets the user play, delete, rename or share each
 * one. loadData reads the folder into mData in initView, before the CommonRecyclerAdapter is
 * built, and convert binds each row's size text and buttons. The url field holds the path of the
 * file now playing. Row taps, delete and edit all compare against url and pause the shared
 * MediaPlayerUtils when they touch the playing file, and onDestroy closes the player.
 */
package com.sc.voicebroadcast.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.dialog.EditNameDialog;
import com.sc.voicebroadcast.util.MediaPlayerUtils;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.FileEntity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesActivity extends BasisBaseActivity {

    private RecyclerView rlv;
    List<FileEntity> mData = new ArrayList<>();
    CommonRecyclerAdapter<FileEntity> adapter;
    /**
     * Holds the playing file's path: null before the first tap and "" after a pause. Comparisons
     * are written m.url.equals(url), so a null url matches no row.
     */
    String url;
    /**
     * Byte thresholds for the size label, each 1024 times the one before.
     */
    double kbSize = 1024;
    double mbSize = 1024*1024;
    double gbSize = mbSize*1024;
    public MediaPlayerUtils utils;
    EditNameDialog nameDialog;


    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_file);
        nameDialog = new EditNameDialog(this);
        utils = new MediaPlayerUtils();
        rlv = findViewById(R.id.rlv_file);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        loadData();
        adapter = new CommonRecyclerAdapter<FileEntity>(this,mData,R.layout.activity_file_item) {
            @Override
            public void convert(RecyclerViewHolder holder, FileEntity m, int position) {
                ImageView delete = holder.getView(R.id.iv_file_item_delete);
                ImageView edit = holder.getView(R.id.iv_file_item_edit);
                ImageView share = holder.getView(R.id.iv_file_item_share);
                TextView name = holder.getView(R.id.tv_file_item_name);
                TextView size = holder.getView(R.id.tv_file_item_time);
                ImageView bf = holder.getView(R.id.iv_file_item_bf);

                name.setText(m.name);
                // A size up to and including kbSize stays in bytes. Each larger range is divided
                // by the threshold below it. For example, 1024 shows "1024B" and 1536 shows
                // roundDouble(1.5)+"KB".
                size.setText(m.size<=0?"0B":(m.size<=kbSize?m.size+"B":(m.size<=mbSize?DataUtils.roundDouble(m.size/kbSize)+"KB":(m.size<=gbSize?DataUtils.roundDouble(m.size/mbSize)+"M":DataUtils.roundDouble(m.size/gbSize)+"GB"))));

                // Shows a confirm dialog whose cancel callback is the one that deletes; ok only
                // dismisses it.
                delete.setOnClickListener(v -> {
                    CommonDialog dialog = new CommonDialog(FilesActivity.this);
                    dialog.setDesc("确定删除该文件么？");
                    dialog.setOk("取消");
                    dialog.setcancel("删除");
                    dialog.setBaseDialogListener(new BaseDialogListener() {
                        @Override
                        public void ok(Object value) {
                            dialog.myDismiss();
                        }

                        @Override
                        public void cancel(Object value) {
                            // If the deleted file is playing, playback is paused and url cleared
                            // first, so no row stays marked.
                            if (m.url.equals(url)){
                                url = "";
                                utils.pause();
                            }
                            File file=new File(m.url);
                            file.delete();
                            // position is the one captured when this row was bound.
                            // notifyDataSetChanged rebinds every row, so the remaining rows get
                            // fresh positions after the removal, and an emptied list shows the
                            // empty state.
                            mData.remove(position);
                            adapter.notifyDataSetChanged();
                            if (mData.size()==0){
                                showNoMessage();
                            }
                        }
                    });
                    dialog.myShow();

                });

                // Pauses playback first when the edited row is playing. The shared nameDialog gets
                // a new listener on each tap, so only the latest row's entry is updated.
                edit.setOnClickListener(v -> {
                    if (m.url.equals(url)){
                        url = "";
                        utils.pause();
                        adapter.notifyDataSetChanged();
                    }
                    nameDialog.setBaseDialogListener(new BaseDialogListener() {
                        @Override
                        public void ok(Object value) {
                            // Only the in-memory entry changes: name takes the dialog's string and
                            // url is recomputed from File10Util.getFilePath("audio", name).
                            m.name = (String) value;
                            m.url = File10Util.getFilePath("audio",m.name);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    nameDialog.myShow(m.name);
                });

                share.setOnClickListener(v -> {
                    SystemShareUtils.shareFile(m.url);
                });

                // The play icon is selected only on the row whose path equals url.
                bf.setSelected(m.url.equals(url));
            }
        };
        rlv.setAdapter(adapter);
    }
    /**
     * A missing folder shows the empty state and leaves mData untouched. Otherwise mData is
     * cleared and refilled, in listFiles order, with the name, absolute path and length of each
     * entry.
     */
    private void loadData() {
        File audioDir = new File(File10Util.getFilePath("audio"));
        if (!audioDir.exists()){
            showNoMessage();
            return;
        }
        File[] files = audioDir.listFiles();
        mData.clear();
        for (int i=0;i<files.length;i++){
            FileEntity one = new FileEntity();
            one.name = files[i].getName();
            one.url = files[i].getAbsolutePath();
            one.size = files[i].length();
            mData.add(one);
        }
        if (mData.size()==0){
            showNoMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears the screen down.
        utils.close();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Tapping the playing row pauses it and clears url. Tapping any other row makes it the
        // current url and hands its path to initUrl. The full refresh then moves the selected play
        // icon.
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            if (mData.get(position).url.equals(url)){
                url = "";
                utils.pause();
            }else {
                url = mData.get(position).url;
                utils.initUrl(url);
            }
            adapter.notifyDataSetChanged();
        });
    }

}
