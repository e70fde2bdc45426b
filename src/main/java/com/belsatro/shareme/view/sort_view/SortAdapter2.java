/*
 * Shows a list of SortItem rows in a RecyclerView: each row has a name, an image loaded through
 * ImageLoader, and a marker shown only for selected items. It also maps between row positions and
 * the first letter of each item's sort letter for index lookups. The adapter keeps the list passed
 * to it and does not copy it, and setData refills that same list, so any other holder of it sees
 * the rows the adapter shows.
 */
package com.belsatro.shareme.view.sort_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter2 extends RecyclerView.Adapter<SortAdapter2.SortViewHolder> {

    private Context mContext;

    private OnItemClickListener itemClickListener;
    private List<SortItem> mData;
    private LayoutInflater inflater;


    public SortAdapter2(Context context, List<SortItem> mData) {
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
        mContext = context;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_name, parent, false);
        com.zhy.autolayout.utils.AutoUtils.auto(view);

        SortViewHolder holder = new SortViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tvName);
        holder.imgBrand = (ImageView) view.findViewById(R.id.imgBrand);
        holder.imgSelect = (ImageView) view.findViewById(R.id.img_select);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SortViewHolder holder, final int position) {
        if (itemClickListener != null) {
            // A listener is attached only if it was set before this row was bound, and the
            // callback receives the position captured at bind time.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.itemView, position));
        }
        holder.tvName.setText(mData.get(position).getName());
        holder.imgSelect.setVisibility(mData.get(position).isSelect() ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(mContext, holder.imgBrand, mData.get(position).getImg());

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<SortItem> mData) {
        // Refills the list in place, so a TitleItemDecoration built on it reads the new rows too.
        List<SortItem> rows = new ArrayList<>(mData);
        this.mData.clear();
        this.mData.addAll(rows);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * 根据当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first character with no case change, e.g. sort letter "B"
        // gives 66.
        return mData.get(position).getSortLetter().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan for the first row whose upper-cased sort letter starts with the given
        // code, e.g. 66 matches a row with "b" or "B"; -1 means no row matches.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgBrand;
        ImageView imgSelect;

        public SortViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
