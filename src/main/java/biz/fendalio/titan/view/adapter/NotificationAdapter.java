/*
 * Lists UserNotification records in a RecyclerView, one row per notification, with a single row
 * layout. onBindViewHolder passes the item at each position to bindContent. That method shows the
 * date and time from the same MessageDate along with the header and message, draws a trash icon,
 * and tints the header by read state. Only the trash icon reports back, passing its notification
 * to the listener from BaseRecycleAdapter; a tap elsewhere on the row does nothing. setData
 * refills the caller's list in place and redraws.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.UserNotification;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.List;

public class NotificationAdapter extends BaseRecycleAdapter {
    private static final int TYPE_GENERIC = 1000;

    private final Context mContext;
    private List<UserNotification> mUserNotifications;

    public NotificationAdapter(Context context, List<UserNotification> userNotifications) {
        mContext = context;
        mUserNotifications = userNotifications;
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
                        .inflate(R.layout.list_notification_item, parent, false);
                return new GeneralViewHolder(content);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A bind call with an empty list or a holder of another type leaves the row untouched.
        if (mUserNotifications != null && mUserNotifications.size() > 0 && viewHolder instanceof GeneralViewHolder) {
            GeneralViewHolder generalViewHolder = (GeneralViewHolder) viewHolder;
            generalViewHolder.bindContent(mUserNotifications.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mUserNotifications.size();
    }

    public void setData(List<UserNotification> userNotifications) {
        mUserNotifications.clear();
        mUserNotifications.addAll(userNotifications);
        // The list object itself stays the same, so without notifyDataSetChanged the RecyclerView
        // would keep showing the old rows.
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.notification_rl_title_container)
        RelativeLayout headerContainer;
        @BindView(R.id.notification_tv_date)
        TextView notificationDateText;
        @BindView(R.id.notification_tv_time)
        TextView notificationTimeText;
        @BindView(R.id.notification_tv_title)
        TextView notificationTitleText;
        @BindView(R.id.notification_tv_body)
        TextView notificationBodyText;
        @BindView(R.id.notification_item_iv_delete)
        IconicsImageView deleteImage;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

        public void bindContent(final UserNotification userNotification) {
            // Each bind replaces the previous listener with one that captures this notification,
            // so a recycled row reports the item it shows now, not an earlier one.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onRecycleViewItemClick(userNotification);
                }
            });

            // The trash drawable is built anew on every bind and tinted with the primary colour.
            deleteImage.setIcon(new IconicsDrawable(mContext).icon(FontAwesome.Icon.faw_trash).colorRes(R.color.primary));
            // Date and time both come from the one MessageDate and are formatted separately by
            // Utility.
            notificationDateText.setText(Utility.formatDate(userNotification.MessageDate));
            notificationTimeText.setText(Utility.formatTime(userNotification.MessageDate));
            notificationTitleText.setText(userNotification.MessageHeader);
            notificationBodyText.setText(userNotification.Message);
            // Read notifications get a monsoon header and unread ones accent. Both cases are set
            // so a recycled row does not keep the previous item's colour.
            if (userNotification.IsRead) {
                headerContainer.setBackgroundColor(mContext.getResources().getColor(R.color.monsoon));
            } else {
                headerContainer.setBackgroundColor(mContext.getResources().getColor(R.color.accent));
            }
        }
    }
}
