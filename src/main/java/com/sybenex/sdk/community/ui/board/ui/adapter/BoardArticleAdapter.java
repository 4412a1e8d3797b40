/*
 * Abstract adapter contract: callers append or clear articles, read the id of the last article
 * held, and set or query a no-more flag, while subclasses store and bind the list.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.Nc2Article;

import java.util.List;

public abstract class BoardArticleAdapter<VH extends RecyclerView.ViewHolder> extends BoardRecyclerAdapter<VH> {

    public abstract void add(Nc2Article article);

    public abstract void clear();

    public abstract long getLastId();

    public abstract boolean isNoMore();

    public abstract void setNoMore(boolean noMore);

    public abstract void add(List<Nc2Article> list);

}
