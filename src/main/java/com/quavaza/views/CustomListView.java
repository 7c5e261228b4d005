package com.quavaza.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when it is scrolled to its end. The owner reports the
 * pages with setPage(currentPage, totalPage) after every answer; onLoad is called once while
 * currentPage < totalPage and not again until the next setPage.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadListener onLoadListener;
    private int currentPage = 0;
    private int totalPage = 0;
    private boolean isLoading = false;

    public CustomListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLoadListener != null && !isLoading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && currentPage < totalPage) {
            isLoading = true;
            onLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
