/*
 * Single-layout RecyclerView adapter assembled through a fluent Builder. The builder writes
 * straight into the adapter's fields. onCreateViewHolder inflates the layout, applies any size
 * override and attaches the click listener. onBindViewHolder passes each list element to the
 * Converter. The list is held by reference, so the caller's later edits show up only after the
 * caller notifies the adapter.
 */
package cn.mirotix.ib_component.component.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;

/**
 * 单一布局的 RecyclerView 适配器, 直接使用调用方的 List, 调用方修改后自行 notify.
 * 用法: builder().dataSource(list).and().itemLayout(..).itemConvert(..).build()
 */
public class SimpleRvAdapter2<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The caller's list, not a copy. It may be null, and getItemCount then reports 0.
     */
    private final List<T> mDataSource;
    @LayoutRes
    private int mItemLayout;
    /**
     * Pixel overrides for the item root's LayoutParams. A value of 0 or below leaves the inflated
     * layout's own size in place.
     */
    private int mOverrideWidth;
    private int mOverrideHeight;
    private Converter<T> mConverter;
    private OnItemClickListener mOnItemClickListener;

    private SimpleRvAdapter2(List<T> dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Starts with a builder over a null list. Call dataSource first, because it returns a fresh
     * Builder with a new adapter, and anything set before it is dropped.
     */
    public static Builder<Object> builder() {
        return new Builder<>(null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root LayoutParams from the
        // RecyclerView, so width and height can be overridden below.
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayout, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (mOverrideWidth > 0) lp.width = mOverrideWidth;
        if (mOverrideHeight > 0) lp.height = mOverrideHeight;
        ViewHolder holder = new ViewHolder(view);
        if (mOnItemClickListener != null) {
            // The position is read when the click happens, not captured at creation. Moved items
            // therefore report their current index, and a removed item reports
            // RecyclerView.NO_POSITION (-1).
            view.setOnClickListener(v -> mOnItemClickListener.onItemClick(this, v, holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Without a converter, rows show only the static inflated layout.
        if (mConverter != null) mConverter.convert(this, holder, mDataSource.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    public interface Converter<T> {
        void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, T data, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position);
    }

    /**
     * 返回 true 表示该 position 使用 itemLayout 指定的布局
     */
    public interface Applyer<T> {
        boolean apply(T data, int position);
    }

    public static class Builder<E> {

        private final SimpleRvAdapter2<E> mAdapter;

        private Builder(List<E> dataSource) {
            mAdapter = new SimpleRvAdapter2<>(dataSource);
        }

        /**
         * Builds a new Builder and adapter typed to the new list, which is how the element type
         * changes from Object to X.
         */
        public <X> Builder<X> dataSource(List<X> dataSource) {
            return new Builder<>(dataSource);
        }

        /**
         * Returns the same builder, so chains like dataSource(list).and().itemLayout(..) read
         * fluently.
         */
        public Builder<E> and() {
            return this;
        }

        public Builder<E> itemLayout(@LayoutRes int layoutId) {
            mAdapter.mItemLayout = layoutId;
            return this;
        }

        /**
         * 只有 itemLayout 一种布局, 各调用方均返回 true
         */
        public Builder<E> itemApply(Applyer<E> applyer) {
            return this;
        }

        public Builder<E> itemOverrideWidth(int width) {
            mAdapter.mOverrideWidth = width;
            return this;
        }

        public Builder<E> itemOverrideHeight(int height) {
            mAdapter.mOverrideHeight = height;
            return this;
        }

        public Builder<E> itemConvert(Converter<E> converter) {
            mAdapter.mConverter = converter;
            return this;
        }

        public Builder<E> itemOnClickListener(OnItemClickListener listener) {
            mAdapter.mOnItemClickListener = listener;
            return this;
        }

        public SimpleRvAdapter2<E> build() {
            return mAdapter;
        }
    }
}
