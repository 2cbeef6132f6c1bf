package com.alibaba.mbg.unet.internal;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the native engine's settings (JNI, no .so here): every value set is kept by its
 * name, without the "native_set_" prefix, and nativeDebugString prints them all.
 */
public class UNetSettingsJni {
    static final Map<String, Object> VALUES = new TreeMap<>();

    static synchronized void put(String name, Object value) {
        VALUES.put(name, value);
    }

    /** One "name=value" a line, or all on one line. */
    public static synchronized String nativeDebugString(boolean line) {
        StringBuilder out = new StringBuilder("UNetSettings {");
        for (Map.Entry<String, Object> entry : VALUES.entrySet()) {
            out.append(line ? "\n" : " ").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return out.append(line ? "\n}" : " }").toString();
    }

    public static void native_set_accept_language(String value) { put("accept_language", value); }
    public static void native_set_aid(String value) { put("aid", value); }
    public static void native_set_aid_encrypted(String value) { put("aid_encrypted", value); }
    public static void native_set_appid(String value) { put("appid", value); }
    public static void native_set_bmode(String value) { put("bmode", value); }
    public static void native_set_boot_optimize_duration(long value) { put("boot_optimize_duration", value); }
    public static void native_set_brand(String value) { put("brand", value); }
    public static void native_set_brand_id(String value) { put("brand_id", value); }
    public static void native_set_btype(String value) { put("btype", value); }
    public static void native_set_build_seq(String value) { put("build_seq", value); }
    public static void native_set_cc(String value) { put("cc", value); }
    public static void native_set_ch(String value) { put("ch", value); }
    public static void native_set_city(String value) { put("city", value); }
    public static void native_set_cookie_disable_same_site_check(boolean value) { put("cookie_disable_same_site_check", value); }
    public static void native_set_cookie_enable_persistence(boolean value) { put("cookie_enable_persistence", value); }
    public static void native_set_cookie_file(String value) { put("cookie_file", value); }
    public static void native_set_cp_param(String value) { put("cp_param", value); }
    public static void native_set_deep_prefetch_disable_hosts(String value) { put("deep_prefetch_disable_hosts", value); }
    public static void native_set_diagnostic_enable(boolean value) { put("diagnostic_enable", value); }
    public static void native_set_diagnostic_file(String value) { put("diagnostic_file", value); }
    public static void native_set_dn(String value) { put("dn", value); }
    public static void native_set_dns_cache_enable_persistence(boolean value) { put("dns_cache_enable_persistence", value); }
    public static void native_set_dns_cache_file(String value) { put("dns_cache_file", value); }
    public static void native_set_dns_custom_result(String value) { put("dns_custom_result", value); }
    public static void native_set_dns_custom_result_shuffle(boolean value) { put("dns_custom_result_shuffle", value); }
    public static void native_set_dns_insecure_enable(boolean value) { put("dns_insecure_enable", value); }
    public static void native_set_dns_insecure_ips(String value) { put("dns_insecure_ips", value); }
    public static void native_set_dns_ipv6_disable(boolean value) { put("dns_ipv6_disable", value); }
    public static void native_set_dns_over_https_enable(boolean value) { put("dns_over_https_enable", value); }
    public static void native_set_dns_over_https_hosts(String value) { put("dns_over_https_hosts", value); }
    public static void native_set_dns_over_https_ips(String value) { put("dns_over_https_ips", value); }
    public static void native_set_dns_over_https_probe_enable(boolean value) { put("dns_over_https_probe_enable", value); }
    public static void native_set_dns_over_https_template(String value) { put("dns_over_https_template", value); }
    public static void native_set_dns_over_ucdc_dynamic_timeout_enable(boolean value) { put("dns_over_ucdc_dynamic_timeout_enable", value); }
    public static void native_set_dns_over_ucdc_enable(boolean value) { put("dns_over_ucdc_enable", value); }
    public static void native_set_dns_over_ucdc_hosts(String value) { put("dns_over_ucdc_hosts", value); }
    public static void native_set_dns_over_ucdc_http2_keepalive_timeout_seconds(long value) { put("dns_over_ucdc_http2_keepalive_timeout_seconds", value); }
    public static void native_set_dns_over_ucdc_ips(String value) { put("dns_over_ucdc_ips", value); }
    public static void native_set_dns_over_ucdc_max_failure_count(long value) { put("dns_over_ucdc_max_failure_count", value); }
    public static void native_set_dns_over_ucdc_preconnect_enable(boolean value) { put("dns_over_ucdc_preconnect_enable", value); }
    public static void native_set_dns_over_ucdc_probe_enable(boolean value) { put("dns_over_ucdc_probe_enable", value); }
    public static void native_set_dns_over_ucdc_static_route_hosts(String value) { put("dns_over_ucdc_static_route_hosts", value); }
    public static void native_set_dns_over_ucdc_url(String value) { put("dns_over_ucdc_url", value); }
    public static void native_set_dns_staled_tolerance_seconds(long value) { put("dns_staled_tolerance_seconds", value); }
    public static void native_set_dns_staled_tolerance_seconds_hosts(String value) { put("dns_staled_tolerance_seconds_hosts", value); }
    public static void native_set_dual_ip_stack_ipv4_fallback_delay_ms(long value) { put("dual_ip_stack_ipv4_fallback_delay_ms", value); }
    public static void native_set_dual_ip_stack_ipv4_fallback_hosts(String value) { put("dual_ip_stack_ipv4_fallback_hosts", value); }
    public static void native_set_gi(String value) { put("gi", value); }
    public static void native_set_h2_keepalive_hosts(String value) { put("h2_keepalive_hosts", value); }
    public static void native_set_h3_disable_hosts(String value) { put("h3_disable_hosts", value); }
    public static void native_set_h3_experimental_client_options(String value) { put("h3_experimental_client_options", value); }
    public static void native_set_h3_experimental_enable(boolean value) { put("h3_experimental_enable", value); }
    public static void native_set_h3_main_job_block_time_ms(long value) { put("h3_main_job_block_time_ms", value); }
    public static void native_set_h3_preconnect_both_tcp(boolean value) { put("h3_preconnect_both_tcp", value); }
    public static void native_set_host_resolve_mapping_rules(String value) { put("host_resolve_mapping_rules", value); }
    public static void native_set_http_cache_enable_persistence(boolean value) { put("http_cache_enable_persistence", value); }
    public static void native_set_http_cache_path(String value) { put("http_cache_path", value); }
    public static void native_set_http_server_properties_alter_services(String value) { put("http_server_properties_alter_services", value); }
    public static void native_set_http_server_properties_enable_persistence(boolean value) { put("http_server_properties_enable_persistence", value); }
    public static void native_set_http_server_properties_persistence_file(String value) { put("http_server_properties_persistence_file", value); }
    public static void native_set_http_session_mapping_rules(String value) { put("http_session_mapping_rules", value); }
    public static void native_set_imsi(String value) { put("imsi", value); }
    public static void native_set_isp(String value) { put("isp", value); }
    public static void native_set_lang(String value) { put("lang", value); }
    public static void native_set_leveldb_path(String value) { put("leveldb_path", value); }
    public static void native_set_li(String value) { put("li", value); }
    public static void native_set_mac(String value) { put("mac", value); }
    public static void native_set_missile_direct_verify_forbid_config(String value) { put("missile_direct_verify_forbid_config", value); }
    public static void native_set_missile_direct_verify_policy(long value) { put("missile_direct_verify_policy", value); }
    public static void native_set_missile_disable_tcp_socket_group_limits(boolean value) { put("missile_disable_tcp_socket_group_limits", value); }
    public static void native_set_missile_enable(boolean value) { put("missile_enable", value); }
    public static void native_set_missile_enable_adblock(boolean value) { put("missile_enable_adblock", value); }
    public static void native_set_missile_enable_boost(boolean value) { put("missile_enable_boost", value); }
    public static void native_set_missile_enable_preconnect(boolean value) { put("missile_enable_preconnect", value); }
    public static void native_set_missile_enable_smart_reader(boolean value) { put("missile_enable_smart_reader", value); }
    public static void native_set_missile_forbid_page_url(String value) { put("missile_forbid_page_url", value); }
    public static void native_set_missile_force_hosts(String value) { put("missile_force_hosts", value); }
    public static void native_set_missile_image_quality(long value) { put("missile_image_quality", value); }
    public static void native_set_missile_layout_style(long value) { put("missile_layout_style", value); }
    public static void native_set_missile_migrate_path(String value) { put("missile_migrate_path", value); }
    public static void native_set_missile_net_errors_policy(String value) { put("missile_net_errors_policy", value); }
    public static void native_set_missile_path(String value) { put("missile_path", value); }
    public static void native_set_missile_preconnect_num_after_main_frame(long value) { put("missile_preconnect_num_after_main_frame", value); }
    public static void native_set_missile_server_address_cellular(String value) { put("missile_server_address_cellular", value); }
    public static void native_set_missile_server_address_wifi(String value) { put("missile_server_address_wifi", value); }
    public static void native_set_missile_tcp_socket_keeping_timeout_seconds(long value) { put("missile_tcp_socket_keeping_timeout_seconds", value); }
    public static void native_set_model(String value) { put("model", value); }
    public static void native_set_network_info_refresh_interval_seconds(long value) { put("network_info_refresh_interval_seconds", value); }
    public static void native_set_network_quality_estimator_enable(boolean value) { put("network_quality_estimator_enable", value); }
    public static void native_set_oaid(String value) { put("oaid", value); }
    public static void native_set_oaid_cache(String value) { put("oaid_cache", value); }
    public static void native_set_platform(String value) { put("platform", value); }
    public static void native_set_platform_bseq(String value) { put("platform_bseq", value); }
    public static void native_set_prd(String value) { put("prd", value); }
    public static void native_set_preconnect_urls(String value) { put("preconnect_urls", value); }
    public static void native_set_preconnect_urls_enable(boolean value) { put("preconnect_urls_enable", value); }
    public static void native_set_predictor_enable(boolean value) { put("predictor_enable", value); }
    public static void native_set_predictor_enable_persistence(boolean value) { put("predictor_enable_persistence", value); }
    public static void native_set_predictor_file(String value) { put("predictor_file", value); }
    public static void native_set_process_name(String value) { put("process_name", value); }
    public static void native_set_profile_id(String value) { put("profile_id", value); }
    public static void native_set_province(String value) { put("province", value); }
    public static void native_set_pver(String value) { put("pver", value); }
    public static void native_set_rmb_gms_url(String value) { put("rmb_gms_url", value); }
    public static void native_set_rmb_sync_url(String value) { put("rmb_sync_url", value); }
    public static void native_set_screen_height(long value) { put("screen_height", value); }
    public static void native_set_screen_width(long value) { put("screen_width", value); }
    public static void native_set_sms_no(String value) { put("sms_no", value); }
    public static void native_set_sn(String value) { put("sn", value); }
    public static void native_set_sn2(String value) { put("sn2", value); }
    public static void native_set_stat_abtest_data_ids(String value) { put("stat_abtest_data_ids", value); }
    public static void native_set_stat_batch_size(long value) { put("stat_batch_size", value); }
    public static void native_set_stat_cache_size(long value) { put("stat_cache_size", value); }
    public static void native_set_stat_delay_seconds(long value) { put("stat_delay_seconds", value); }
    public static void native_set_stat_enable(boolean value) { put("stat_enable", value); }
    public static void native_set_stat_error_enable(boolean value) { put("stat_error_enable", value); }
    public static void native_set_stat_event_enable(boolean value) { put("stat_event_enable", value); }
    public static void native_set_stat_http_code_global(String value) { put("stat_http_code_global", value); }
    public static void native_set_stat_http_code_hosts(String value) { put("stat_http_code_hosts", value); }
    public static void native_set_stat_leveldb_path(String value) { put("stat_leveldb_path", value); }
    public static void native_set_stat_quality_dnst_gte_seconds(long value) { put("stat_quality_dnst_gte_seconds", value); }
    public static void native_set_stat_quality_enable(boolean value) { put("stat_quality_enable", value); }
    public static void native_set_stat_quality_huge_packet_bytes(long value) { put("stat_quality_huge_packet_bytes", value); }
    public static void native_set_stat_quality_tt_gte_seconds(long value) { put("stat_quality_tt_gte_seconds", value); }
    public static void native_set_stat_query_hosts(String value) { put("stat_query_hosts", value); }
    public static void native_set_stat_report_url(String value) { put("stat_report_url", value); }
    public static void native_set_stat_request_headers(String value) { put("stat_request_headers", value); }
    public static void native_set_stat_response_headers(String value) { put("stat_response_headers", value); }
    public static void native_set_stat_sampling_global(long value) { put("stat_sampling_global", value); }
    public static void native_set_stat_sampling_hosts(String value) { put("stat_sampling_hosts", value); }
    public static void native_set_stat_sampling_tags(String value) { put("stat_sampling_tags", value); }
    public static void native_set_stat_sampling_wpk_bids(String value) { put("stat_sampling_wpk_bids", value); }
    public static void native_set_stat_self_enable(boolean value) { put("stat_self_enable", value); }
    public static void native_set_stat_vip_enable(boolean value) { put("stat_vip_enable", value); }
    public static void native_set_sve(String value) { put("sve", value); }
    public static void native_set_tcp_socket_group_limits_disable_hosts(String value) { put("tcp_socket_group_limits_disable_hosts", value); }
    public static void native_set_tcp_socket_keeping_enable(boolean value) { put("tcp_socket_keeping_enable", value); }
    public static void native_set_tcp_socket_keeping_timeout_seconds(long value) { put("tcp_socket_keeping_timeout_seconds", value); }
    public static void native_set_tcp_socket_keeping_timeout_seconds_hosts(String value) { put("tcp_socket_keeping_timeout_seconds_hosts", value); }
    public static void native_set_transport_security_enable_persistence(boolean value) { put("transport_security_enable_persistence", value); }
    public static void native_set_transport_security_hsts_hosts(String value) { put("transport_security_hsts_hosts", value); }
    public static void native_set_transport_security_persistence_file(String value) { put("transport_security_persistence_file", value); }
    public static void native_set_ucc_enable(boolean value) { put("ucc_enable", value); }
    public static void native_set_ucc_file(String value) { put("ucc_file", value); }
    public static void native_set_ucc_server_url(String value) { put("ucc_server_url", value); }
    public static void native_set_ucdc_mock_sip(String value) { put("ucdc_mock_sip", value); }
    public static void native_set_upaas_enable(boolean value) { put("upaas_enable", value); }
    public static void native_set_upaas_server_address(String value) { put("upaas_server_address", value); }
    public static void native_set_user_agent(String value) { put("user_agent", value); }
    public static void native_set_utdid(String value) { put("utdid", value); }
    public static void native_set_utdid_encrypted(String value) { put("utdid_encrypted", value); }
    public static void native_set_ve(String value) { put("ve", value); }
    public static void native_set_vlog(String value) { put("vlog", value); }
    public static void native_set_vsibkre(boolean value) { put("vsibkre", value); }
    public static void native_set_vsibkrh(String value) { put("vsibkrh", value); }
    public static void native_set_wifi(String value) { put("wifi", value); }
    public static void native_set_wsg_number(String value) { put("wsg_number", value); }
    public static void native_set_xs_param(String value) { put("xs_param", value); }
}
