/*
 * Bottom-anchored, full-width dialog with three linked lists for picking a building at up to three
 * levels. showBuildingLocate loads the tree: top-level entries fill the first list, and every
 * deeper entry goes into one flat list. A click in the first or second list rebuilds the next list
 * by matching parentId against the clicked item's id. Each click records the chosen name for its
 * level and the clicked id, and the select button hands these to the listener. The three lists are
 * created once and afterwards only cleared and refilled, because the adapters hold those same list
 * objects.
 */
package cn.soldaro.minshcampus.common.uicomponent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;
import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.DialogCallbackListener;
import cn.soldaro.minshcampus.notification.entity.Building;
import cn.soldaro.minshcampus.notification.entity.BuildingLocate;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * 地区选择分级弹框
 ******************************************************************************/
public class LevelSelectDialog extends Dialog {


    private Context mContext;

    //第一层级的数据
    private List<Building> firstLevelBuilding;
    //第二层级的数据
    private List<Building> secondLevelBuilding;
    //第三层级的数据
    private List<Building> thirdLevelBuilding;

    //将所有建筑存入集合
    private List<Building> allBuidingList = new ArrayList<>();

    //第一层级的容器
    private SimpleRvAdapter2<Building> firstLevelAdapter;
    //第二层级的容器
    private SimpleRvAdapter2<Building> secondLevelAdapter;
    //第三层级的容器
    private SimpleRvAdapter2<Building> thirdLevelAdapter;

    /**
     * Name picked at each level. A click on a shallower level resets the deeper names to an empty
     * string, and showBuildingLocate resets all three to null.
     */
    private String firstSelectedLevel;

    private String secondSelectedLevel;

    private String thirdSelectedLevel;

    /**
     * Id of the last clicked building at whichever level, so after clicks down to the third level
     * it holds that level's id; showBuildingLocate sets it to 0.
     */
    private int selectedId;

    /**
     * Receives the choice from the select button; while this is null, that button neither reports
     * nor closes the dialog.
     */
    private DialogCallbackListener.LevelSelect levelSelectListener;

