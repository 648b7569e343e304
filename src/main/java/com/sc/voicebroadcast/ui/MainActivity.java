/*
 * Home screen with two tabs. OneFragment and MeFragment are both added once to the same container.
 * Tapping a tab label marks it selected, shows its fragment and hides the other, so neither
 * fragment is recreated by switching.
 */
package com.sc.voicebroadcast.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.ui.fragment.MeFragment;
import com.sc.voicebroadcast.ui.fragment.OneFragment;
import com.yc.basis.base.BasisBaseActivity;

public class MainActivity extends BasisBaseActivity {
    private final Fragment one = new OneFragment(), me = new MeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // the tabs are added anew, not restored beside them
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        // commitNow applies the adds immediately, before initData wires the tab clicks. me starts
        // hidden, so only the first tab is visible.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, one).add(R.id.fl_main, me).hide(me).commitNow();
        findViewById(R.id.tv_main_one).setSelected(true);
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_main_one).setOnClickListener(this);
        findViewById(R.id.tv_main_me).setOnClickListener(this);
    }

    @Override
    public void baseClick(View v) {
        boolean home = v.getId() == R.id.tv_main_one;
        findViewById(R.id.tv_main_one).setSelected(home);
        findViewById(R.id.tv_main_me).setSelected(!home);
        // Any click routed here that is not the first tab counts as the Me tab; only the two tab
        // labels register this listener.
        getSupportFragmentManager().beginTransaction().show(home ? one : me).hide(home ? me : one).commit();
    }
}
