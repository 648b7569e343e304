/*
 * Shows a paged list of background music tracks for one category id and returns the track the user
 * picks. Loading goes through BaseRefreshFragment: autoRefresh leads to getData, and results come
 * back through httpListener into onSuccess or onFailure. Tapping an item downloads its file and
 * hands the local path and name back to the host activity as its result. The adapter's preview
 * player is paused in onPause and closed in onDestroyView.
 */
package com.sc.voicebroadcast.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.adapter.MusicAdapter;
import com.sc.voicebroadcast.entity.MusicEntity;
import com.sc.voicebroadcast.http.HttpData;
import com.sc.voicebroadcast.http.OkHttpFileManager;
import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseRefreshFragment {
    private MusicAdapter adapter;
    private String id;
    private RecyclerView rlv;
    List<MusicEntity> mData = new ArrayList<>();

    /**
     * Must be called before the fragment resumes, because the first refresh sends this id with the
     * request.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected int setLayout() {
        return R.layout.g_refreshlayout;
    }

    @Override
    protected void initView() {
        this.rlv = findViewById(R.id.rlv_refresh);
        this.rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new MusicAdapter(getContext(), this.mData);
        this.rlv.setAdapter(this.adapter);
    }

    @Override
    protected void initData() {
        // Downloads the chosen background music and returns its path and name to the calling activity
        this.adapter.setRecyclerOnIntemClickListener((view, position) -> {
            showLoadLayout();
            // The file is fetched into "bgAudio", and success receives its local path as a String.
            OkHttpFileManager.getInstance().downFile(this.mData.get(position).url, "bgAudio", new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    Intent intent = new Intent();
                    intent.putExtra("music", (String) data);
                    intent.putExtra("name", mData.get(position).name);
                    // Finishing the host activity delivers RESULT_OK with the "music" path and
                    // "name" extras to whoever started it for a result.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    removeLoadLayout();
                }

                @Override
                public void error(String errorMsg) {
                    Toaster.toast(errorMsg);
                    removeLoadLayout();
                }
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so returning to the fragment keeps the pages already
        // fetched.
        if (this.mData.size() == 0) {
            autoRefresh();
        }
    }

    @Override
    protected void getData() {
        // pageIndex and httpListener belong to BaseRefreshFragment, which advances the page for
        // load-more and resets it on refresh.
        HttpData.peiyinBgList(this.pageIndex, this.id, this.httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {
        // A refresh replaces the list, while a load-more appends the next page after the existing
        // items.
        if (isRefresh) {
            this.mData.clear();
        }
        // Unchecked cast: the list request is expected to deliver a List of MusicEntity.
        this.mData.addAll((List<MusicEntity>) data);
        this.adapter.notifyDataSetChanged();
        if (this.mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    protected void onFailure(String failureMessage) {
        // A failed load keeps whatever is already shown. The empty-state view appears only when
        // nothing has been loaded at all.
        if (this.mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    public void onPause() {
        // Stops any track preview the adapter is playing when the fragment leaves the screen.
        this.adapter.utils.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter's player, so it cannot be used again after the view is gone.
        this.adapter.utils.close();
        super.onDestroyView();
    }

    @Override
    public void baseClick(View view) {
    }
}
