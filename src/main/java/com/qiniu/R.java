package com.qiniu;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02010f;
    }
    public static final class id {
        public static final int button1=0x7f0b01bb;
        public static final int button2=0x7f0b01be;
        public static final int progressBar=0x7f0b01bd;
        public static final int textView=0x7f0b01bc;
        public static final int textView1=0x7f0b0146;
        public static final int textView2=0x7f0b01bf;
    }
    public static final class layout {
        public static final int main=0x7f03005e;
        public static final int resumable=0x7f03006c;
    }
    public static final class string {
        public static final int app_name=0x7f0c0010;
        public static final int app_name_resumable=0x7f0c0013;
    }
}
