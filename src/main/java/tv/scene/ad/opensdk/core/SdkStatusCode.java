/*
 * Holds shared int constants: response and error codes, some paired with a String form or a
 * message, plus launch modes and jump targets. The groups are plain ints that happen to share
 * values, for example 1 is both START_ACTIVITY and TOIMAGE.
 */
package tv.scene.ad.opensdk.core;

public class SdkStatusCode {
    /**
     * AdSourceDescription.isSuccessful compares against the literal 200, which matches this value.
     */
    public static final int RESPONSE_SUCCESS_CODE = 200;
    /**
     * String twin of RESPONSE_SUCCESS_CODE, for codes carried as text.
     */
    public static final String RESPONSE_SUCCESS = "200";
    public static final int ADIDVALID = 999;
    public static final String ADIDVALID_CONTENT = "adid 为空，请检查！";
    /**
     * Negative, unlike the positive SDK error codes in the 11 to 18 range.
     */
    public static final int REQUEST_PARAM_ALID = -9;
    public static final String REQUEST_PARAM_ALID_CONTENT = "请求参数为空，请检查！";
    public static final int APPINVALID = 1000;
    public static final String APPINVALID_CONTENT = "广告请求开关已关闭,请联系示例网管理员";
    public static final int DOWNLOAD_FILE_ERROR = 11;
    public static final int OTHER_ERROR = 12;


    public static final int SLOT_PARAMS_ERROR = 13;
    public static final int PARENT_VIEW_ERROR = 14;
    public static final int RESPONSE_NOT_JSON = 15;
    public static final int APP_KEY_EMPTY = 16;

    public static final int POWER_ON_ERROR = 17;
    public static final int POWER_ON_AD_PATH_EMPTY = 18;


    /**
     * Launch modes numbered 1 to 3; they overlap in value with the jump targets below, so read
     * each by context.
     */
    public static final int START_ACTIVITY = 1;
    public static final int START_SERVICE = 2;
    public static final int SEND_BROADCAST = 3;

    /**
     * Also negative, kept apart from server-sent codes.
     */
    public static final int RESPONSE_CODE_NULL = -1;//本地自定义错误码

    public static final int TOIMAGE = 1;//跳转图片
    public static final int TOVIDEO = 2;//跳转视频
    public static final int TOH5 = 3;//跳转h5网页
    public static final int TOAPP = 4;//跳转应用


}
