package com.elvenor.umeng.fb;

public final class R {
    public static final class array {
        /**
         * 联系方式Hint数组资源
         */
        public static final int umeng_fb_contact_key_array=0x7f0e0027;
        /**
         * 联系方式数组资源
         */
        public static final int umeng_fb_contact_type_array=0x7f0e0026;
    }
    public static final class color {
        public static final int umeng_fb_gray=0x7f08004b;
        public static final int umeng_fb_lightblue=0x7f08004a;
        public static final int umeng_fb_line=0x7f08004c;
        public static final int umeng_fb_secondary_text_light=0x7f08004d;
        public static final int umeng_fb_white=0x7f08004e;
    }
    public static final class dimen {
        public static final int umeng_fb_item_content_size=0x7f09007a;
        public static final int umeng_fb_item_height=0x7f090079;
        public static final int umeng_fb_item_line_height=0x7f09007c;
        public static final int umeng_fb_item_time_size=0x7f09007b;
        public static final int umeng_fb_spinner_padding_left=0x7f09007d;
    }
    public static final class drawable {
        public static final int close_button=0x7f020089;
        public static final int open_button=0x7f020125;
        /**
         * 重发的按钮图片资源
         */
        public static final int umeng_fb_action_replay=0x7f0201b0;
        public static final int umeng_fb_arrow_right=0x7f0201b1;
        /**
         * 友盟SDK通知默认的大图标
         */
        public static final int umeng_push_notification_default_large_icon=0x7f0201b2;
        /**
         * 友盟SDK通知默认的小图标
         */
        public static final int umeng_push_notification_default_small_icon=0x7f0201b3;
    }
    public static final class id {
        public static final int umeng_fb_action_collapse=0x7f0b029a;
        public static final int umeng_fb_contact_spinner=0x7f0b02a1;
        public static final int umeng_fb_contact_title=0x7f0b0299;
        public static final int umeng_fb_container=0x7f0b0298;
        public static final int umeng_fb_reply_content=0x7f0b02a4;
        public static final int umeng_fb_reply_date=0x7f0b02a5;
        public static final int umeng_fb_reply_item_view_line=0x7f0b02a0;
        public static final int umeng_fb_reply_item_view_tag=0x7f0b029f;
        public static final int umeng_fb_reply_list=0x7f0b029e;
        public static final int umeng_fb_resend=0x7f0b02a6;
        public static final int umeng_fb_send_btn=0x7f0b02a2;
        public static final int umeng_fb_send_content=0x7f0b02a3;
        public static final int umeng_fb_send_layout=0x7f0b029c;
        public static final int umeng_fb_spinnerTarget=0x7f0b029b;
        public static final int umeng_fb_swipe_container=0x7f0b029d;
        public static final int umeng_fb_welcome_info=0x7f0b02a7;
    }
    public static final class layout {
        public static final int umeng_fb_activity_conversation=0x7f030095;
        public static final int umeng_fb_contact=0x7f030096;
        public static final int umeng_fb_contact_spinner=0x7f030097;
        public static final int umeng_fb_fragment=0x7f030098;
        public static final int umeng_fb_input_contact=0x7f030099;
        public static final int umeng_fb_input_conversation=0x7f03009a;
        public static final int umeng_fb_reply_item=0x7f03009b;
        public static final int umeng_fb_welcome_item=0x7f03009c;
    }
    public static final class raw {
        /**
         * 友盟SDK提示音的资源文件
         */
        public static final int umeng_push_notification_default_sound=0x7f060001;
        public static final int xinwenlianbo=0x7f060002;
    }
    public static final class string {
        /**
         * 联系信息界面输入提示 键盘返回按钮
         */
        public static final int umeng_fb_back=0x7f0c00bc;
        /**
         * 用户改变联系方式时显示Dialog的标题
         */
        public static final int umeng_fb_change_contact_title=0x7f0c00bf;
        public static final int umeng_fb_contact_email=0x7f0c00cd;
        public static final int umeng_fb_contact_info=0x7f0c00c0;
        /**
         * 联系信息界面输入提示 按钮
         */
        public static final int umeng_fb_contact_info_hint=0x7f0c00bb;
        public static final int umeng_fb_contact_key_email=0x7f0c00d3;
        /**
         * 其他类型
         */
        public static final int umeng_fb_contact_key_other=0x7f0c00d5;
        public static final int umeng_fb_contact_key_phone=0x7f0c00d4;
        public static final int umeng_fb_contact_key_qq=0x7f0c00d2;
        public static final int umeng_fb_contact_other=0x7f0c00cf;
        public static final int umeng_fb_contact_phone=0x7f0c00ce;
        public static final int umeng_fb_contact_qq=0x7f0c00cc;
        public static final int umeng_fb_contact_save=0x7f0c00c7;
        public static final int umeng_fb_feedback=0x7f0c00c6;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f0c00c5;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f0c00c4;
        public static final int umeng_fb_notification_ticker_text=0x7f0c00c3;
        /**
         * 意见反馈接口  默认reply内容提示
         */
        public static final int umeng_fb_reply_content_default=0x7f0c00c2;
        /**
         * “发送”
         */
        public static final int umeng_fb_send=0x7f0c00c1;
        /**
         * 用户发送消息失败提示语
         */
        public static final int umeng_fb_send_fail=0x7f0c00d0;
        /**
         * 用户发送信息时的提示语
         */
        public static final int umeng_fb_sending=0x7f0c00d1;
        public static final int umeng_fb_time_minutes_ago=0x7f0c00c9;
        /**
         * 不是今年
         */
        public static final int umeng_fb_time_pre_year_format=0x7f0c00cb;
        /**
         * 现在
         */
        public static final int umeng_fb_time_right_now=0x7f0c00c8;
        /**
         * 今年时间格式
         */
        public static final int umeng_fb_time_this_year_format=0x7f0c00ca;
        /**
         * 意见反馈
         */
        public static final int umeng_fb_title=0x7f0c00bd;
        /**
         * 要保存的联系信息
         */
        public static final int umeng_fb_write_contact_title=0x7f0c00be;
    }
}
