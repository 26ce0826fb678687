package com.fenvifen.iloq;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int iloq_service_update = 2131165308;
        public static int iloq_service_update_anim0 = 2131165309;
        public static int iloq_service_update_anim1 = 2131165310;
        public static int iloq_service_update_anim2 = 2131165311;
        public static int iloq_service_update_anim3 = 2131165312;
        public static int iloq_service_update_anim4 = 2131165313;
        public static int iloq_service_update_anim5 = 2131165314;
    }

    public static final class string {
        private string() {}
        public static int activation_code = 2131623963;
        public static int all_keys_valid = 2131623964;
        public static int app_name = 2131623966;
        public static int authenticate = 2131623967;
        public static int close = 2131623975;
        public static int communication_suspended_info = 2131623994;
        public static int device_type_not_supported = 2131623997;
        public static int error_with_code = 2131623998;
        public static int factory_state = 2131623999;
        public static int insert_sim_card = 2131624004;
        public static int key_expiration_interval_date = 2131624005;
        public static int key_expiration_interval_disabled = 2131624006;
        public static int key_expiration_interval_update_keys = 2131624007;
        public static int key_expires_at = 2131624008;
        public static int key_expiry_info = 2131624009;
        public static int lock_open_noaccess = 2131624023;
        public static int lock_serial = 2131624024;
        public static int lock_state = 2131624025;
        public static int lock_sw_version = 2131624026;
        public static int network_not_available = 2131624027;
        public static int no_local_keys = 2131624028;
        public static int ok = 2131624031;
        public static int one_time__code_hint = 2131624032;
        public static int one_time_code = 2131624033;
        public static int online_check_failed = 2131624034;
        public static int online_check_failed_invalid_key_packet = 2131624035;
        public static int programmed_state = 2131624040;
        public static int read_lock_info = 2131624041;
        public static int reader_is_not_responding = 2131624042;
        public static int reader_status_pin_required = 2131624043;
        public static int reader_status_unknown = 2131624044;
        public static int register = 2131624045;
        public static int register_and_authenticate = 2131624046;
        public static int registered_lock_group = 2131624047;
        public static int registration_code_hint = 2131624048;
        public static int registration_done = 2131624049;
        public static int registration_link = 2131624050;
        public static int schedule_sync_keys = 2131624051;
        public static int schedule_sync_keys_info = 2131624052;
        public static int sdk_version = 2131624053;
        public static int settings = 2131624055;
        public static int settings_opentime = 2131624056;
        public static int sync_info_header = 2131624058;
        public static int sync_info_no_results = 2131624059;
        public static int sync_keys = 2131624060;
        public static int test_app_version = 2131624061;
        public static int time_restrictions_exceeded = 2131624062;
        public static int update_keys = 2131624064;
        public static int updating_keys = 2131624065;
        public static int validate_info_header = 2131624066;
        public static int validate_info_no_results = 2131624067;
        public static int validate_keys = 2131624068;
        public static int version_info_place_holder = 2131624069;
    }
}
