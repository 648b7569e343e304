package com.yc.basis.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sc.voicebroadcast.R;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;

/**
 * Paging shared by BaseRefreshActivity and BaseRefreshFragment: pulling srl_refresh loads page 1,
 * reaching the end of rlv_refresh loads the next page until a page comes back empty.
 */
abstract class Paging implements BaseHttpListener {
    private int page = 1;
    private boolean loading, end;
    private SwipeRefreshLayout srl;

    /** Asks for the given page; the answer comes back through success or error. */
    abstract void fetch(int page);

    abstract void done(boolean isRefresh, Object data, String error);

    void autoRefresh(View root) {
        if (srl == null) {
            srl = root.findViewById(R.id.srl_refresh);
            srl.setOnRefreshListener(() -> load(1));
            ((RecyclerView) root.findViewById(R.id.rlv_refresh)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (!loading && !end && rv.getAdapter().getItemCount() > 0 && !rv.canScrollVertically(1))
                        load(page + 1);
                }
            });
        }
        srl.setRefreshing(true);
        load(1);
    }

    private void load(int page) {
        this.page = page;
        loading = true;
        if (page == 1) end = false;
        fetch(page);
    }

    @Override
    public void success(Object data) {
        loading = false;
        srl.setRefreshing(false);
        end = data instanceof List && ((List) data).isEmpty();
        done(page == 1, data, null);
    }

    @Override
    public void error(String message) {
        loading = false;
        srl.setRefreshing(false);
        // A failed next page is asked for again when the end is reached again.
        if (page > 1) page--;
        done(page == 1, null, message);
    }
}
