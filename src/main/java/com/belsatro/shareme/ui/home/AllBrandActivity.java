/*
 * Loads the brand list, gives each brand a sort letter from the first letter of its uppercased
 * pinyin, and sorts them. The search text then filters that sorted list into the one the adapter
 * and letter headers show. The side bar jumps to the first row of a letter. Pull to refresh
 * requests the list again, and the reply reaches onDataReceived.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.ui.mine.BrandListActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.sort_view.ClearEditText;
import com.belsatro.shareme.view.sort_view.PinyinHelper;
import com.belsatro.shareme.view.sort_view.SortAdapter2;
import com.belsatro.shareme.view.sort_view.SortItem;
import com.belsatro.shareme.view.sort_view.TitleItemDecoration;
import com.belsatro.shareme.view.sort_view.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All brands A to Z (Brand/getblist): letter headers, a letter side bar to jump, a search box that
 * filters by name or pinyin. A tap opens the brand's page.
 */
public class AllBrandActivity extends BaseActivity {

    /**
     * The full sorted list; every search filters from it, so it is never changed by filtering.
     */
    private final List<SortItem> allBrands = new ArrayList<>();
    /**
     * The rows on screen; the adapter and the letter headers both read this same list.
     */
    private final List<SortItem> shownBrands = new ArrayList<>();
    private SortAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private ClearEditText searchView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_all_brand;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "全部品牌";
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.all_brand_rv);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter and TitleItemDecoration hold this same list object, so showBrands refills it
        // in place; replacing the field would leave both reading a stale list.
        adapter = new SortAdapter2(mContext, shownBrands);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TitleItemDecoration(mContext, shownBrands));
        // The position indexes shownBrands, so a tap opens the brand under the finger even while a
        // search filters the rows.
        adapter.setOnItemClickListener((view, position) ->
                ActivityNavigator.openActivityWithObject(mContext, BrandListActivity.class, shownBrands.get(position).getId()));

        ((WaveSideBar) findViewById(R.id.all_brand_sidebar)).setOnTouchLetterChangeListener(letter -> {
            // getPositionForSection gives -1 when no shown row has that letter, and then nothing
            // scrolls. Offset 0 puts the letter's first row at the top.
            int position = adapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        searchView = (ClearEditText) findViewById(R.id.all_brand_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, including when the text is cleared.
                showBrands(s.toString());
            }
        });
    }

    @Override
    protected void initData() {
        setupRefresh((MaterialSmoothRefreshLayout) findViewById(R.id.smoothRefreshLayout), new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // The reply comes back through onDataReceived with the path "Brand/getblist".
                sessionManager.getBrandList(mContext, 0, AllBrandActivity.this);
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject response, String path, String msg) {
        // Replies for other paths reach this method too and are ignored here.
        if (!"Brand/getblist".equals(path)) {
            return;
        }
        try {
            // A missing "data" or "list" key throws here, before allBrands is cleared, so the rows
            // already shown stay.
            List<SortItem> brands = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"), SortItem.class);
            // Clearing before refilling makes a refresh replace the list instead of adding to it.
            // A null parse result leaves it empty.
            allBrands.clear();
            if (brands != null) {
                for (SortItem brand : brands) {
                    // A null name becomes "" so the pinyin lookup and the lowercase matching in
                    // showBrands never get null.
                    if (brand.getName() == null) {
                        brand.setName("");
                    }
                    String pinyin = PinyinHelper.getPinyin(brand.getName()).toUpperCase(Locale.ROOT);
                    // For pinyin starting "ZH" the letter is "Z". An empty pinyin or a first
                    // character outside A to Z is filed under "#".
                    char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                    brand.setSortLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
                    allBrands.add(brand);
                }
                // "#" first, then A to Z (LetterComparator's order; it is not used because it
                // answers 1 both ways for two "#" rows, which breaks the sort contract).
                Collections.sort(allBrands, (a, b) -> "#".equals(a.getSortLetter()) == "#".equals(b.getSortLetter())
                        ? a.getSortLetter().compareTo(b.getSortLetter()) : "#".equals(a.getSortLetter()) ? -1 : 1);
            }
            // Re-applying the current search text keeps a filter typed before a refresh. This
            // relies on searchView being set in initViews.
            showBrands(searchView.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows whose name or pinyin contains the text (all rows for an empty text).
     */
    private void showBrands(String text) {
        // Matching ignores case and surrounding spaces, so " Hu " finds a row whose pinyin
        // contains "HU".
        String query = text.trim().toLowerCase(Locale.ROOT);
        shownBrands.clear();
        for (SortItem brand : allBrands) {
            // Name and pinyin are both checked, so a query can be typed either way.
            if (TextUtils.isEmpty(query) || brand.getName().toLowerCase(Locale.ROOT).contains(query)
                    || PinyinHelper.getPinyin(brand.getName()).toLowerCase(Locale.ROOT).contains(query)) {
                shownBrands.add(brand);
            }
        }
        // The adapter and the letter headers are redrawn from the refilled list.
        adapter.notifyDataSetChanged();
    }
}
