/*
 * Shows the step history of the user's current pregnancy as a pager of daily records and a line
 * chart. bindViews loads the current pregnancy synchronously, wires the pager and buttons, then
 * starts DataInitTask. Off the main thread, the task builds a gap-free, oldest-first list of days
 * from the last menstrual period date to today and turns it into chart coordinates. Its
 * onPostExecute hands both lists to their adapters and jumps to the last page, which is today. The
 * page listener, the navigation buttons and the share button all index into dataList, which holds
 * real records only after the task finishes.
 */
package com.garsatec.boma.view.health;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvenor.umeng.share.SoaringShareContent;
import com.elvenor.widget.listview.HorizontalListView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.StepController;
import com.garsatec.boma.model.adapter.ChartListViewAdapter;
import com.garsatec.boma.model.adapter.StepRecordViewPagerAdapter;
import com.garsatec.boma.model.vo.CoordinateVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 计步器历史数据页面<br>
 *
 */
public class PedometerHistoryActivity extends BaseActivity {
    /**
     * 页面Viewpager
     */
    private ViewPager viewPager;
    /**
     * 导航栏返回按钮
     */
    private Button goBackButton;
    /**
     * 导航栏分享按钮
     */
    private Button goShareButton;
    /**
     * View Pager向左翻按钮
     */
    private Button goLeftButton;
    /**
     * View Pager向右翻按钮
     */
    private Button goRightButton;
    /**
     * 历史数据折线图
     */
    private HorizontalListView chartListView;
    /**
     * 当前选中小计步历史数据的孕期天数
     */
    private TextView pregnancyTextView;

    /**
     * 当前数据库中保存的孕期信息
     */
    private PregnancyVo pregnancyVo;
    /**
     * 小计步模块只需要得到步数、日期数据，折线图只需要坐标即可
     */
    private List<StepVo> dataList;
    /**
     * 折线图中用来显示的坐标数据
     */
    private List<CoordinateVo> coordList;

