/*
 * Builds and shows the app's dialogs. One is a multi-line text input and one is a confirm/cancel
 * prompt. One offers a choice between photo album and camera. One picks a date range on a calendar
 * and one lists items to pick from. Two are full-screen horizontal pagers for face captures and
 * 1:N comparison results. Each method inflates its own layout and shows the dialog, then wires the
 * buttons so that they dismiss it and report the outcome to the caller's listener. The two pagers
 * share one layout and one paging setup, and they differ only in how each page's caption is built.
 */
package cn.soldaro.minshcampus.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.mirotix.ib_component.component.recyclerview.common.viewholder.ViewHolder;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.lib_common.soldaro_base.util.Glides;
import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.ChoicePictureOnClickListener;
import cn.soldaro.minshcampus.common.interfaces.DialogCallbackListener;
import cn.soldaro.minshcampus.common.interfaces.DialogConfirmListener;
import cn.soldaro.minshcampus.common.interfaces.InputContentTextListener;
import cn.soldaro.minshcampus.common.uicomponent.FullScreenDialog;
import cn.soldaro.minshcampus.common.uicomponent.datelib.MNCalendarVertical;
import cn.soldaro.minshcampus.deploycontrol.entity.Face1vnResult;
import cn.soldaro.minshcampus.manage.entity.FaceCapture;
import cn.soldaro.minshcampus.manage.entity.Person;

import java.util.Date;
import java.util.List;

/**
 * 提示框工具类
 */
public class DialogUtils {

    /**
     * 显示输入提示框
     *
     * @param activity Activity
     * @param hintStr  提示
     */
    public static void showInputDialog(Activity activity, String hintStr, String defaultValue, InputContentTextListener inputContentTextListener) {
        // The layout is inflated with no parent, so the root view's own layout width is dropped,
        // and the width is set on the dialog window further down instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_show_insert_image, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        // Back and outside touches cannot close this dialog, so only the confirm and cancel
        // buttons close it, and each of them reports to the listener.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // 设置宽度
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The dialog is the screen width less 100 px, so a 1080 px screen gives a 980 px dialog.
        lp.width = Windows.getScreenWidth(activity) - 100;
        // 赋值参数
        alertDialog.getWindow().setAttributes(lp);
        EditText inputContent = view.findViewById(R.id.ed_face_id);
        // 设置显示多行
        inputContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // 垂直居中
        inputContent.setGravity(Gravity.CENTER_VERTICAL);
        // 操作多行显示
        inputContent.setSingleLine(false);
        // 水平滚动设置为False
        inputContent.setHorizontallyScrolling(false);
        // 设置提示内容
        inputContent.setHint(hintStr);
        // The preset text is only filled in when it is non-empty, and the cursor is put after its
        // last character so typing appends to it.
        if (!TextUtils.isEmpty(defaultValue)) {
            inputContent.setText(defaultValue);
            inputContent.setSelection(defaultValue.length());
        }
        // 设置回调
        Button confirmBtn = view.findViewById(R.id.btn_confirm);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        // Confirm reads and trims the text first, then dismisses, then hands the trimmed text to
        // onEnterTrue. If the field holds only spaces, the listener gets an empty string.
        confirmBtn.setOnClickListener((onView) -> {
            String content = inputContent.getText().toString().trim();
            alertDialog.dismiss();
            inputContentTextListener.onEnterTrue(content);
        });
        // Cancel calls onCancel before dismissing, which is the reverse of the confirm order.
        cancelBtn.setOnClickListener((onView) -> {
            inputContentTextListener.onCancel();
            alertDialog.dismiss();
        });
    }

