/*
 * Lists people as a four-column grid of portraits, filtered by a time range and a person type and
 * loaded page by page through the presenter. Every query sends timeStart, timeEnd, personType and
 * offsetIndex. Choosing a type, picking dates or pulling to refresh resets offsetIndex to 0, so
 * the next result replaces the list. Load-more keeps the current offset, so its result is
 * appended. showPersonList is the presenter's callback and the only place the offset moves
 * forward. Tapping a portrait opens PersonDetailActivity for that person.
 */
package cn.soldaro.minshcampus.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mirotix.ib_component.component.recyclerview.adapter.SimpleRvAdapter2;
import cn.soldaro.lib_common.soldaro_base.mvp.PresenterActivity;
import cn.soldaro.lib_common.soldaro_base.util.Dates;
import cn.soldaro.lib_common.soldaro_base.util.Windows;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.common.interfaces.DialogCallbackListener;
import cn.soldaro.minshcampus.common.uicomponent.pullrefresh.PullRefreshLayout;
import cn.soldaro.minshcampus.common.utils.ConvertType;
import cn.soldaro.minshcampus.common.utils.DateUtils;
import cn.soldaro.minshcampus.common.utils.DialogUtils;
import cn.soldaro.minshcampus.common.utils.GlideUtils;
import cn.soldaro.minshcampus.common.utils.SystemUtils;
import cn.soldaro.minshcampus.manage.contract.PersonManageContract;
import cn.soldaro.minshcampus.manage.entity.Person;
import cn.soldaro.minshcampus.manage.presenter.PersonManagerPresenter;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonManageActivity extends PresenterActivity<PersonManageContract.Presenter>
                                  implements PersonManageContract.View {

    private PullRefreshLayout pull_refresh;
    private RecyclerView person_list;
    private SimpleRvAdapter2<Person> mAdpater;
    TextView tv_show_time;

    /**
     * The query window in milliseconds. initView starts it at 0 and ends it at the value
     * DateUtils.getDayEndMilli gives for the current time.
     */
    long timeStart;
    long timeEnd;
    /**
     * null means no type filter; otherwise this holds the value returned by
     * ConvertType.strToPersonType.
     */
    String personType;
    /**
     * The adapter is built over this same list instance, so it must be changed in place with clear
     * and addAll, never reassigned.
     */
    private List<Person> dataSource = new ArrayList<>();
    /**
     * The offset sent with each query. 0 asks for a fresh first page; any other value asks for
     * rows after that many already shown.
     */
    int offsetIndex ;

    @NonNull
    @Override
    protected PersonManageContract.Presenter onCreatePresenter() {
        return new PersonManagerPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_manager);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
        // initView must run first because it sets the range, type and offset used by this query.
        getPresenter().queryPerson(timeStart, timeEnd, personType, offsetIndex);
    }

    public void initView(){
        pull_refresh = $(R.id.pull_refresh);
        pull_refresh.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                // The pull indicator is closed at once, before the query result comes back.
                PersonManageActivity.this.pull_refresh.refreshFinished();
                offsetIndex = 0;
                getPresenter().queryPerson(timeStart, timeEnd, personType, offsetIndex);

            }

            @Override
            public void loadMoreFinished() {
                PersonManageActivity.this.pull_refresh.loadMoreFinished();
                // There is no reset here: offsetIndex still equals the number of loaded rows, so
                // the next page starts after them.
                getPresenter().queryPerson(timeStart, timeEnd, personType, offsetIndex);
            }
        });
        this.offsetIndex = 0;
        this.personType = null;
        tv_show_time = $(R.id.tv_show_time);
        tv_show_time.setText(Dates.dateToString(new Date(), "yyyy.MM.dd"));
        timeStart = 0;
        timeEnd = DateUtils.getDayEndMilli(System.currentTimeMillis());
        SystemUtils.setTitle(this, "人员管理");
        ImageView choice_person = $(R.id.img_choice_person_type);
        choice_person.setOnClickListener((v)->{
            DialogUtils.showChoiceItemDialog(this, "请选择人员类型", new String[]{"学生", "教职工", "后勤保障", "访客", "所有"}, new DialogCallbackListener.TypeSelect() {
                @Override
                public void onSelect(String type, int which) {
                    // The catch-all entry clears the filter instead of being turned into a type
                    // value.
                    if("所有".equals(type)) {
                        personType = null;
                    } else {
                        personType = ConvertType.strToPersonType(type);
                    }
                    offsetIndex = 0;
                    getPresenter().queryPerson(timeStart, timeEnd, personType, offsetIndex);
                }
            });
        });
        ImageView iv_select_date = $(R.id.img_date);
        iv_select_date.setOnClickListener((v) ->{
             DialogUtils.showDateSelectedDialog(this, "yyyy年MM月dd日", new DialogCallbackListener.DateSelect() {
                 @Override
                 public void onSelect(long timeStart, long timeEnd, String startDate, String endDate) {
                    // A null start or end string stops here, and the current range and label stay
                    // as they were.
                    if(startDate == null || endDate == null) {
                        toast("时间选择错误");
                        return;
                    }
                    if(startDate.equals(endDate)) {
                        tv_show_time.setText(startDate);
                    } else {
                        tv_show_time.setText(startDate+"-"+endDate);
                    }
                    // The callback parameters shadow the fields, so the qualified this is needed
                    // to store the new range.
                    PersonManageActivity.this.timeStart = timeStart;
                    PersonManageActivity.this.timeEnd  = timeEnd;
                    offsetIndex = 0;
                    getPresenter().queryPerson(timeStart, timeEnd, personType, offsetIndex);
                 }
             });
        });
        person_list = $(R.id.person_list);
        // Each cell is set to a quarter of the screen width to match the four-column
        // GridLayoutManager below.
        int screenWidth = Windows.getScreenWidth(this);
        mAdpater = SimpleRvAdapter2.<Person>builder()
                .dataSource(dataSource)
                .and()
                .itemLayout(R.layout.item_person_list)
                .itemApply((person, pos) -> {
                    return true;
                })
                .itemOverrideWidth(screenWidth / 4)
                .itemConvert((adapter, holder, person, pos) ->{
                    ImageView img_show = holder.getView(R.id.img_head);
                    GlideUtils.displayImageRect(SystemUtils.getPersonPortraitUrl(person.getUri()), img_show);
                    // The click listener captures the person bound at this position and is
                    // replaced each time the holder is rebound.
                    img_show.setOnClickListener((v) ->{
                        PersonDetailActivity.startPersonDetailActivity(PersonManageActivity.this, person.getId());
                    });
                })
                .build();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        person_list.setLayoutManager(manager);
        person_list.setAdapter(mAdpater);
    }


    @Override
    public void showPersonList(List<Person> persons) {
        if(offsetIndex == 0) { //刷新后的数据，替换
            dataSource.clear();
            if(persons != null && persons.size() != 0) {
                person_list.setVisibility(View.VISIBLE);
                dataSource.addAll(persons);
            } else {
                // An empty first page hides the grid and shows a toast instead of leaving an empty
                // area.
                person_list.setVisibility(View.GONE);
                toast("暂无数据");
            }
            // After a first page the offset equals the count now shown. For example, 12 rows
            // leaves offsetIndex at 12, so load-more asks for rows after the 12th.
            offsetIndex = dataSource.size();
            mAdpater.notifyDataSetChanged();
        } else {
            // An empty extra page leaves the offset as it was, so another load-more sends the same
            // request again.
            if(persons == null || persons.size() == 0) {
                toast("无更多数据");
            } else {
                // The offset is first used as the insert position. With 12 rows and 8 new ones,
                // positions 12 to 19 are reported as inserted, and then offsetIndex becomes 20.
                offsetIndex = dataSource.size();
                dataSource.addAll(persons);
                mAdpater.notifyItemRangeInserted(offsetIndex, persons.size());
                offsetIndex = dataSource.size();
            }
        }
    }

    @Override
    public void showLoading(String label) {
        showLoadingDialog(label);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public static void startPersonManagerActivity(Context context) {
        Intent intent = new Intent(context, PersonManageActivity.class);
        context.startActivity(intent);
    }
}
