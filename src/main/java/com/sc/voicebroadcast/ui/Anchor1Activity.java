/*
 * Shows a fixed list of five voice entries and returns the one tapped to the calling screen.
 * initView fills mData and binds AnchorAdapter; initData then attaches the click handler, which
 * puts the chosen IconType in the result intent under "IconType", sets RESULT_OK and finishes.
 */
package com.sc.voicebroadcast.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.adapter.AnchorAdapter;
import com.sc.voicebroadcast.entity.IconType;
import com.yc.basis.base.BasisBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Anchor1Activity extends BasisBaseActivity {

    private RecyclerView rlv;
    private List<IconType> mData = new ArrayList<>();
    private AnchorAdapter adapter;

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_anchor);
        rlv = findViewById(R.id.rlv_anchor);
        rlv.setLayoutManager(new LinearLayoutManager(this));

        // Each entry pairs a label and an icon with a code string. List order is display order,
        // and the codes are not in sequence.
        mData.add(new IconType("普通女生",R.drawable.ptnvs,"0"));
        mData.add(new IconType("普通男声",R.drawable.ptns,"1"));
        mData.add(new IconType("度丫丫",R.drawable.dyy,"4"));
        mData.add(new IconType("度逍遥",R.drawable.dxy,"3"));
        mData.add(new IconType("特别男声",R.drawable.tbns,"2"));

        adapter = new AnchorAdapter(this,mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The tapped position is used as an index into mData, the list handed to the adapter. The
        // adapter must already exist, since initView builds it.
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("IconType",mData.get(position));
            setResult(Activity.RESULT_OK,intent);
            finish();
        });
    }
}
