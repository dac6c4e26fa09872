/*
 * Loads the building records from the server and shows them as a collapsible tree of up to three
 * levels. queryBuilding shows a loading message and sends a query with no filter. On success it
 * builds the tree on a new worker thread with generalTreeNode, which nests buildings by parent id
 * and hands the finished AndroidTreeView to the view through runOnUiThread. Because onResponse
 * does nothing, loading is hidden only on failure or when the tree or the empty-list message is
 * delivered.
 */
package cn.soldaro.minshcampus.manage.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.minshcampus.common.http.Api;
import cn.soldaro.minshcampus.common.http.HttpInterfaceImp;
import cn.soldaro.minshcampus.common.http.request.QueryParms;
import cn.soldaro.minshcampus.common.rx.CompositeDisposablePresenter;
import cn.soldaro.minshcampus.manage.adpater.BuildingTreeHold;
import cn.soldaro.minshcampus.manage.contract.BuildingManagerContract;
import cn.soldaro.minshcampus.manage.entity.Building;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

public class BuildingManagerPresenter extends CompositeDisposablePresenter<BuildingManagerContract.View> implements BuildingManagerContract.Presenter {
    public BuildingManagerPresenter(BuildingManagerContract.View view) {
        super(view);
    }

    /**
     * 查询建筑
     * */
    @Override
    public void queryBuilding() {
        if(isViewActive()){
            getView().showLoading("正在加载数据...");
        }
        QueryParms parms = new QueryParms();
        // No filter or paging is set on the QueryParms, and each callback checks isViewActive
        // before touching the view.
        HttpInterfaceImp.getMfpPlace(this, parms, new Api.MFPPlaceQueryCallback() {
            @Override
            public void onSuccess(List<Building> buildings) {
                if(isViewActive()){
                    // The tree is built off the calling thread, and the loading indicator stays up
                    // until generalTreeNode hides it.
                    new Thread(() -> generalTreeNode(buildings)).start();
                }
            }

            @Override
            public void onResponse() {
            }

            @Override
            public void onFailed(String msg, @Nullable Throwable throwable) {
                if(isViewActive()){
                    getView().hideLoading();
                    getView().show_message(msg);
                }
            }
        });
    }

    /**
     * 根据建筑的层级关系生成树结点
     */
    private void generalTreeNode(List<Building> buildings){
        // A null or empty list ends here with a message instead of an empty tree.
        if(buildings == null || buildings.size() == 0){
            runOnUiThread(() -> {
                if(isViewActive()){
                    getView().hideLoading();
                    getView().show_message("暂无建筑信息");
                }
            });
            return ;
        }
        // 将建筑分层
        List<Building> buildings_node_level1 = new ArrayList<>(); // 第一层
        List<Building> buildings_node_level2 = new ArrayList<>();
        List<TreeNode> trees_level1 = new ArrayList<>();
        // 第一层
        for (Building building : buildings) {
            // Buildings with no parent id become roots. Each root Building and its TreeNode go in
            // at the same index of the two lists, and the second pass relies on that pairing.
            if(building.getParentId() == null){
                building.setLevel(1);
                buildings_node_level1.add(building);
                TreeNode building_node = new TreeNode(building).setViewHolder(new BuildingTreeHold(getView().context()));
                trees_level1.add(building_node);
            }
        }
        // Removing the roots leaves only buildings that have a parent id, so the
        // getParentId().equals calls below are not made on a null. This also changes the list
        // handed in by the callback.
        buildings.removeAll(buildings_node_level1);
        // 第二层
        for (int i = 0; i < buildings_node_level1.size(); i++) {
            Integer id = buildings_node_level1.get(i).getId();
            TreeNode parent_tree = trees_level1.get(i);
            for (Building building : buildings) {
                if(building.getParentId().equals(id)){
                    building.setLevel(2);
                    TreeNode node = new TreeNode(building).setViewHolder(new BuildingTreeHold(getView().context()));
                    parent_tree.addChild(node);
                    buildings_node_level2.add(building);
                }
            }
        }
        // After this removal the list holds only buildings whose parent is not a root.
        buildings.removeAll(buildings_node_level2);
        // 第三层
        for (int i = 0; i < trees_level1.size(); i++) {
            TreeNode parent_tree = trees_level1.get(i);
            List<TreeNode> trees_level2 = parent_tree.getChildren();
            for (int j = 0; j < trees_level2.size(); j++) {
                Building parent_node = (Building) trees_level2.get(j).getValue();
                for (Building building : buildings) {
                    if(building.getParentId().equals(parent_node.getId())){
                        building.setLevel(3);
                        TreeNode node = new TreeNode(building).setViewHolder(new BuildingTreeHold(getView().context()));
                        trees_level2.get(j).addChild(node);
                    }
                }
            }
        }

        // All roots hang under the single TreeNode.root() so several top-level buildings can sit
        // side by side in one tree view.
        TreeNode root_tree = TreeNode.root();
        root_tree.addChildren(trees_level1);
        // The tree view is created on the UI thread, and only if the view is still active once the
        // tree is ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isViewActive()){
                    getView().hideLoading();
                    AndroidTreeView treeView = new AndroidTreeView(getView().context(), root_tree);
                    getView().showAndroidTreeView(treeView);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
