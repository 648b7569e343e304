/*
 * Shows a paged list of items for the IconType passed in under "IconType" and opens
 * MakeNewActivity with the tapped OneData. Paging comes from BaseRefreshActivity: autoRefresh
 * leads to getData, which requests page pageIndex for iconType.id, and results arrive in
 * onSuccess. The adapter is stopped on pause and closed on destroy.
 */
package com.sc.voicebroadcast.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.adapter.OneAdapter;
import com.sc.voicebroadcast.entity.IconType;
import com.sc.voicebroadcast.entity.OneData;
import com.sc.voicebroadcast.http.HttpData;
import com.yc.basis.base.BaseRefreshActivity;

import java.util.ArrayList;
import java.util.List;

public class List2Activity extends BaseRefreshActivity {
    private RecyclerView rlv;
    private OneAdapter adapter;
    private List<OneData> mData = new ArrayList<>();
    private IconType iconType;


    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_list);
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // This is the same "IconType" key that Anchor1Activity fills, read as Serializable.
        // initData uses iconType for the title and every request, so a launch without this extra
        // leaves it null.
        iconType = (IconType) getIntent().getSerializableExtra("IconType");
        adapter = new OneAdapter(this, mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        titleLayout.setTitleText(iconType.name);
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getApplicationContext(),MakeNewActivity.class);
            intent.putExtra("OneData",mData.get(position));
            startActivity(intent);
        });
        autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stop();
    }

    @Override
    protected void onDestroy() {
        adapter.close();
        super.onDestroy();
    }

    @Override
    protected void getData() {
        HttpData.peiyinList(pageIndex, iconType.id, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object value) {
        // A refresh replaces the whole list; any other load appends the new page to what is
        // already shown.
        if (isRefresh){
            mData.clear();
        }
        mData.addAll((List<OneData>)value);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String message) {

    }
}