    /**
     * 折线图的所用到的List数据类的适配器
     */
    private ChartListViewAdapter chartAdapter;
    /**
     * Viewpager的所用到的历史数据的实体类适配器
     */
    private StepRecordViewPagerAdapter stepAdapter;
    /**
     * 孕期业务控制类
     */
    private PregnancyController pregrancyController;
    /**
     * 分享内容
     */
    private SoaringShareContent shareContent;
    /**
     * 小计步相关业务的控制类
     */
    private StepController stepController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_history);
        init();
    }

    @Override
    public void findViews() {
        goBackButton = (Button) findViewById(R.id.go_back_btn);
        goShareButton = (Button) findViewById(R.id.go_share_btn);
        goLeftButton = (Button) findViewById(R.id.pedometer_history_go_left_btn);
        goRightButton = (Button) findViewById(R.id.pedometer_history_go_right_btn);
        pregnancyTextView = (TextView) findViewById(R.id.pedometer_history_pregnancy_date);
        chartListView = (HorizontalListView) findViewById(R.id.chartListView);
        chartAdapter = new ChartListViewAdapter(this, new ArrayList<CoordinateVo>());

        viewPager = (ViewPager) findViewById(R.id.core_viewpager);
        stepAdapter = new StepRecordViewPagerAdapter(this, new ArrayList<StepVo>());

        pregrancyController = new PregnancyController(this);
        stepController = new StepController(this);
        shareContent = new SoaringShareContent();

        pregnancyVo = new PregnancyVo();
        dataList = new ArrayList<StepVo>();
        coordList = new ArrayList<CoordinateVo>();
    }

    @Override
    public void bindViews() {
        // 获取当前孕期
        try {
            // If this throws, pregnancyVo keeps the empty PregnancyVo created in findViews; if it
            // returns null, getAllStepList and getPregnancyDayTip produce empty results.
            pregnancyVo = pregrancyController.selectCurrentPregnancy(
                    bomaApplication.getUserAgent().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置图表的Adapter
        chartListView.setAdapter(chartAdapter);
        // 设置viewPager的adapter
        viewPager.setAdapter(stepAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The position indexes dataList, which is the same list given to stepAdapter, so
                // the label matches the record shown on the page.
                pregnancyTextView.setText(
                        "" + getPregnancyDayTip(dataList.get(position).getRecordDate().getTime()));
            }

            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareContent.setTitle("BOMA-\u5b55\u671f\u4f53\u91cd\u7ba1\u7406");
                // Shares the last entry's steps; because the list is oldest-first, that entry is
                // today's record.
                shareContent.setContent(getShareContent(dataList.get(dataList.size() - 1)
                        .getSteps()));
                shareContent.setContentUrl("http://www.health-app.example");
                share(shareContent);
            }
        });

        goLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves to the next higher index, which is a later day. On the last page, today,
                // it shows a no-content toast instead.
                if (viewPager.getCurrentItem() + 1 < dataList.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    ViewKit.showToast(PedometerHistoryActivity.this,
                            getString(R.string.common_no_content));
                }
            }
        });

        goRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves to the next lower index, which is an earlier day; at index 0 it shows the
                // no-content toast.
                if (viewPager.getCurrentItem() - 1 >= 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                } else {
                    ViewKit.showToast(PedometerHistoryActivity.this,
                            getString(R.string.common_no_content));
                }
            }
        });
        // 初始化折线图以及历史数据的显示
        showLoadingView();
        // The loading view shown just above is dismissed in onPostExecute.
        new DataInitTask().execute();
    }

    /**
     * doInBackground replaces the dataList and coordList fields with new lists. onPostExecute then
     * passes them to the adapters on the main thread.
     */
    private class DataInitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            dataList = getAllStepList();
            coordList = convertStepToCoord(dataList);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            stepAdapter.setList(dataList);
            stepAdapter.notifyDataSetChanged();
            // The last index is today's entry; with an empty list this is -1.
            viewPager.setCurrentItem(stepAdapter.getCount() - 1);

            chartAdapter.setList(coordList);
            chartAdapter.notifyDataSetChanged();
            dismissLoadingView();
        }
    }

    /**
     * 将小计步模块中的计步器数据转化为折线图数据。
     *
     * @param stepList 小计步模块中的原始数据
     * @return 折线图坐标
     */
    private List<CoordinateVo> convertStepToCoord(List<StepVo> stepList) {
        List<CoordinateVo> list = new ArrayList<CoordinateVo>();

        if (!JavaKit.isListEmpty(stepList)) {
            for (int i = 0; i < stepList.size(); i++) {
                // x counts from 1 and y is steps + 1. For example, daily steps [0, 2500] become
                // points (1, 1) and (2, 2501).
                list.add(new CoordinateVo(i + 1, stepList.get(i).getSteps() + 1));
            }

            return list;
        }

        return list;
    }

    /**
     * 从本地数据库取得当前孕期的计步器数据，并对数据进行补全。 因为数据库中只保存了有计步器数据的日期，而折线图需要连续的日期数据，
     * 所以当有些日期没有计步器数据时，需要添加上。
     * 补全的数据时间为孕期开始日期到当前自然日期，如果这个期间内的有数据，则将数据库中的数据保存到结果List，
     * 如果没有数据则添加一个空的计步器实体。最后返回该列表。
     *
     * @return 补齐后的孕期计步器数据列表
     */
    private List<StepVo> getAllStepList() {
        List<StepVo> result = new ArrayList<StepVo>();

        if (pregnancyVo != null) {
            List<StepVo> list = stepController.selectAllStep(pregnancyVo.getId());

            HashMap<String, StepVo> map = new HashMap<String, StepVo>();

            if (!JavaKit.isListEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    LogTools.e(
                            this,
                            "Date:"
                                    + DateKit.dateConvertStringByPattern(
                                            list.get(i).getRecordDate(), "yyyy-MM-dd") + ",Step:"
                                    + list.get(i).getSteps());
                    // Records are keyed by day string, so when two records fall on the same day
                    // the later one in the list replaces the earlier one.
                    map.put(
                            DateKit.dateConvertStringByPattern(
                                    list.get(i).getRecordDate(), "yyyy-MM-dd"), list.get(i));
                }
            }

            Date today = new Date(System.currentTimeMillis());
            // Starts one day past now so that the first decrement in the loop lands exactly on
            // now.
            long day = today.getTime() + 86400000;

            // The loop stops once a step reaches or passes the LMP date, so the oldest entry lies
            // less than a day before it. With LMP 2.5 days ago, the loop visits now, now−1d,
            // now−2d and now−3d, then stops because now−3d is not after the LMP date.
            while (day > pregnancyVo.getLmpDate()) {
                day -= 86400000;

                StepVo itemValue = map.get(DateKit.dateConvertStringByPattern(
                        new java.util.Date(day), "yyyy-MM-dd"));
                // Days with no stored record get a zero-step StepVo with the same pregnancy id, so
                // the chart has no gaps.
                if (itemValue == null) {
                    itemValue = new StepVo();
                    itemValue.setPregnancyId(pregnancyVo.getId());
                    itemValue.setSteps(0);
                    itemValue.setRecordDate(new java.util.Date(day));
                }
                // Inserting at the front while walking backward leaves the list oldest-first.
                result.add(0, itemValue);
                LogTools.e(this, "Y:" + itemValue.getSteps());
            }

            return result;
        }

        return result;
    }

    /**
     * 将历史数据中选中日期所对应的孕期时间转换为显示字符串。
     * 由于孕期时候只需要精确到天，所以不足一天的零头按一天计算。
     *
     * @param pregnancyTime 选中日期的时间戳
     * @return 孕期天数的显示字符串
     */
    public String getPregnancyDayTip(long pregnancyTime) {
        String result = "";

        if (pregnancyVo != null) {
            // 比较天数
            long gestationTime = pregnancyTime - pregnancyVo.getLmpDate();

            // 比较天数
            int totalDays = (int) (gestationTime / (24 * 3600 * 1000));
            // Any part of a day counts as a full day: 17 days and 3 hours becomes 18.
            if (gestationTime % (24 * 3600 * 1000) > 0) {
                totalDays += 1;
            }
            // With 18 days, week = 2 and day = 4, giving the prefix, "2" and the week text, then
            // the zero text, "4" and the day text. Exactly 14 days gives only the week part. Zero
            // or negative totals give just the prefix.
            int day = totalDays % 7;
            int week = totalDays / 7;

            String dayTip = getString(R.string.personal_gravidity);
            String weekStr = getString(R.string.bmi_weightcontrol_gestation_week);
            String dayStr = getString(R.string.bmi_weightcontrol_gestation_day);
            String zeroStr = getString(R.string.bmi_weightcontrol_gestation_zero);

            // 只要有周数就添加周数
            if (week > 0) {
                dayTip += week + weekStr;
            }

            // 有天数
            if (day > 0) {
                // The zero text is only placed between a week part and a day part.
                if (week > 0) {
                    dayTip += zeroStr;
                }
                dayTip += day + dayStr;
            }

            result = dayTip;
        }

        return result;
    }

    /**
     * 获得要分享的字符串
     *
     * @param shareStepCount 要分享的步数
     * @return 分享文字
     */
    private String getShareContent(long shareStepCount) {
        // Both values grow linearly with the step count: 10000 steps give a distance of 4.5 and an
        // energy of 3.36, which are passed into the format string after the step count.
        float distance = shareStepCount * 0.00045f;
        float energy = shareStepCount * 0.000336f;

        return String
                .format(getString(R.string.share_steps_content), shareStepCount, distance, energy);
    }
}