    /**
     * The listener may be null, and then both buttons just dismiss. The dialog keeps its default
     * cancelable setting, so the back key can close it without either callback being called.
     */
    public static void showConfirmTips(Activity activity, String title, String content, DialogConfirmListener confirmListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_tips_view, null);
        Dialog dialog = new Dialog(activity, R.style.theme_dialog);
        dialog.setContentView(view);
        dialog.show();
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        ((TextView) view.findViewById(R.id.tv_confirm)).setOnClickListener((v) -> {
            // Confirm notifies the listener before dismissing, while cancel dismisses first and
            // notifies afterwards.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener((onView) -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onCancel();
            }
        });
    }

    /**
     * Each option calls its listener method and then dismisses. Back or an outside touch closes
     * the dialog with no callback, because it stays cancelable.
     */
    public static void showChoicePicture(Activity activity, ChoicePictureOnClickListener onClickListener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_get_picture_view, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        alertDialog.show();
        TextView takePhotoView = dialogView.findViewById(R.id.tv_take_photo);
        dialogView.findViewById(R.id.tv_choice_album).setOnClickListener((view) -> {
            onClickListener.choiceAlbum();
            alertDialog.dismiss();
        });
        takePhotoView.setOnClickListener((view) -> {
            onClickListener.capturePhoto();
            alertDialog.dismiss();
        });
        // 设置宽度
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The window is set to the full screen width, so the option rows span edge to edge.
        lp.width = Windows.getScreenWidth(activity);
        // 赋值参数
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * The callback is given epoch milliseconds and formatted strings for the chosen range. If no
     * range is chosen or cancel is tapped, dateSelect is never called.
     */
    public static void showDateSelectedDialog(Activity activity, String formatStr, DialogCallbackListener.DateSelect dateSelect) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_date_choice, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        // Any exception while the calendar is set up or shown is caught and only dismisses the
        // dialog, so the caller gets no callback and no error.
        try {
            MNCalendarVertical mnCalendarVertical = view.findViewById(R.id.date_choice);
            mnCalendarVertical.setOnCalendarRangeChooseListener((startDate, endDate) -> {
                // The start date is widened through DateUtils.getDayStartMilli and the end date
                // through getDayEndMilli. A range that starts and ends on the same day therefore
                // still spans the whole of that day.
                long startTime = DateUtils.getDayStartMilli(startDate.getTime());
                long endTime = DateUtils.getDayEndMilli(endDate.getTime());
                String startDateStr = Dates.dateToString(startDate, formatStr);
                String endDateStr = Dates.dateToString(endDate, formatStr);
                dateSelect.onSelect(startTime, endTime, startDateStr, endDateStr);
                alertDialog.dismiss();
            });
            ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener((v) -> alertDialog.dismiss());
            // The calendar is moved to today's position before the dialog becomes visible.
            mnCalendarVertical.localTodyPosition();
            alertDialog.show();
            // 设置高度
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            // The 360 dp height is converted to pixels for the current screen density, so the
            // height is fixed rather than sized to its content.
            lp.height = ConvertSize.dp2px(activity, 360.0F);
            // 赋值参数
            alertDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            alertDialog.dismiss();
        }
    }

    /**
     * The callback gets both the label and its index, for example items {"A","B"} tapped on the
     * second row gives ("B", 1). An AlertDialog item list closes itself once an item is tapped.
     */
    public static void showChoiceItemDialog(Activity activity, String title, String[] items, DialogCallbackListener.TypeSelect typeSelect) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialogInterface, index) -> typeSelect.onSelect(items[index], index))
                .create()
                .show();
    }

    /**
     * 显示全屏对话框
     */
    public static void showFullScreenDialog(int position, List<FaceCapture> captureList, Activity activity) {
        // A full-screen pager of face captures is opened at the given position, one capture per
        // page, with a black title bar and a back arrow that dismisses it.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_show_img_info, null);
        FullScreenDialog fullScreenDialog = new FullScreenDialog(activity, view);
        fullScreenDialog.show();
        RelativeLayout relativeLayout = view.findViewById(R.id.layout_title);
        view.findViewById(R.id.img_back).setOnClickListener((v) -> fullScreenDialog.dismiss());
        ((TextView) view.findViewById(R.id.tv_title)).setText("图片浏览");
        relativeLayout.setBackgroundColor(Color.BLACK);
        RecyclerView rvInfo = view.findViewById(R.id.recycler_info);
        // Each page is sized to the full screen width and height, so exactly one capture fills the
        // view. itemApply returns true for every item.
        SimpleRvAdapter2 rvAdapter2 = SimpleRvAdapter2.builder()
                .dataSource(captureList).and()
                .itemLayout(R.layout.view_page_customer_detail_item)
                .itemOverrideWidth(Windows.getScreenWidth(activity))
                .itemOverrideHeight(Windows.getScreenHeight(activity))
                .itemApply((capture, pos) -> true)
                .itemConvert(new SimpleRvAdapter2.Converter<FaceCapture>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> holderAdapter, ViewHolder viewHolder, FaceCapture capture, int position) {
                        TextView tvInfo = viewHolder.getView(R.id.tv_desc);
                        // The page label is 1-based, so position 2 in a list of 10 shows "3/10".
                        viewHolder.setText(R.id.tv_page, (position + 1) + "/" + captureList.size());
                        ImageView img = viewHolder.getView(R.id.img_show);
                        String personName = capture.getPersonName();
                        // The caption line is built from name, then gender, then age, joined by
                        // "/". A capture with name "abc", a gender that converts to text and age
                        // 30 gives "abc/<gender>/30". With no name, the gender alone starts the
                        // line.
                        if (capture.getPersonGender() != null) {
                            String genderStr = ConvertType.genderToStr(capture.getPersonGender());
                            if (!TextUtils.isEmpty(genderStr)) {
                                if (TextUtils.isEmpty(personName)) {
                                    personName = ConvertType.genderToStr(capture.getPersonGender());
                                } else {
                                    personName += "/" + ConvertType.genderToStr(capture.getPersonGender());
                                }
                            }
                        }
                        // The age is added after a "/" only when a name or gender comes before it.
                        if (capture.getPersonAge() != null) {
                            personName = TextUtils.isEmpty(personName) ? String.valueOf(capture.getPersonAge()) : personName + "/" + capture.getPersonAge();
                        }
                        // A null line becomes "" so the caption does not show the word "null" on
                        // its last line.
                        if (TextUtils.isEmpty(personName)) {
                            personName = "";
                        }
                        // The place name carries its own trailing "/" only when it is present, so
                        // the line reads "place/device" or just "device". The location type text
                        // follows straight after it.
                        String placeName = capture.getPlaceName() == null ? "" : capture.getPlaceName() + "/";
                        String deviceName = capture.getDeviceName() == null ? "" : capture.getDeviceName();
                        String locationType = ConvertType.locationTypeToStr(capture.getLocationType());
                        // The capture timestamp is treated as epoch milliseconds and shown as date
                        // and time to the second.
                        String timeStr = Dates.dateToString(new Date(capture.getCaptureTimestamp()), "yyyy-MM-dd HH:mm:ss");
                        String info = timeStr + "\n" + placeName + deviceName + locationType + "\n" + personName;
                        tvInfo.setText(info);
                        String url = SystemUtils.getFaceCapturePort(capture.getUri());
                        Glides.displayImg(url, img);
                    }
                }).build();
        // A one-span GridLayoutManager laid out horizontally gives a single row that scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvInfo.setLayoutManager(gridLayoutManager);
        rvInfo.setAdapter(rvAdapter2);
        // 设置位置
        rvInfo.scrollToPosition(position);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvInfo);
    }

    /**
     * Same pager as showFullScreenDialog, but for 1:N comparison results.
     */
    public static void showCompareDetailDialog(int position, List<Face1vnResult.Face1vnInfo> resultList, Activity activity) {
        // Each page shows the matched face image with a caption of four lines: creation time,
        // person name, group names and similarity.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_show_img_info, null);
        FullScreenDialog fullScreenDialog = new FullScreenDialog(activity, view);
        fullScreenDialog.show();
        RelativeLayout relativeLayout = view.findViewById(R.id.layout_title);
        view.findViewById(R.id.img_back).setOnClickListener((v) -> fullScreenDialog.dismiss());
        ((TextView) view.findViewById(R.id.tv_title)).setText("比对详情");
        relativeLayout.setBackgroundColor(Color.BLACK);
        RecyclerView rvInfo = view.findViewById(R.id.recycler_info);
        SimpleRvAdapter2 rvAdapter2 = SimpleRvAdapter2.builder()
                .dataSource(resultList).and()
                .itemLayout(R.layout.view_page_customer_detail_item)
                .itemOverrideWidth(Windows.getScreenWidth(activity))
                .itemOverrideHeight(Windows.getScreenHeight(activity))
                .itemApply((info, pos) -> true)
                .itemConvert(new SimpleRvAdapter2.Converter<Face1vnResult.Face1vnInfo>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> holderAdapter, ViewHolder holder, Face1vnResult.Face1vnInfo faceInfo, int position) {
                        holder.setText(R.id.tv_page, (position + 1) + "/" + resultList.size());
                        ImageView img = holder.getView(R.id.img_show);
                        String url = SystemUtils.getFaceImageUrl(faceInfo.getUri());
                        Glides.displayImg(url, img);
                        // 显示名称
                        Person person = faceInfo.getPerson();
                        // Placeholder text stays in place when there is no person or no name. A
                        // name longer than 10 characters is cut to 10 and followed by "...".
                        String name = "暂无姓名";
                        if (person != null) {
                            if (faceInfo.getPerson().getName() != null) {
                                name = SystemUtils.constraintStr(faceInfo.getPerson().getName(), 10, "...");
                            }
                        }
                        // 分组信息
                        String groupNames = "暂无分组信息";
                        // Groups are only listed when the list is non-null and non-empty. They are
                        // joined with "、", and the joined text is cut to 20 characters plus "...".
                        if (faceInfo.getFaceGroupNames() != null) {
                            if (faceInfo.getFaceGroupNames().size() > 0) {
                                StringBuilder temps = new StringBuilder("");
                                for (String item : faceInfo.getFaceGroupNames()) {
                                    temps.append(item).append("、");
                                }
                                groupNames = SystemUtils.constraintStr(temps.toString(), 20, "...");
                            }
                        }
                        // 设置文本
                        String timeStr = faceInfo.getCreateTime() != null ? Dates.dateToString(new Date(faceInfo.getCreateTime()), "yyyy-MM-dd HH:mm:ss") : "暂无时间信息";
                        // Similarity is printed with two decimals, so 0.8567 shows as 0.86.
                        String info = timeStr + "\n姓名: " + name + "\n人员组: " + groupNames + "\n相似度: " + String.format("%.2f", faceInfo.getSimilarity());
                        holder.setText(R.id.tv_desc, info);
                    }
                }).build();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvInfo.setLayoutManager(gridLayoutManager);
        rvInfo.setAdapter(rvAdapter2);
        // 设置位置
        rvInfo.scrollToPosition(position);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvInfo);
    }

}
