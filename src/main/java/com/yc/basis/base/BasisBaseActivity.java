package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sc.voicebroadcast.R;
import com.yc.basis.widget.TitleLayout;

/**
 * Base of every screen: initView then initData on create, clicks routed to baseClick, the title
 * bar as titleLayout, and a loading view and an empty view laid over the content.
 */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected TitleLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        titleLayout = findViewById(R.id.title_layout);
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public void showLoadLayout() {
        overlay(findViewById(android.R.id.content), R.id.basis_load, true);
    }

    public void removeLoadLayout() {
        overlay(findViewById(android.R.id.content), R.id.basis_load, false);
    }

    public void showNoMessage() {
        overlay(findViewById(android.R.id.content), R.id.basis_empty, true);
    }

    /** Shows or removes the loading view (basis_load) or the empty view (basis_empty). */
    static void overlay(ViewGroup parent, int id, boolean show) {
        View old = parent.findViewById(id);
        if (old != null) parent.removeView(old);
        if (!show) return;
        boolean load = id == R.id.basis_load;
        View v;
        if (load) {
            FrameLayout f = new FrameLayout(parent.getContext());
            f.setClickable(true);
            f.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            v = f;
        } else {
            TextView t = new TextView(parent.getContext());
            t.setText("暂无数据");
            v = t;
        }
        v.setId(id);
        parent.addView(v, new FrameLayout.LayoutParams(load ? -1 : -2, load ? -1 : -2, Gravity.CENTER));
    }
}
