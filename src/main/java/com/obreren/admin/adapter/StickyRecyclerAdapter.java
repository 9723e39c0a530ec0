/*
 * Base class for lists grouped by sort letter. The sticky-header library asks getHeaderId for each
 * position, rows that share an id share one header, and the header view shows that item's letter.
 * Subclasses bind their rows after calling super.convert, which does nothing here.
 */
package com.obreren.admin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreren.admin.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.work.api.open.model.client.OpenStickyData;

import java.util.List;

/**
 * A-Z 分组列表：每组首行上方显示分组字母，列表底部留出一行空白
 */
public abstract class StickyRecyclerAdapter<T extends OpenStickyData> extends BaseQuickAdapter<T, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter<BaseViewHolder> {

    public StickyRecyclerAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Adds a blank footer of dp_20 height. This runs on each attach, and each run adds one
        // more footer.
        Space bottom = new Space(recyclerView.getContext());
        bottom.setMinimumHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.dp_20));
        addFooterView(bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }

    @Override
    public long getHeaderId(int position) {
        T item = getItem(position);
        // The id is the first letter's char code. For example, "B" gives 66, so all items starting
        // with B share a header. A null item or a missing or empty letter gives -1.
        return item == null || item.getSortLetter() == null || item.getSortLetter().isEmpty() ? -1 : item.getSortLetter().charAt(0);
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_sticky, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // Shows the full sort letter string, while the id uses only its first character.
        holder.setText(R.id.letter, getItem(position).getSortLetter());
    }
}
