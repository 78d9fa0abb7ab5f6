package my.velrovo.app.spendingtracker;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int light_grey = 2131099719;
        public static int pastel_blue = 2131099734;
    }
    public static final class drawable {
        private drawable() {}
        public static int button_background = 2131230817;
        public static int launch_background = 2131230848;
        public static int widget_background = 2131230865;
        public static int widget_preview_icon = 2131230866;
    }
    public static final class id {
        private id() {}
        public static int account_name = 2131296295;
        public static int account_spinner = 2131296296;
        public static int balance = 2131296329;
        public static int expense = 2131296363;
        public static int income = 2131296387;
        public static int month = 2131296401;
        public static int save_button = 2131296425;
        public static int transparency_seekbar = 2131296493;
        public static int transparency_text = 2131296494;
        public static int widget_background = 2131296507;
        public static int widget_container = 2131296508;
    }
    public static final class layout {
        private layout() {}
        public static int widget_config = 2131492927;
        public static int widget_layout = 2131492928;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_monochrome = 2131558403;
    }
    public static final class style {
        private style() {}
        public static int LaunchTheme = 2131689635;
        public static int NormalTheme = 2131689636;
    }
    public static final class xml {
        private xml() {}
        public static int appwidget_provider = 2131820544;
    }
}
