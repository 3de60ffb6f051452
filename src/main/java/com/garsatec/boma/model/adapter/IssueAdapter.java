/*
 * Feeds the personal-center list of the user's own questions and picks a layout by the item's
 * type. Type 2 uses the pending-question row with a countdown. Types 1 and 3 share the
 * answered-question row with the dietitian's avatar, reply count and heat. A row is reused only
 * when its stored type tag matches. showTime turns the creation time into what is left of a
 * 48-hour window, or the date once that has passed; showNumber shortens the heat count. Images
 * load through the ImageLoader singleton with options built once in the constructor.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.dietitian.DietitianInfoActivity;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.List;

/**
 * 功能描述：　个人中心-我的问题列表
 */

public class IssueAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; getCount and getItem read it on every call, and setSelfIssueVoList swaps
     * it.
     */
    private List<IssueVo> selfIssueVoList;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    public IssueAdapter(Context context, List<IssueVo> selfIssueVoList) {
        this.context = context;
        this.selfIssueVoList = selfIssueVoList;

        imageLoader=ImageLoader.getInstance();
        // initImageOptions creates a Handler bound to the current thread's Looper, so construct
        // the adapter on the main thread.
        initImageOptions();
    }

    @Override
    public int getCount() {
        return getSelfIssueVoList().size();
    }

    @Override
    public Object getItem(int position) {
        return getSelfIssueVoList().get(position);
    }

    @Override
    public long getItemId(int position) {


        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final IssueVo selfIssueVo = (IssueVo) getItem(position);
        // A recycled row is kept only if its tag matches this item's type; otherwise the switch
        // inflates a layout for types 1, 2 or 3.
        if (convertView == null
                ||(Integer)convertView.getTag()!=selfIssueVo.getType()) {

            switch (selfIssueVo.getType()){
                //待回答
                case 2:
                    convertView = View.inflate(context, R.layout.self_issue_list_item, null);
                    // The tag records the type so the check above can tell whether a recycled row
                    // fits the next item.
                    convertView.setTag(selfIssueVo.getType());
                    break;
                //已回答的问题
                case 1:
                // Types 1 and 3 fall through to the same layout, and the same branch below fills
                // them.
                case 3:
                    convertView = View.inflate(context, R.layout.issue_list_item, null);
                    convertView.setTag(selfIssueVo.getType());
                    break;
            }
        }

        // Found by one id before the switch, so both layouts need a view with this id; the
        // member's avatar is loaded into it after the switch for every type.
        CustomShapeImageView userHeadImage = (CustomShapeImageView) convertView.findViewById(R.id.self_issue_item_user_head);

        switch (selfIssueVo.getType()) {
            //待回答
            case 2:
                //姓名
                TextView unCompleteUserName = (TextView) convertView.findViewById(R.id.self_issue_item_name);
                //日期
                TextView userIssueCreateTime = (TextView) convertView.findViewById(R.id.self_issue_item_time);
                //问题内容
                TextView userIssueContent = (TextView) convertView.findViewById(R.id.self_issue_item_answer);
                //未回答提问-剩余时间
                TextView userIssueSurplusTime =(TextView) convertView.findViewById(R.id.self_issue_surplus_time);

                unCompleteUserName.setText(""+selfIssueVo.getMemberName());
                userIssueCreateTime.setText(""+DateKit.dateConvertStringByPattern(selfIssueVo.getCreateDate(),"yyyy-MM-dd"));
                userIssueContent.setText(""+selfIssueVo.getQuestion());
                // Remaining answer time, counted from the creation time; see showTime for the
                // 48-hour rule.
                userIssueSurplusTime.setText(showTime(selfIssueVo.getCreateDate().getTime()));

                break;
            //已回答的问题
            case 1:
            case 3:
                //姓名
                TextView completeUserName = (TextView) convertView.findViewById(R.id.issue_item_user_name);
                //日期
                TextView completeIssueCreateTime = (TextView) convertView.findViewById(R.id.issue_list_item_time);
                //问题内容
                TextView completeUserIssue = (TextView) convertView.findViewById(R.id.issue_item_user_issue);
                //营养师头像
                CustomShapeImageView completeDietitianHead = (CustomShapeImageView) convertView.findViewById(R.id.issue_item_dietitian_head);
                //回复人数
                TextView completeDietitianNum =(TextView) convertView.findViewById(R.id.issue_item_dietitian_number);
                //热度
                TextView completeHeatNum =(TextView) convertView.findViewById(R.id.issue_list_item_heat_number);


                completeUserName.setText(""+selfIssueVo.getMemberName());
                completeIssueCreateTime.setText(""+DateKit.dateConvertStringByPattern(selfIssueVo.getCreateDate(),"yyyy-MM-dd"));
                completeUserIssue.setText(""+selfIssueVo.getQuestion());
                //营养师头像-加载图片
                imageLoader.displayImage(""+ selfIssueVo.getDieticianHeadIcon(),completeDietitianHead,options,new SimpleImageLoadingListener());
                // The empty-string concatenation keeps setText on its text overload, so a number
                // is never looked up as a resource id.
                completeDietitianNum.setText(""+ selfIssueVo.getAnswerCount());
                // Heat is the praise count, shortened: 2500 shows as 2k.
                completeHeatNum.setText(showNumber(selfIssueVo.getPraiseCount()));

                // Replaced on every bind and capturing this row's item, so a recycled row opens
                // the profile of the dietitian it now shows.
                completeDietitianHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context,DietitianInfoActivity.class);
                        intent.putExtra(DietitianInfoActivity.DIETICIAN_ID,(int) selfIssueVo.getDieticianID());
                        context.startActivity(intent);
                    }
                });
                break;

        }

        //头像展示
        imageLoader.displayImage(""+ selfIssueVo.getMemberHeadIcon(),userHeadImage,options,new SimpleImageLoadingListener());

        return convertView;
    }

    public List<IssueVo> getSelfIssueVoList() {
        return selfIssueVoList;
    }

    public void setSelfIssueVoList(List<IssueVo> selfIssueVoList) {
        this.selfIssueVoList = selfIssueVoList;
    }

    /**
     * 计算提问后48小时内的剩余时间：小于1小时展示分钟，
     * 否则展示小时和分钟，
     * 超过48小时后展示提问日期。
     * @param createTime 提问时间
     * @return
     */
    public String showTime(long createTime) {
        String showTime = "";

        long currentTime=System.currentTimeMillis();
        // 172800000 ms is 48 hours, so remainingTime is what is left of that window since the
        // question was asked.
        long remainingTime=172800000-(currentTime-createTime);

        if (remainingTime>0&&remainingTime<3600000){
            String tipTime =context.getString(R.string.self_issue_item_time1);
            // Whole minutes, truncated: 47 hours 20 minutes after asking, 2400000 ms remain, which
            // gives 40.
            int minutes = (int) ((remainingTime % 3600000) /60000);
            showTime =String.format(tipTime, minutes);
        }else if (remainingTime > 0&&remainingTime<172800000){
            String tipTime =context.getString(R.string.self_issue_item_time2);
            // Minutes beyond the full hours: 10 hours 15 minutes after asking, 135900000 ms
            // remain, giving 37 hours and 45 minutes.
            int minutes = (int) ((remainingTime % 3600000) /60000);
            // The int cast applies before dividing; it is safe because remainingTime is below 172800000
            // here, which fits in an int.
            int hours = (int)remainingTime/3600000;
            showTime =String.format(tipTime,hours,minutes);
        }else{
            // Reached once 48 hours have passed (remainingTime zero or below), and also when
            // createTime is not earlier than now, because remainingTime is then at least
            // 172800000.
            showTime =DateKit.dateConvertStringByPattern(new Date(createTime) ,"yyyy-MM-dd");
        }
        return showTime;
    }

    /**
     * 数字大于千 展示 xxk，
     * 数字大于万 展示 xx万
     * @return  转为说明的数字
     */
    public String showNumber(long number) {
        String data;


        //当前数字<1000照常显示。
        if (number < 1000) {
            // Truncating thresholds: 999 stays "999", 1500 gives "1k", 25000 gives "2万".
            data =""+number;
        } else if (number < 10000) {
            //当前数字<1万大于1000就除以1000并显示
            data = number / 1000 + "k";
        } else {
            //当前数字>1万就除以1万并显示
            data = number / 10000 + "万";
        }
        return data;
    }

    private void initImageOptions() {
        // Same options as the favorites list: the loading drawable for failures and empty URIs,
        // memory and disk caching, and RGB_565 bitmaps.
        options=new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }
}
