/*
 * Paging base for list screens. Paging calls fetch with the page to load, which stores it in
 * pageIndex and calls getData. Subclasses hand httpListener to their request, and done routes the
 * reply to onSuccess or onFailure.
 */
package com.yc.basis.base;

import com.yc.basis.http.BaseHttpListener;

public abstract class BaseRefreshActivity extends BasisBaseActivity {
    protected int pageIndex = 1;
    private final Paging paging = new Paging() {
        @Override
        void fetch(int page) {
            // pageIndex is set before getData, so the subclass request reads the page just asked
            // for.
            pageIndex = page;
            getData();
        }

        @Override
        void done(boolean isRefresh, Object data, String error) {
            if (error == null) onSuccess(isRefresh, data);
            else onFailure(error);
        }
    };
    protected BaseHttpListener httpListener = paging;

    protected void autoRefresh() {
        paging.autoRefresh(findViewById(android.R.id.content));
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object data);

    protected abstract void onFailure(String message);
}
