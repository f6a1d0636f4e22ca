/*
 * Holds integer constants, one public static field each, grouped into nested classes by kind:
 * animation, drawable, view id, layout, string and style. The fields are not final, so they are
 * not compile-time constants. Each read fetches the value current at that moment. Any code may
 * reassign a field at runtime, and every later reader then sees the new value.
 */
package com.nhn.android.naverdic.module.speechevaluation;

public final class SpeechEvalResources {

    /**
     * Each nested class is static and final and holds only fields, so it is used purely as a
     * namespace.
     */
    public static final class Anim {
        public static int loading_progress_alpha_out = 2130772011;
    }

    public static final class Drawable2 {
        public static int speech_eval_mic = 2131231499;
        public static int speech_eval_mic_bg = 2131231500;
        public static int speech_eval_pause = 2131231501;
        public static int speech_eval_pause_bg = 2131231502;
        public static int speech_eval_play = 2131231503;
        public static int speech_eval_play_bg = 2131231504;
        public static int speech_eval_rec_s = 2131231505;
        public static int speech_eval_stop = 2131231506;
        public static int speech_eval_stop_bg = 2131231507;
    }

    public static final class Id {
        public static int loading_progress = 2131296966;
        public static int loading_progress_bg = 2131296967;
        public static int speech_eval_btns_area = 2131297429;
        public static int speech_eval_control_area = 2131297430;
        public static int speech_eval_record_play_btn = 2131297431;
        public static int speech_eval_wave = 2131297432;
        public static int speech_evaluation_execute_btn = 2131297433;
        public static int speech_evaluation_re_record_btn = 2131297434;
        public static int webview_container = 2131297602;
    }

    public static final class Layout {
        public static int progress_dialog_01 = 2131493161;
        public static int speech_evaluation_activity = 2131493188;
    }

    /**
     * Callers reach these fields by exact name, so renaming one breaks every reader at compile
     * time rather than at runtime.
     */
    public static final class Strings {
        public static int speech_evaluation_alert_msg_network_error = 2131756106;
        public static int speech_evaluation_alert_msg_quality_not_good = 2131756107;
        public static int speech_evaluation_alert_msg_volume_not_good = 2131756108;
        public static int speech_evaluation_execute = 2131756109;
        public static int speech_evaluation_micro_permission_popup_cancel = 2131756110;
        public static int speech_evaluation_micro_permission_popup_message = 2131756111;
        public static int speech_evaluation_micro_permission_popup_settings = 2131756112;
        public static int speech_evaluation_re_record = 2131756113;
        public static int speech_evaluation_share_title = 2131756114;
    }

    public static final class Style2 {
        public static int AppTheme_ProgressDialog01 = 2131820555;
    }
}
