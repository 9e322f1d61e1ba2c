/*
 * Base for RecyclerView adapters that adds two click callbacks for subclasses to fire. The plain
 * one passes the clicked item; the advanced one also says which part was clicked through
 * Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.
 */
package biz.fendalio.titan.view.adapter;

import android.support.v7.widget.RecyclerView;

import biz.fendalio.titan.application.Constant;

public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each field holds one listener and stays null until its setter runs. A later call replaces
     * the earlier listener.
     */
    protected AdapterOnClickListener mListener;
    protected AdapterAdvancedOnClickListener mAdvancedListener;

    public void setOnItemClickListener(AdapterOnClickListener onClickListener) {

        this.mListener = onClickListener;
    }

    public void setOnItemClickAdvancedListener(AdapterAdvancedOnClickListener onClickListener) {

        this.mAdvancedListener = onClickListener;
    }

    public interface AdapterOnClickListener {
        void onRecycleViewItemClick(Object obj);
    }

    public interface AdapterAdvancedOnClickListener {
        void onAdvancedRecycleViewItemClick(Object obj, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE type);
    }
}