    /**
     * 构造方法
     * @param context
     */
    public LevelSelectDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // mContext must be set before this call, because the call uses it for the layout managers
        // and the screen width.
        initLocalSelectDialog();
    }

    /**
     * 构造方法
     * @param context
     * @param themeResId
     */
    public LevelSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initLocalSelectDialog();
    }


    /**
     * 初始化Dialog
     * 1.规定dialog的布局
     * 2.设置window的属性
     */
    private void initLocalSelectDialog(){
        // Not cancelable, so the back key does not close the dialog; only the cancel button, or
        // select with a listener set, closes it.
        setCancelable(false);
        // Android requires the no-title feature to be requested before setContentView, and the
        // views can be looked up only after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_multi_table);
        initLocateDialogView();
        Window window = getWindow();
        // The window sits at the bottom of the screen and is widened to the full screen width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Windows.getScreenWidth(mContext);
        window.setAttributes(lp);
    }


    /**
     * 初始化控件 设置数据源
     */
    private void initLocateDialogView(){
        final RecyclerView firstLevel = findViewById(R.id.first_level);
        final RecyclerView secondLevel = findViewById(R.id.second_level);
        final RecyclerView thirdLevel = findViewById(R.id.third_level);
        firstLevelBuilding = new ArrayList<>();
        secondLevelBuilding = new ArrayList<>();
        thirdLevelBuilding = new ArrayList<>();
        // The lists are created before the adapters because each adapter is built over one of
        // these list objects; replacing a list later would leave its adapter showing the old one.
        initLocateSelectAdapter();
        firstLevel.setLayoutManager(new LinearLayoutManager(mContext));
        firstLevel.setAdapter(firstLevelAdapter);
        secondLevel.setLayoutManager(new LinearLayoutManager(mContext));
        secondLevel.setAdapter(secondLevelAdapter);
        thirdLevel.setLayoutManager(new LinearLayoutManager(mContext));
        thirdLevel.setAdapter(thirdLevelAdapter);
        TextView cancel = findViewById(R.id.tv_cancle);
        TextView select = findViewById(R.id.tv_select);
        // Reports the names and selectedId as they stand; if nothing was clicked after
        // showBuildingLocate, these are three nulls and 0.
        select.setOnClickListener(v -> {
            if(levelSelectListener!=null){
                levelSelectListener.onSelect(firstSelectedLevel,secondSelectedLevel,thirdSelectedLevel,selectedId);
                dismiss();
            }
        });
        // Cancel closes the dialog without calling the listener.
        cancel.setOnClickListener(v -> dismiss());
    }


    /**
     * 初始化地址Adapter
     */
    private void initLocateSelectAdapter(){
        firstLevelAdapter = SimpleRvAdapter2.builder()
                .dataSource(firstLevelBuilding)
                .and()
                .itemLayout(R.layout.item_building_select)
                .itemApply(((item, position) -> true))
                .itemConvert(new SimpleRvAdapter2.Converter<Building>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, Building bean, int position) {
                        // Highlights the selected entry with the status bar colour and white text,
                        // and resets recycled rows to white with black text; the other two columns
                        // bind their rows the same way.
                        TextView buildingName = holder.getView(R.id.tv_building_name);
                        buildingName.setText(bean.getName());
                        if(bean.isSelected()) {
                            buildingName.setBackgroundColor(mContext.getResources().getColor(R.color.statusBar));
                            buildingName.setTextColor(Color.WHITE);
                        } else {
                            buildingName.setBackgroundColor(Color.WHITE);
                            buildingName.setTextColor(Color.BLACK);
                        }
                    }
                })
                .itemOnClickListener(new SimpleRvAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                        // A new top-level pick clears the flags in all three columns, so no
                        // highlight survives from an earlier branch.
                        for (int i = 0; i < firstLevelBuilding.size(); i++) {
                            firstLevelBuilding.get(i).setSelected(false);
                        }
                        for (int i = 0; i < secondLevelBuilding.size(); i++) {
                            secondLevelBuilding.get(i).setSelected(false);
                        }
                        for (int i = 0; i < thirdLevelBuilding.size(); i++) {
                            thirdLevelBuilding.get(i).setSelected(false);
                        }
                        firstLevelBuilding.get(position).setSelected(true);
                        // The clicked id is also the parentId that entries of the second column
                        // must carry.
                        int listId = firstLevelBuilding.get(position).getId();
                        firstSelectedLevel = firstLevelBuilding.get(position).getName();
                        selectedId = firstLevelBuilding.get(position).getId();
                        secondSelectedLevel = "";
                        thirdSelectedLevel = "";

                        // This redraw comes before the early return below, so the first column's
                        // highlight moves even when there is no child data.
                        firstLevelAdapter.notifyDataSetChanged();
                        // With no child data the lower columns keep their old contents and their
                        // adapters are not refreshed.
                        if(allBuidingList == null || allBuidingList.size() == 0){
                            return;
                        }
                        // Both lower columns are rebuilt. The second gets every flattened entry
                        // whose parentId equals the clicked id (id 3, for example, picks the
                        // entries with parentId 3), and the third stays empty until a second-level
                        // click.
                        secondLevelBuilding.clear();
                        thirdLevelBuilding.clear();
                        for(Building bean : allBuidingList){
                            if(bean.getParentId() == listId){
                                secondLevelBuilding.add(bean);
                            }
                        }
                        thirdLevelAdapter.notifyDataSetChanged();
                        secondLevelAdapter.notifyDataSetChanged();
                    }
                })
                .build();

        secondLevelAdapter = SimpleRvAdapter2.builder()
                .dataSource(secondLevelBuilding)
                .and()
                .itemLayout(R.layout.item_building_select)
                .itemApply(((item, position) -> true))
                .itemConvert(new SimpleRvAdapter2.Converter<Building>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, Building bean, int position) {
                        TextView buildingName = holder.getView(R.id.tv_building_name);
                        buildingName.setText(bean.getName());
                        if(bean.isSelected()) {
                            buildingName.setBackgroundColor(mContext.getResources().getColor(R.color.statusBar));
                            buildingName.setTextColor(Color.WHITE);
                        } else {
                            buildingName.setBackgroundColor(Color.WHITE);
                            buildingName.setTextColor(Color.BLACK);
                        }
                    }
                })
                .itemOnClickListener(new SimpleRvAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                        // The first column's flags are left alone, so the top-level highlight
                        // stays while the second and third columns are reset.
                        for (int i = 0; i < secondLevelBuilding.size(); i++) {
                            secondLevelBuilding.get(i).setSelected(false);
                        }
                        for (int i = 0; i < thirdLevelBuilding.size(); i++) {
                            thirdLevelBuilding.get(i).setSelected(false);
                        }
                        secondLevelBuilding.get(position).setSelected(true);
                        int listId = secondLevelBuilding.get(position).getId();

                        secondSelectedLevel = secondLevelBuilding.get(position).getName();
                        selectedId = secondLevelBuilding.get(position).getId();
                        thirdSelectedLevel = "";

                        if(allBuidingList == null || allBuidingList.size() == 0){
                            return;
                        }
                        // The third column is refilled with the flattened entries whose parentId
                        // equals the clicked second-level id.
                        thirdLevelBuilding.clear();
                        for(Building bean : allBuidingList){
                            if(bean.getParentId() == listId){
                                thirdLevelBuilding.add(bean);
                            }
                        }
                        // The second column is redrawn as well, to show the moved highlight.
                        secondLevelAdapter.notifyDataSetChanged();
                        thirdLevelAdapter.notifyDataSetChanged();
                    }
                })
                .build();
        thirdLevelAdapter = SimpleRvAdapter2.builder()
                .dataSource(thirdLevelBuilding)
                .and()
                .itemLayout(R.layout.item_building_select)
                .itemApply(((item, position) -> true))
                .itemConvert(new SimpleRvAdapter2.Converter<Building>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, Building bean, int position) {
                        TextView buildingName = holder.getView(R.id.tv_building_name);
                        buildingName.setText(bean.getName());
                        if(bean.isSelected()) {
                            buildingName.setBackgroundColor(mContext.getResources().getColor(R.color.statusBar));
                            buildingName.setTextColor(Color.WHITE);
                        } else {
                            buildingName.setBackgroundColor(Color.WHITE);
                            buildingName.setTextColor(Color.BLACK);
                        }
                    }
                })
                .itemOnClickListener(new SimpleRvAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                        // A third-level pick touches only its own column and makes its id the
                        // reported selectedId.
                        for (int i = 0; i < thirdLevelBuilding.size(); i++) {
                            thirdLevelBuilding.get(i).setSelected(false);
                        }
                        thirdLevelBuilding.get(position).setSelected(true);
                        thirdSelectedLevel = thirdLevelBuilding.get(position).getName();
                        selectedId = thirdLevelBuilding.get(position).getId();
                        thirdLevelAdapter.notifyDataSetChanged();
                    }
                })
                .build();
    }

    /**
     * 重置数据源，通知recyclerView 刷新
     * @param buildingLocates
     */
    public void showBuildingLocate(List<BuildingLocate> buildingLocates) {
        // Every list and the earlier choice are cleared first so a repeated call replaces, rather
        // than appends to, the previous tree.
        firstSelectedLevel = secondSelectedLevel = thirdSelectedLevel = null;
        // With selectedId back at 0, a select before any click reports 0.
        selectedId = 0;
        allBuidingList.clear();
        firstLevelBuilding.clear();
        secondLevelBuilding.clear();
        thirdLevelBuilding.clear();
        // Null or empty input leaves all three columns empty and redrawn.
        if (buildingLocates == null || buildingLocates.size() == 0) {
            notifyBuildingLevelChange();
            return;
        }
        // Only top-level entries go to the first column. Their children and grandchildren are
        // added side by side to allBuidingList, and the hierarchy is recovered later only by
        // matching parentId on click.
        for (BuildingLocate buildingLocate : buildingLocates) {
            Building building = new Building(buildingLocate);
            firstLevelBuilding.add(building);
            // An entry with null children adds nothing beneath it, at either level.
            if (buildingLocate.getChildren() == null) {
                continue;
            }
            for (BuildingLocate.ChildrenBeanX childrenBeanX : buildingLocate.getChildren()) {
                allBuidingList.add(new Building(childrenBeanX));
                if (childrenBeanX.getChildren() == null) {
                    continue;
                }
                for (BuildingLocate.ChildrenBeanX.ChildrenBean childrenBean : childrenBeanX.getChildren()) {
                    allBuidingList.add(new Building(childrenBean));
                }
            }
        }
        // The other columns were cleared above, so all three are refreshed.
        notifyBuildingLevelChange();
    }


    /**
     * 通知数据更新
     */
    private void notifyBuildingLevelChange() {
        // All three adapters are notified, since any of their lists may have changed.
        firstLevelAdapter.notifyDataSetChanged();
        secondLevelAdapter.notifyDataSetChanged();
        thirdLevelAdapter.notifyDataSetChanged();
    }


    /**
     * 展示木板
     * @param buildingLocates
     */
    public void showLocateSelect(List<BuildingLocate> buildingLocates) {
        // Only a hidden dialog is shown and loaded. A call while it is visible does nothing and
        // the data passed is dropped; showBuildingLocate replaces the data of a visible dialog.
        if (!isShowing()) {
            show();
            showBuildingLocate(buildingLocates);
        }
    }

    /**
     * 设置回调接口
     * @param levelSelectListener
     */
    public void setLevelSelectListener(DialogCallbackListener.LevelSelect levelSelectListener) {
        // May be null, in which case the select button does nothing.
        this.levelSelectListener = levelSelectListener;
    }
}
