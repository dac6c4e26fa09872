/*
 * Vertical range picker. A weekday header sits above a seven-column grid covering the 12 months
 * that end with the current month, built once in the constructor as a flat list of titles, blanks
 * and midnight dates. Future days are greyed and not clickable. Taps on past days go through
 * choose, which sets the start and then the end, fires the listener and rebinds every cell.
 */
package cn.soldaro.minshcampus.common.uicomponent.datelib;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldaro.minshcampus.common.utils.ConvertSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 竖向日历：最近12个月，先点开始日再点结束日选择范围
 */
public class MNCalendarVertical extends LinearLayout {
    /**
     * String为月份标题，Date为某天的0点，null为月初的空格
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Kept so localTodyPosition can scroll.
     */
    private GridLayoutManager layoutManager;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * startDate and endDate are null until chosen. endDate is set only after startDate exists and
     * is never earlier than it.
     */
    private Date today, startDate, endDate;
    /**
     * 本月标题的位置
     */
    private int todayPosition;
    /**
     * Called only when a range is completed, never when just a start date is chosen.
     */
    private OnCalendarRangeChooseListener onCalendarRangeChooseListener;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        // Sunday comes first, matching Calendar.DAY_OF_WEEK where Sunday is 1.
        for (String day : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Midnight today. The generated day cells are also midnight values, so equals and after
        // compare whole days.
        today = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Starting on the first of the month and going back 11 months gives exactly 12 months
        // ending with the current one.
        calendar.add(Calendar.MONTH, -11);
        for (int month = 0; month < 12; month++) {
            // Overwritten in every iteration, so it finishes as the position of the current
            // month's title.
            todayPosition = items.size();
            items.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
            // Adds DAY_OF_WEEK − 1 blanks. For example, a month starting on Wednesday (4) gets 3
            // leading blanks, so the 1st falls in the fourth column.
            for (int i = 1; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
                items.add(null);
            }
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < days; i++) {
                items.add(calendar.getTime());
                // Advancing past the last day leaves the calendar on the 1st of the next month,
                // ready for the next iteration.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        RecyclerView recyclerView = new RecyclerView(context);
        layoutManager = new GridLayoutManager(context, 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles span all 7 columns, so they occupy a row of their own and each month's
                // grid starts on a fresh row.
                return items.get(position) instanceof String ? 7 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // There is only one view type. Every cell is a TextView, and bind restyles it for
                // a title, a blank or a day.
                return new RecyclerView.ViewHolder(cell(null)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bind((TextView) holder.itemView, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Zero height with weight 1 lets the grid fill whatever the header leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 日格按宽度七等分，所以宽度取满（对话框给的是AT_MOST）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forcing EXACTLY on the incoming width means an AT_MOST parent still yields a full-width
        // grid.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    private TextView cell(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        int padding = ConvertSize.dp2px(getContext(), 10);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(text);
        return textView;
    }

    private void bind(TextView textView, Object item) {
        // Views are recycled, so the listener, background and colour must be reset before each
        // bind.
        textView.setOnClickListener(null);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.BLACK);
        if (!(item instanceof Date)) {
            // Covers both titles and blanks; a null blank casts fine and shows empty text.
            textView.setText((String) item);
            return;
        }
        Date day = (Date) item;
        textView.setText(DateFormat.format("d", day));
        // Future days return here without a click listener, so they cannot be chosen.
        if (day.after(today)) {
            textView.setTextColor(Color.LTGRAY);
            return;
        }
        // Both ends get the solid highlight. While only a start is chosen, endDate is null and
        // only the start is marked.
        if (day.equals(startDate) || day.equals(endDate)) {
            textView.setBackgroundColor(Color.rgb(0x3F, 0x8C, 0xFF));
            textView.setTextColor(Color.WHITE);
        } else if (endDate != null && day.after(startDate) && day.before(endDate)) {
            textView.setBackgroundColor(Color.rgb(0xCC, 0xE0, 0xFF));
        }
        textView.setOnClickListener(v -> choose(day));
    }

    private void choose(Date day) {
        // A new selection starts when nothing is chosen, when a range is already complete, or when
        // the tap is earlier than the start. Otherwise the tap completes the range, so tapping the
        // start day again yields a one-day range.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else {
            endDate = day;
            if (onCalendarRangeChooseListener != null) {
                onCalendarRangeChooseListener.onRangeDate(startDate, endDate);
            }
        }
        // A full rebind is needed because the highlight of every cell between the old and new ends
        // can change.
        adapter.notifyDataSetChanged();
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener onCalendarRangeChooseListener) {
        this.onCalendarRangeChooseListener = onCalendarRangeChooseListener;
    }

    /**
     * 滚动到本月
     */
    public void localTodyPosition() {
        // Puts the current month's title at the top. Call it after the view is attached so the
        // scroll takes effect.
        layoutManager.scrollToPositionWithOffset(todayPosition, 0);
    }

    public interface OnCalendarRangeChooseListener {
        void onRangeDate(Date startDate, Date endDate);
    }
}
