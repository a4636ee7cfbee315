package tal.auth.fusion.tal_device_sdk;

public final class R {
    private R() { }

    public static final class string {
        public static final int tal_device_app_name = 2131821448;
        public static final int tal_device_data_parse_error = 2131821449;
        public static final int tal_device_net_error = 2131821450;
        public static final int tal_device_server_error = 2131821451;
        public static final int tray__authority = 2131821520;

        private string() { }
    }
}
