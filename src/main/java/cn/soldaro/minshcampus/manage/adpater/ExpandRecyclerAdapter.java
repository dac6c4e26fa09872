/*
 * Shows places as collapsible groups of devices in one flat RecyclerView list. allSource keeps the
 * full place-to-devices data, and changeList holds only the visible rows: type 1 place rows, each
 * followed by the type 2 device rows of an expanded place. A place row's holder calls onExpand or
 * onHide, which insert or remove that place's device rows and notify the matching range. The row
 * type also serves as the view type.
 */
package cn.soldaro.minshcampus.manage.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ExpandItemOnClickListener;
import cn.soldaro.minshcampus.manage.entity.Device;
import cn.soldaro.minshcampus.manage.entity.PlaceDevice;

import java.util.ArrayList;
import java.util.List;

public class ExpandRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ExpandItemOnClickListener {
    private Context mContext;
    private List<PlaceDevice> allSource = new ArrayList<>();
    private List<PlaceDevice> changeList = new ArrayList<>();
    private LayoutInflater mInflater;

    public ExpandRecyclerAdapter(Context context, List<PlaceDevice> placeDevices) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // The caller's list is kept by reference, so later changes to it show up after
        // manualNotifyDataChange.
        this.allSource = placeDevices;
        for (PlaceDevice placeDevice : allSource) {
            // Each place becomes a type 1 row with no device, so no device rows are visible until
            // a place is expanded.
            changeList.add(new PlaceDevice(placeDevice.getPlace(), null, 1));
        }
    }

    public void manualNotifyDataChange() {
        // Rebuilds the visible list from allSource with place rows only, which removes every
        // expanded group's device rows, then sends a full refresh.
        changeList.clear();
        for (PlaceDevice placeDevice : allSource) {
            changeList.add(new PlaceDevice(placeDevice.getPlace(), null, 1));
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View parentView = mInflater.inflate(R.layout.item_place, parent, false);
                return new ParentViewHolder(parentView);
            case 2:
                View childView = mInflater.inflate(R.layout.item_child_device_view, parent, false);
                return new ChildViewHolder(childView);
            default:
                // Any view type other than 1 or 2 yields no holder.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (changeList.get(position).getType()) {
            case 1:
                ((ParentViewHolder) holder).bindView(changeList.get(position), position, this);
                break;
            case 2:
                ((ChildViewHolder) holder).bindView(changeList.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return changeList.size();
    }

    @Override
    public void onHide(PlaceDevice placeDevice) {
        int hidePosition = changeList.indexOf(placeDevice);
        List<PlaceDevice> hideList = new ArrayList<>();
        // Scans from the row after the place up to the next place row or the end of the list.
        // Example: for rows [P0, D, D, P1], hiding P0 finds index 0, collects rows 1 and 2, stops
        // at 3, and notifies 2 removals starting at 1.
        for (int i = hidePosition + 1; i < changeList.size(); i++) {
            if (changeList.get(i).getType() == 1) {
                break;
            }
            if (changeList.get(i).getDevice() != null) {
                hideList.add(changeList.get(i));
            }
        }
        changeList.removeAll(hideList);
        notifyItemRangeRemoved(hidePosition + 1, hideList.size());
    }

    @Override
    public void onExpand(PlaceDevice placeDevice) {
        int expandPosition = changeList.indexOf(placeDevice);
        List<PlaceDevice> expandList = new ArrayList<>();
        for (PlaceDevice allPlaceDevice : allSource) {
            // Matches the source entry by place id, and the break means only the first match
            // expands. Its devices become type 2 rows inserted right after the place row; for
            // example, a place at index 3 with 2 devices fills indices 4 and 5.
            if (allPlaceDevice.getPlace().getPlaceId() == placeDevice.getPlace().getPlaceId()) {
                for (Device device : allPlaceDevice.getDeviceList()) {
                    PlaceDevice deviceRow = new PlaceDevice();
                    deviceRow.setDevice(device);
                    deviceRow.setType(2);
                    expandList.add(deviceRow);
                }
                changeList.addAll(expandPosition + 1, expandList);
                notifyItemRangeInserted(expandPosition + 1, expandList.size());
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return changeList.get(position).getType();
    }


}
