/*
 * Lists User records in a RecyclerView, one name per row, with one view type and one row layout.
 * Each holder binds its TextView in the constructor and listens for taps on the whole row. A tap
 * reads the row's current position and passes that user to the listener from BaseRecycleAdapter.
 * setData rewrites the list shared with the caller and redraws all rows.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.entity.User;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class KraniAdapter extends BaseRecycleAdapter {
    private static final int TYPE_GENERIC = 1000;

    private final Context mContext;
    /**
     * Kept by reference from the constructor; setData, getItemCount and the tap handler all work
     * on this same list.
     */
    private List<User> mUsers;

    public KraniAdapter(Context context, List<User> users) {
        mContext = context;
        mUsers = users;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GENERIC:
                View content = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_krani_item, parent, false);
                return new GeneralViewHolder(content);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A row is filled only when there are users and the holder is a GeneralViewHolder;
        // otherwise it is left as it was.
        if (mUsers != null && mUsers.size() > 0 && viewHolder instanceof GeneralViewHolder) {
            GeneralViewHolder generalViewHolder = (GeneralViewHolder) viewHolder;
            generalViewHolder.bindContent(mUsers.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public void setData(List<User> users) {
        mUsers.clear();
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.krani_tv_name)
        TextView kraniNameText;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so the user matches the current data.
            // A row being removed or rebound has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onRecycleViewItemClick(mUsers.get(getAdapterPosition()));
        }

        public void bindContent(User user) {
            // The name is FirstName, one space, then LastName, e.g. "A" and "B" show "A B". By
            // Java string concatenation, a null part appears as the text null.
            kraniNameText.setText(user.FirstName + " " + user.LastName);
        }
    }
}
