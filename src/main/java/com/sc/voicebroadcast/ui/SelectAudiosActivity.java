/*
 * Shows the loading overlay, scans external storage on a background thread, then fills the list on
 * the UI thread and shows the empty view if nothing was found. The scan builds its own list and
 * hands it to mData only inside runOnUiThread, so the adapter's data changes on the main thread
 * alone.
 */
package com.sc.voicebroadcast.ui;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the audio files on the device's storage; a tap returns "audioPath" and "name".
 */
public class SelectAudiosActivity extends BasisBaseActivity {
    /**
     * Backing list of the adapter, shared by reference, so it is appended to and then followed by
     * notifyDataSetChanged.
     */
    private final List<FileEntity> mData = new ArrayList<>();
    private CommonRecyclerAdapter<FileEntity> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select);
        RecyclerView rlv = findViewById(R.id.rlv_select);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<FileEntity>(this, mData, R.layout.item_text) {
            @Override
            public void convert(RecyclerViewHolder holder, FileEntity item, int position) {
                ((TextView) holder.getView(R.id.tv_item_text)).setText(item.name);
            }
        };
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            // url holds the file's absolute path. The result Intent carries it and the file name
            // back to the caller's onActivityResult.
            setResult(RESULT_OK, new Intent().putExtra("audioPath", mData.get(position).url).putExtra("name", mData.get(position).name));
            finish();
        });
        showLoadLayout();
        new Thread(() -> {
            List<FileEntity> found = new ArrayList<>();
            find(Environment.getExternalStorageDirectory(), found, 0);
            // Removing the overlay and filling the list happen together on the UI thread, after
            // the whole scan has finished.
            runOnUiThread(() -> {
                removeLoadLayout();
                mData.addAll(found);
                adapter.notifyDataSetChanged();
                if (mData.isEmpty()) showNoMessage();
            });
        }).start();
    }

    /** Collects the audio files below dir, a few folders deep, leaving out apps' private data. */
    private static void find(File dir, List<FileEntity> found, int depth) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder it cannot read, which ends that branch. Depth is 0 at
        // the storage root, so a call at depth 5 returns at once. For example, in
        // root/a/b/c/d/x.mp3 the folders a to d are depths 1 to 4, so x.mp3 is found but anything
        // inside a further folder below d is not.
        if (files == null || depth > 4) return;
        for (File f : files) {
            if (f.isDirectory()) {
                // Skips every folder named exactly Android, at any depth, not only the top-level
                // one.
                if (!f.getName().equals("Android")) find(f, found, depth + 1);
            } else if (f.getName().toLowerCase().matches(".*\\.(mp3|wav|m4a|aac|amr|ogg|flac)")) {
                FileEntity e = new FileEntity();
                e.name = f.getName();
                e.url = f.getAbsolutePath();
                e.size = f.length();
                found.add(e);
            }
        }
    }

    @Override
    public void baseClick(View v) {
    }
}
