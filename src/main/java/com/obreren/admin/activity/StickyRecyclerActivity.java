/*
 * Abstract base for searchable list screens whose items are sorted by a sort letter and grouped
 * under sticky letter headers, with a side bar of letters for jumping through the list. onInitView
 * builds the views and onInitValue wires the subclass adapter, search box and side bar, then
 * triggers the first load. Subclasses fetch data in requestListData and pass it to setNewData.
 * filledListData then sorts it, records the first position of each letter in mLetterMap and
 * mLetters, and hands the list to the adapter. Search text, IME search, pull-down refresh and a
 * ReloadCode activity result all end in requestListData.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.work.api.open.model.client.OpenStickyData;
import com.work.util.KeyboardUtils;
import com.work.util.StringUtils;
import com.obreren.admin.R;
import com.obreren.admin.adapter.StickyRecyclerAdapter;
import com.obreren.admin.utils.CharacterParser;
import com.obreren.admin.utils.Constants;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class StickyRecyclerActivity<T extends OpenStickyData, A extends StickyRecyclerAdapter<T>> extends BaseActivity implements OnQuickSideBarTouchListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener, TextWatcher {

    private QuickSideBarView mQuickSideBarView;
    private QuickSideBarTipsView mQuickSideBarTipsView;
    private RecyclerView mRecyclerView;
    private EditText mSearch;
    protected A mAdapter;
    private ImageView mHeaderIcon;
    private TextView mHeaderCount;
    protected CharacterParser mCharacterParser;
    /**
     * Maps each sort letter to the adapter position of its first item; mLetters keeps the same
     * letters in list order for the side bar.
     */
    private HashMap<String, Integer> mLetterMap = new HashMap<>();
    private List<String> mLetters = new ArrayList<>();

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mQuickSideBarView = findViewById(R.id.side_bar);
        mQuickSideBarTipsView = findViewById(R.id.side_bar_tips);
        mSearch = findViewById(R.id.search);
        mHeaderIcon = findViewById(R.id.header_icon);
        mHeaderCount = findViewById(R.id.header_count);
        RelativeLayout container = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.search_layout);
        // The pull-to-refresh list goes at index 0 of the container and is laid out below
        // search_layout; getRecyclerView can only be used after this call.
        container.addView(createRefreshRecyclerView(), 0, params);
        mRecyclerView = getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // getAdapter must return a non-null adapter, because its click listener is set on the next
        // line.
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        // The sticky header decoration is added before the divider decoration.
        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        mCharacterParser = new CharacterParser();
        updateCount();
        mSearch.setOnEditorActionListener(this);
        mSearch.setHint(getSearchHint());
        mSearch.addTextChangedListener(this);
        updateHeader();
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);
        // Paging is turned off here, even though isPullUpLoad returns true.
        setMore(false);
        if (isPullDownLoad()) {
            // The first load runs either through the pull-refresh flow or directly with the
            // current, normally empty, search text.
            doPullRefreshing();
        } else {
            requestListData(mSearch.getText().toString().trim());
        }
    }

    protected void updateHeader() {
        if (getHeaderCountIcon() != -1) {
            mHeaderIcon.setImageResource(getHeaderCountIcon());
        }
        updateCount();
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        mQuickSideBarTipsView.setText(letter, position, y);
        // A letter with no entry in the map is ignored; otherwise the first item with that letter
        // is scrolled to the top with no offset.
        if (mLetterMap.containsKey(letter)) {
            Integer p = mLetterMap.get(letter);
            if (p != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(p, 0);
                }
            }
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Text changes already trigger requestListData, so pressing search runs the same
            // request again, this time with a progress indicator.
            showProgressLoading();
            requestListData(mSearch.getText().toString().trim());
            KeyboardUtils.hideSoftInput(mSearch);
        }
        // Returning false lets the default editor action handling carry on after the search.
        return false;
    }

    @Override
    public boolean isPullUpLoad() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        clearSearch();
        requestListData(mSearch.getText().toString().trim());
    }

    private void clearSearch() {
        // The watcher is detached while the text is cleared, so clearing it does not fire
        // afterTextChanged and send a second request.
        mSearch.removeTextChangedListener(this);
        mSearch.setText(null);
        mSearch.addTextChangedListener(this);
        KeyboardUtils.hideSoftInput(mSearch);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_sticky_recycler;
    }

    protected void updateCount() {
        if (mAdapter != null && getResCount() != -1) {
            // Traced: an item count of 0 or 1 gives 0, 2 gives 1, and 6 gives 5; the shown number
            // is the item count minus one, floored at 0.
            int count = mAdapter.getItemCount() - 2 < 0 ? 0 : mAdapter.getItemCount() - 1;
            // The formatted count string, the count as text and a color are passed to
            // StringUtils.getTextHeight, and its spannable result is shown.
            setHeaderCount(StringUtils.getTextHeight(getString(
                    getResCount(), count), String.valueOf(count), ContextCompat.getColor(this, R.color.color_2da0f0)));
        }
    }

    protected void setHeaderCount(SpannableString spannableString) {
        mHeaderCount.setText(spannableString);
    }

    protected void setHeaderCount(SpannableStringBuilder spannableString) {
        mHeaderCount.setText(spannableString);
    }

    protected void filledListData(List<T> models) {
        clearLetter();
        // Sorting uses a collator for the China locale and changes the caller's list in place.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(models, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // Sort letters are computed lazily, only for items that have none yet.
                chineseToPy(lhs);
                chineseToPy(rhs);
                // Collapses the collator result to -1, 0 or 1.
                return collator.compare(lhs.getSortLetter(), rhs.getSortLetter()) < 0 ? -1 : collator.compare(lhs.getSortLetter(), rhs
                        .getSortLetter()) > 0 ? 1 : 0;
            }
        });
        int pos = 0;
        for (T item : models) {
            // Because the list is now sorted, each letter is recorded at the first position where
            // it appears.
            addLetter(item.getSortLetter(), pos);
            pos++;
        }
        mQuickSideBarView.setLetters(mLetters);
        // The side bar and the adapter both get their data only after the letter index is rebuilt.
        mAdapter.setNewData(models);
    }

    protected void chineseToPy(T data) {
        if (TextUtils.isEmpty(data.getSortLetter())) {
            sortName(data, data.getSortName());
        }
    }

    protected void sortName(T data, String name) {
        if (TextUtils.isEmpty(name)) {
            data.setSortLetter("\u2605");
        } else {
            String pinyin = mCharacterParser.getSelling(name);
            if (pinyin.length() == 0) {
                data.setSortLetter("\u2605");
            } else {
                // Only the first character of getSelling's result counts; if the result starts
                // with 'z' the letter is Z, and if it starts with '1' the marker is used.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    data.setSortLetter(sortString.toUpperCase());
                } else {
                    data.setSortLetter("\u2605");
                }
            }
        }
    }

    private void addLetter(String letter, int pos) {
        // Later items with the same letter are skipped: letters A, A, B at positions 0, 1 and 2
        // give A to 0 and B to 2, with the list [A, B].
        if (!mLetterMap.containsKey(letter)) {
            mLetterMap.put(letter, pos);
            mLetters.add(letter);
        }
    }

    private void clearLetter() {
        if (mLetterMap != null) {
            mLetterMap.clear();
        }
        if (mLetters != null) {
            mLetters.clear();
        }
    }

    @StringRes
    protected int getSearchHint() {
        return R.string.app_name;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
    }

    /**
     * Does nothing until onInitValue has created the adapter; the count is refreshed after the new
     * data is set.
     */
    protected void setNewData(List<T> data) {
        if (mAdapter != null) {
            filledListData(data);
            updateCount();
        }
    }

    protected void clearData() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    public View onCustomTitleRight(TextView tvRight) {
        // Default right-hand title view, an add icon; subclasses override this to replace or
        // remove it.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    protected void requestListData(String key) {
    }

    @StringRes
    protected int getResCount() {
        // -1 means no count text, so updateCount does nothing.
        return -1;
    }

    protected A getAdapter() {
        return null;
    }

    @DrawableRes
    protected int getHeaderCountIcon() {
        // -1 leaves the header icon unchanged.
        return -1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Picking an item applies only when the launch intent sets the boolean extra named after
        // this class's simple name; the tapped item is returned under that same key with result
        // code 0.
        if (getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            T model = mAdapter.getItem(position);
            setResult(0, new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(), model));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constants.ReloadCode reloads the list; other result codes are ignored here.
        if (resultCode == Constants.ReloadCode) {
            if (isPullDownLoad()) {
                doPullRefreshing();
            } else {
                // Without pull-down loading, the search is cleared silently and everything is
                // requested with an empty key.
                clearSearch();
                requestListData(mSearch.getText().toString().trim());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit sends a request with the trimmed text, including when the box is emptied.
        requestListData(s.toString().trim());
    }
}
