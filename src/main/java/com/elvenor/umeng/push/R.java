package com.elvenor.umeng.push;

public final class R {
    public static final class drawable {
        public static final int close_button=0x7f020089;
        public static final int open_button=0x7f020125;
        /**
         * 友盟SDK通知默认的大图标
         */
        public static final int umeng_push_notification_default_large_icon=0x7f0201b2;
        /**
         * 友盟SDK通知默认的小图标
         */
        public static final int umeng_push_notification_default_small_icon=0x7f0201b3;
    }
    public static final class raw {
        /**
         * 友盟SDK提示音的资源文件
         */
        public static final int umeng_push_notification_default_sound=0x7f060001;
        public static final int xinwenlianbo=0x7f060002;
    }
}
