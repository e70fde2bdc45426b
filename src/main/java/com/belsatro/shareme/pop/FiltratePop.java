/*
 * Builds the filter panel from two chip grids and four text boxes. The country and brand chip
 * grids each allow at most one selection. Reset clears every input but keeps the panel open.
 * Confirm reads the chosen ids and the trimmed texts, passes them to the listener if one is set,
 * then dismisses. The panel is four fifths of the screen wide and full height.
 */
package com.belsatro.shareme.pop;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.FiltrateBean;
import com.belsatro.shareme.utils.DensityUtils;

import java.util.List;

/**
 * Filter panel of the search result screen, sliding in at the right: one country, one brand, a
 * price range and a weight range. Confirm hands the six values to the listener ("" where nothing
 * is chosen) and closes the panel.
 */
public class FiltratePop extends BasePop {

    public interface OnFiltrateListener {
        void onFiltrate(String ctyid, String bid, String priceMin, String priceMax, String weightMin, String weightMax);
    }

    private final TagAdapter countryAdapter;
    private final TagAdapter brandAdapter;
    private final EditText priceMin;
    private final EditText priceMax;
    private final EditText weightMin;
    private final EditText weightMax;
    private OnFiltrateListener listener;

    /**
     * The findViewById calls below read getContentView(), so they have to come after the super
     * call.
     */
    public FiltratePop(Context context, List<FiltrateBean> brandList, List<FiltrateBean> countryList) {
        super(context);
        countryAdapter = new TagAdapter(countryList);
        brandAdapter = new TagAdapter(brandList);
        setupTags(R.id.filtrate_country_rv, countryAdapter);
        setupTags(R.id.filtrate_brand_rv, brandAdapter);
        priceMin = (EditText) getContentView().findViewById(R.id.filtrate_price_min);
        priceMax = (EditText) getContentView().findViewById(R.id.filtrate_price_max);
        weightMin = (EditText) getContentView().findViewById(R.id.filtrate_weight_min);
        weightMax = (EditText) getContentView().findViewById(R.id.filtrate_weight_max);
        // Reset only clears the inputs: it leaves the panel open and does not call the listener,
        // so the old filter stays in force until confirm.
        getContentView().findViewById(R.id.filtrate_reset).setOnClickListener(v -> {
            countryAdapter.select(-1);
            brandAdapter.select(-1);
            priceMin.setText("");
            priceMax.setText("");
            weightMin.setText("");
            weightMax.setText("");
        });
        // The panel closes even when no listener is set. Empty boxes pass "" rather than null.
        getContentView().findViewById(R.id.filtrate_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFiltrate(countryAdapter.selectedId(), brandAdapter.selectedId(),
                        priceMin.getText().toString().trim(), priceMax.getText().toString().trim(),
                        weightMin.getText().toString().trim(), weightMax.getText().toString().trim());
            }
            dismiss();
        });
    }

    private void setupTags(int recyclerViewId, TagAdapter adapter) {
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(recyclerViewId);
        // Three chips per row. Nested scrolling is off for each tag grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void setOnFiltrateListener(OnFiltrateListener listener) {
        this.listener = listener;
    }

    /**
     * Dims the screen and shows the panel at the right edge, full height.
     */
    public void showPop() {
        show2();
        // Anchored on the decor view with END|TOP gravity and zero offsets, the panel sits against
        // the top right edge.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.END | Gravity.TOP, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_filtrate;
    }

    @Override
    protected int getPopupWidth() {
        // For example, a 1080 px wide screen gives 1080*4/5 = 864 px.
        return DensityUtils.getScreenWidth(mContext) * 4 / 5;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getAnimationStyleRes() {
        return 0;
    }

    @Override
    protected boolean isLayoutInScreen() {
        return false;
    }

    /**
     * One chip per entry; a tap selects it, a second tap clears it.
     */
    private static class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FiltrateBean> data;
        /**
         * -1 means no chip chosen. Only one index is kept, so choosing a chip drops the previous
         * one.
         */
        private int selected = -1;

        TagAdapter(List<FiltrateBean> data) {
            this.data = data;
        }

        void select(int position) {
            selected = position;
            // Rebinding every chip also turns off the highlight on the chip that was chosen
            // before.
            notifyDataSetChanged();
        }

        /**
         * Gives "" with no selection or a null id; otherwise the id's text, so an id of 12 becomes
         * "12".
         */
        String selectedId() {
            Object id = selected < 0 ? null : data.get(selected).getId();
            return id == null ? "" : String.valueOf(id);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Chips are built in code: 4 dp margins leave 8 dp between neighbours, and the
            // vertical padding is twice the horizontal.
            TextView chip = new TextView(parent.getContext());
            int gap = DensityUtils.dp2px(parent.getContext(), 4);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, gap, gap, gap);
            chip.setLayoutParams(params);
            chip.setGravity(Gravity.CENTER);
            chip.setSingleLine(true);
            chip.setPadding(gap, gap * 2, gap, gap * 2);
            return new RecyclerView.ViewHolder(chip) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView chip = (TextView) holder.itemView;
            Context context = chip.getContext();
            boolean on = position == selected;
            chip.setText(data.get(position).getName());
            chip.setTextColor(ContextCompat.getColor(context, on ? R.color.white : R.color.filtrate_tag_text));
            chip.setBackgroundColor(ContextCompat.getColor(context, on ? R.color.colorAccent : R.color.filtrate_tag_bg));
            // The position is read at tap time rather than taken from the bind, so it stays right
            // after rebinding. Tapping the chosen chip passes -1 and clears it.
            chip.setOnClickListener(v -> select(holder.getAdapterPosition() == selected ? -1 : holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
