package com.elrelia.GoGoBang;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int b01=0x7f020000;
        public static final int b02=0x7f020001;
        public static final int b06=0x7f020002;
        public static final int b06_1=0x7f020003;
        public static final int b10=0x7f020004;
        public static final int btn_bg=0x7f020005;
        public static final int close_btn0_taiwan=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int s01=0x7f020008;
    }
    public static final class id {
        public static final int btnAccountLogin=0x7f05000d;
        public static final int btnBack=0x7f050002;
        public static final int btnBind=0x7f050007;
        public static final int btnBindAccount=0x7f05000f;
        public static final int btnFastLogin=0x7f05000e;
        public static final int btnGetUID=0x7f050011;
        public static final int btnLogin=0x7f050003;
        public static final int btnRegister=0x7f050006;
        public static final int custom_toast_layout_id=0x7f05000a;
        public static final int image=0x7f05000b;
        public static final int imageButton1=0x7f050004;
        public static final int text=0x7f05000c;
        public static final int textView1=0x7f050005;
        public static final int txtBindAccount=0x7f050010;
        public static final int txtPwd=0x7f050001;
        public static final int txtPwd1=0x7f050008;
        public static final int txtPwd2=0x7f050009;
        public static final int txtUserName=0x7f050000;
        public static final int videoView1=0x7f050012;
    }
    public static final class layout {
        public static final int binding_account_dialog=0x7f030000;
        public static final int binding_dialog=0x7f030001;
        public static final int custom_toast=0x7f030002;
        public static final int layout_main=0x7f030003;
        public static final int linear_layout=0x7f030004;
        public static final int login_dialog=0x7f030005;
        public static final int rounded_layout=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int applicationId=0x7f040001;
    }
}
