/*
 * Shows a list of strings as rows of a RecyclerView inside a popup. Each row is a name text
 * inflated from one layout and scaled for the screen by AutoLayout. Rows are created in
 * inflateViewHolder and filled in bindPopupItem. Tapping a row passes the clicked view and the
 * holder's current adapter position to the listener given at construction.
 */
package com.belsatro.shareme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.utils.DialogUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 *文件描述：弹窗适配器
 */

public class PopupListAdapter extends RecyclerView.Adapter {

    private int COUNT = 4;
    private List<String> list;
    private PopupWindow popupWindow;
    Context context;
    private DialogUtils.OnItemClickListener itemClickListener;

    public PopupListAdapter(Context context, List<String> list, DialogUtils.OnItemClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.itemClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PopupViewHolder mViewHolder = inflateViewHolder(parent, viewType);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PopupViewHolder tempHolder = (PopupViewHolder) holder;
        bindPopupItem(tempHolder, position);
    }


    public PopupViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popupwindow_list_layout, parent, false);
        // Replaces the inflated params so each row spans the full width and wraps its height,
        // whatever the layout file declares.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // AutoLayout 屏幕适配
        AutoUtils.auto(view);
        return new PopupViewHolder(view);
    }


    /**
     * A new click listener is set on every bind, so a recycled holder never keeps the listener
     * from its previous position.
     */
    public void bindPopupItem(final PopupViewHolder viewHolder, int position) {
        viewHolder.nameText.setText(list.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard checks the position captured at bind time against the list's current
                // size. The listener itself receives the holder's adapter position at the moment
                // of the click.
                if (position < list.size()) {
                    itemClickListener.setOnItemClick(view, viewHolder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the list passed in, by reference, so edits to that list appear
        // after the usual notify calls.
        return list.size();
    }

    class PopupViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View lineView;

        /**
         * Looks up the row's text and divider views once, so binding does not search the view tree
         * again.
         */
        public PopupViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.popupwindow_list_name);
            lineView = itemView.findViewById(R.id.popupwindow_list_line);
        }
    }
}
