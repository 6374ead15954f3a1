package com.evvolia.qzk;

public final class R {
    private R() {}

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0c0000;
    }

    public static final class string {
        private string() {}

        public static int app_id = 0x7f0e001f;
        public static int app_name = 0x7f0e0020;

        public static int default_web_client_id = 0x7f0e003c;
        public static int facebook_app_id = 0x7f0e003e;

        public static int firebase_database_url = 0x7f0e0042;
        public static int gcm_defaultSenderId = 0x7f0e0043;
        public static int google_api_key = 0x7f0e0044;
        public static int google_app_id = 0x7f0e0045;
        public static int google_crash_reporting_api_key = 0x7f0e0046;
        public static int google_storage_bucket = 0x7f0e0047;
        public static int project_id = 0x7f0e0052;
    }
}
