// Stands in for the R class an Android build generates for WorkManager (androidx.work, work-runtime's
// R.txt): its bool resources, whose values are merged into src/main/res and whose ids public.xml fixes.
package androidx.work;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}
        public static int enable_system_alarm_service_default = 0x7f050000;
        public static int enable_system_foreground_service_default = 0x7f050001;
        public static int enable_system_job_service_default = 0x7f050002;
        public static int workmanager_test_configuration = 0x7f050003;
    }
}
