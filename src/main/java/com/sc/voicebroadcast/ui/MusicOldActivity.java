/*
 * Lets the user pick a background track, either from category pages or from device audio, and
 * returns it to the caller. Five categories, each with an id, feed both a horizontal tab list and
 * one MusicFragment per category in a pager. Tapping a tab highlights it, centers it and switches
 * to the page at the same position. The title button checks storage permissions under request code
 * 11010 and opens SelectAudiosActivity, either at once or after the permissions are granted. Its
 * "audioPath" and "name" results are forwarded as "music" and "name" with RESULT_OK, and the
 * activity then finishes.
 */
package com.sc.voicebroadcast.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.adapter.MusicTypeAdapter;
import com.sc.voicebroadcast.entity.IconType;
import com.sc.voicebroadcast.ui.fragment.MusicFragment;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.widget.CenterLayoutManager;
import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class MusicOldActivity extends BasisBaseActivity {
    private List<IconType> types = new ArrayList<>();
    private RecyclerView type;
    private MusicTypeAdapter typeAdapter;
    private CenterLayoutManager centerLayoutManager;
    /**
     * Request code for SelectAudiosActivity, checked in onActivityResult.
     */
    private final int musicCode = 2003;

    private List<BaseFragment> fragments = new ArrayList<>();
    private ViewPagerFixed pager;
    private FragmentPagerAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_music);
        type = findViewById(R.id.rlv_music_type);

        // List order fixes both the tab position and the page index; the id string is handed to
        // each fragment through setId.
        types.add(new IconType("节日祝福","1"));
        types.add(new IconType("轻音乐","2"));
        types.add(new IconType("钢琴曲","3"));
        types.add(new IconType("轻快活泼","4"));
        types.add(new IconType("动感舞曲","252"));

        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        type.setLayoutManager(centerLayoutManager);
        typeAdapter = new MusicTypeAdapter(this, types);
        type.setAdapter(typeAdapter);

        // One fragment per category, in the same order as types, so tab and page positions line
        // up.
        for (int i=0;i<types.size();i++){
            MusicFragment fragment = new MusicFragment();
            fragment.setId(types.get(i).id);
            fragments.add(fragment);
        }



        pager = findViewById(R.id.vp_music);
        // With this behaviour only the visible page is resumed. POSITION_NONE makes
        // notifyDataSetChanged rebuild every page instead of keeping them.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        // The offscreen limit equals the page count, so all five fragments stay created while
        // switching.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setMove(false);
    }

    @Override
    protected void initData() {
        titleLayout.setRightTvClick(view -> {
            if(isPermission()) {
                startActivityForResult(new Intent(getApplicationContext(), SelectAudiosActivity.class), musicCode);
            }
        });
        typeAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            // The selected index is stored on the adapter and the whole list is redrawn, so the
            // highlight moves to the tapped tab.
            typeAdapter.index = position;
            typeAdapter.notifyDataSetChanged();
            centerLayoutManager.smoothScrollToPosition(type, new RecyclerView.State(), position);
            pager.setCurrentItem(position);
        });
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 11010 matches the code used in isPermission. Only a verified grant opens the picker; a
        // denial leaves the user on this screen.
        if (requestCode == 11010 && PermissionUtils.verificationPermission(this, permissions, grantResults)) {
            startActivityForResult(new Intent(getApplicationContext(), SelectAudiosActivity.class), musicCode);
        }
    }

    private boolean isPermission() {
        // Read and write storage are asked for together. isPermission returns true only when both
        // are already held.
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return PermissionUtils.isPermission(this, permission, 11010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is forwarded, and under the extras MakeNewActivity reads. A
        // cancelled picker leaves this screen open.
        if(requestCode == musicCode&&resultCode == RESULT_OK){
            Intent i = new Intent();
            i.putExtra("music",data.getStringExtra("audioPath"));
            i.putExtra("name",data.getStringExtra("name"));
            setResult(RESULT_OK,i);
            finish();
        }
    }
}
