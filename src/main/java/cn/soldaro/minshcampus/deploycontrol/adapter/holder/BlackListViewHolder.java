/*
 * Fills one black-list row from a DeployPerson: name, note, creation time and portrait image.
 */
package cn.soldaro.minshcampus.deploycontrol.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.utils.GlideUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.deploycontrol.entity.DeployPerson;
import cn.soldaro.minshcampus.manage.adpater.BaseViewHolder;

import java.util.Date;

public class BlackListViewHolder extends BaseViewHolder {

    private View mView;

    public BlackListViewHolder(View itemView) {
        super(itemView);
        // mView is the same reference as itemView; every bind looks up the child views again
        // through it.
        mView = itemView;
    }

    public void bindView(DeployPerson deployPerson){

        //姓名
        TextView textName = mView.findViewById(R.id.tv_name);
        // The name goes through SystemUtils.constraintStr with a limit of 7 and fallback text.
        textName.setText("姓名:" + SystemUtils.constraintStr(deployPerson.getName(), 7, "未知"));
        //备注
        String comment = "";
        // When there is no extra info, an empty comment is passed on together with its fallback
        // text.
        if (deployPerson.getExtraInfo() != null){
            comment = deployPerson.getExtraInfo().getComment();
        }
        TextView textNote = mView.findViewById(R.id.tv_note);
        textNote.setText("备注:" + SystemUtils.constraintStr(comment, 14, "暂无"));
        //添加时间
        long createTimeStamp = deployPerson.getCreateTime();
        TextView textTime = mView.findViewById(R.id.tv_time);
        // createTime is read as epoch milliseconds and shown to the second using the pattern.
        Date createTime = new Date(createTimeStamp);
        textTime.setText("时间:" + Dates.dateToString(createTime, "yyyy-MM-dd HH:mm:ss"));
        //头像
        ImageView portrait = mView.findViewById(R.id.img_portrait);
        // The stored uri is turned into a portrait URL before Glide loads it into the image.
        String uri = SystemUtils.getPersonPortraitUrl(deployPerson.getUri());
        GlideUtils.displayImageRect(uri, portrait);
    }
}
