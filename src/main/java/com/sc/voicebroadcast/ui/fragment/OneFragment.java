/*
 * Builds the home tab, which has a grid of ten fixed categories and a list of items fetched from
 * the server. Each category carries a label, an icon and an id string. Tapping a category opens
 * List2Activity with that IconType, and tapping a list item opens MakeNewActivity with that
 * OneData. The list is fetched in onResume only while empty, and it always uses page 1 of category
 * "241". The adapter's playback is stopped in onPause and closed in onDestroyView.
 */
package com.sc.voicebroadcast.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.adapter.OneAdapter;
import com.sc.voicebroadcast.adapter.OneTypeAdapter;
import com.sc.voicebroadcast.entity.IconType;
import com.sc.voicebroadcast.entity.OneData;
import com.sc.voicebroadcast.http.HttpData;
import com.sc.voicebroadcast.ui.List2Activity;
import com.sc.voicebroadcast.ui.MakeNewActivity;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.satusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseFragment {
    private OneAdapter adapter;
    private GridView gv;
    private RecyclerView rlv;
    private OneTypeAdapter typeAdapter;
    private List<IconType> types = new ArrayList<>();
    private List<OneData> mData = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    protected void initView() {
        // Pads the title view by the status bar height so it is not drawn under the bar.
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        this.gv = findViewById(R.id.gv_one_type);
        // Grid clicks index this list by position, so the add order must stay in step with the
        // grid. The ids are not in ascending order: "242" sits sixth.
        this.types.add(new IconType("餐饮美食", R.drawable.cyms, "241"));
        this.types.add(new IconType("活动促销", R.drawable.fzyp, "243"));
        this.types.add(new IconType("母婴促销", R.drawable.lpwj, "244"));
        this.types.add(new IconType("美容美发", R.drawable.mrmf, "245"));
        this.types.add(new IconType("清仓清货", R.drawable.qcqh, "246"));
        this.types.add(new IconType("服装服饰", R.drawable.fzfs, "242"));
        this.types.add(new IconType("手机通讯", R.drawable.sjtx, "247"));
        this.types.add(new IconType("数码家电", R.drawable.smjd, "248"));
        this.types.add(new IconType("鞋袜促销", R.drawable.xwcx, "250"));
        this.types.add(new IconType("儿童服装", R.drawable.etfz, "249"));
        this.typeAdapter = new OneTypeAdapter(getContext(), this.types);
        this.gv.setAdapter(this.typeAdapter);
        this.rlv = findViewById(R.id.rlv_one);
        this.rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turning off nested scrolling lets the list move with its scrolling parent instead of
        // scrolling on its own.
        this.rlv.setNestedScrollingEnabled(false);
        this.adapter = new OneAdapter(getActivity(), this.mData);
        this.rlv.setAdapter(this.adapter);
    }

    @Override
    protected void initData() {
        this.gv.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent intent = new Intent(getContext(), List2Activity.class);
            // putExtra needs IconType to be Serializable or Parcelable; the same holds for OneData
            // below.
            intent.putExtra("IconType", this.types.get(position));
            startActivity(intent);
        });
        this.adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getContext(), MakeNewActivity.class);
            intent.putExtra("OneData", this.mData.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when nothing is loaded yet, so coming back to the tab does not refetch.
        if (this.mData.size() == 0) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playback the adapter started while the tab is hidden, and close below frees it
        // when the view is torn down.
        this.adapter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.adapter.close();
    }

    private void loadData() {
        showLoadLayout();
        // Always asks for page 1 of category "241", the id of the first grid entry; no further
        // pages are requested.
        HttpData.peiyinList(1, "241", new BaseHttpListener() {
            @Override
            public void success(Object json) {
                // Clearing first keeps a repeated load from duplicating items.
                mData.clear();
                mData.addAll((List<OneData>) json);
                adapter.notifyDataSetChanged();
                removeLoadLayout();
            }

            @Override
            public void error(String errorMsg) {
                // On error the list stays empty, so the next onResume tries the fetch again.
                removeLoadLayout();
            }
        });
    }

    @Override
    public void baseClick(View view) {
    }
}
