/*
 * Shows a list of DeployPerson items as a RecyclerView with two kinds of row: a black-list entry
 * and an "add new" row. Each item's getViewHoldType value picks the row kind. getItemViewType
 * reports that value, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the row and tags its view with the position. The adapter is the click listener of every row it
 * creates. It reads that tag back and passes the click to the registered OnItemClickListener. The
 * list is kept as passed in, so a caller that edits it must notify the adapter itself.
 */
package cn.soldaro.minshcampus.deploycontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.deploycontrol.adapter.holder.AddNewBlackListViewHolder;
import cn.soldaro.minshcampus.deploycontrol.adapter.holder.BlackListViewHolder;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;
import cn.soldaro.minshcampus.manage.adpater.BaseViewHolder;

import java.util.List;

public class BlackListAddAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {

    /**
     * These values must match what DeployPerson.getViewHoldType returns, because that value is
     * used directly as the RecyclerView view type.
     */
    public final static int BLACK_LIST_TYPE = 1;
    public final static int ADD_NEW_BLACK_LIST = 2;

    //上下文
    private Context mContext;
    //布局填充
    private LayoutInflater mInflater;
    //数据源
    private List<DeployPerson> allSource;
    //单击事件监听
    private OnItemClickListener onItemClickListener;

    public BlackListAddAdapter(Context mContext, List<DeployPerson> allSource) {
        this.mContext = mContext;
        // The inflater is built once from the context and reused for every row created.
        mInflater = LayoutInflater.from(this.mContext);
        this.allSource = allSource;
    }

    /**
     * 创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case BLACK_LIST_TYPE:
                View blackListView = mInflater.inflate(R.layout.item_black_list, parent, false);
                BlackListViewHolder blackListViewHolder = new BlackListViewHolder(blackListView);
                // The listener is set only when the holder is created, since RecyclerView reuses
                // holders; the position is supplied later through the tag.
                blackListViewHolder.itemView.setOnClickListener(this);
                return blackListViewHolder;

            case ADD_NEW_BLACK_LIST:
                View addNewBlackListView = mInflater.inflate(R.layout.item_add_new_black_list, parent, false);
                AddNewBlackListViewHolder addNewBlackListViewHolder = new AddNewBlackListViewHolder(addNewBlackListView);
                addNewBlackListViewHolder.itemView.setOnClickListener(this);
                return addNewBlackListViewHolder;

        }
        return null;
    }

    /**
     * 绑定ViewHolder
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is read from the data item, the same source getItemViewType used, so the cast
        // below matches the holder created for that type.
        DeployPerson deployPerson = allSource.get(position);
        switch (deployPerson.getViewHoldType()){
            case BLACK_LIST_TYPE:
                BlackListViewHolder blackListViewHolder = (BlackListViewHolder)holder;
                blackListViewHolder.bindView(allSource.get(position));
                // The tag must be reset on every bind because a recycled holder can show a new
                // position; onClick depends on it.
                blackListViewHolder.itemView.setTag(position);
                break;

            case ADD_NEW_BLACK_LIST:
                AddNewBlackListViewHolder addNewBlackListViewHolder = (AddNewBlackListViewHolder)holder;
                // The add row shows no person data; it only needs its position tag for clicks.
                addNewBlackListViewHolder.itemView.setTag(position);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        DeployPerson deployPerson = allSource.get(position);
        return deployPerson.getViewHoldType();
    }

    @Override
    public int getItemCount() {
        return allSource.size();
    }

    /**
     * 添加单击事件监听器
     * @param view
     */
    @Override
    public void onClick(View view) {
        int position = (int)view.getTag();
        // A click is dropped when no listener is set or when a stale tag is past the end, for
        // example tag 5 after the list shrinks to 3 items.
        if (position < getItemCount() && this.onItemClickListener != null){
            this.onItemClickListener.onItemClick(this, view, position);
        }
    }

    /**
     * 设置单击事件监听器
     * @param onItemClickListener
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * The adapter is passed in as its base type, so the receiver can tell which adapter sent
         * the click.
         */
        void onItemClick(RecyclerView.Adapter<BaseViewHolder> adapter, View view, int position);
    }

}
