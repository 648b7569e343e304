/*
 * Gives each fragment a FrameLayout root that holds its inflated layout, so
 * BasisBaseActivity.overlay can stack the loading or empty view on top. Every show and remove
 * helper here targets that root. findViewById searches the root, so it works only after
 * onCreateView.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.sc.voicebroadcast.R;

/**
 * Base of every fragment: the layout from setLayout() in a frame that also holds the loading and
 * empty views; initView then initData once the view exists; clicks routed to baseClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private FrameLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        // attachToRoot true makes the layout the frame's first child, so overlays added later draw
        // above it.
        inflater.inflate(setLayout(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs from onViewCreated, so initView and initData run again each time the view is
        // recreated.
        initData();
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public <T extends View> T findViewById(int id) {
        // root is null before onCreateView, so calling this earlier throws a NullPointerException.
        return root.findViewById(id);
    }

    public void showLoadLayout() {
        BasisBaseActivity.overlay(root, R.id.basis_load, true);
    }

    public void removeLoadLayout() {
        BasisBaseActivity.overlay(root, R.id.basis_load, false);
    }

    public void showNoMessage() {
        BasisBaseActivity.overlay(root, R.id.basis_empty, true);
    }

    public void removeNoMessage() {
        BasisBaseActivity.overlay(root, R.id.basis_empty, false);
    }
}
