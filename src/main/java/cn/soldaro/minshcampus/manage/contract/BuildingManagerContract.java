/*
 * Defines the MVP contract for a building screen. The presenter's queryBuilding fetches the data,
 * and the view receives it as a building list or as a ready-built AndroidTreeView, with
 * showLoading and hideLoading around the request.
 */
package cn.soldaro.minshcampus.manage.contract;

import cn.soldaro.lib_common.soldaro_base.mvp.IPresenter;
import cn.soldaro.lib_common.soldaro_base.mvp.IView;
import cn.soldaro.minshcampus.manage.entity.Building;

import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

public interface BuildingManagerContract {
     interface  View extends IView{

          void showLoading(String s);

          void hideLoading();

        void showBuildings(List<Building> list);

        void showAndroidTreeView(AndroidTreeView androidTreeView);
    }



    interface Presenter extends IPresenter{
        void queryBuilding();
    }
}
