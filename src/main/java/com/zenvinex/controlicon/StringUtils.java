/*
 * App-wide static values: store links, ad timing, hashed device ids, category codes and key
 * strings. Only APP_URL, POSITION, DELETE_IMAGE_PATH and IMAGE_URI_PATH are final, so any code can
 * reassign the rest at run time.
 */
package com.zenvinex.controlicon;

public class StringUtils {

    public static String MORE_APPS_URL="https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en";
    public static String CATEGORY_TYPE="v2rudfsJ";
    public static int ADS_DISPLAY_TIME= 20;
    /**
     * In milliseconds, used as the postDelayed delay between banner reload attempts in
     * InitializationAct.
     */
    public static int ADS_RELOAD_TIME= 5000;
    public static String FULLSCREEN_AD_DISPLAY_TIME="full_screen_dislay_time";
    public static String STICKER_CATEGORY="Bt0m3thi";
    public static final String APP_URL="https://play.google.com/store/apps/details?id=com.zenvinex.controlicon";
    /**
     * Copies APP_URL once at class load, so later reassigning PLAY_STORE_URL does not touch
     * APP_URL.
     */
    public static String PLAY_STORE_URL= APP_URL;
    public static String BHUMI_DEVICE="09AE0863EE7EC023F6A942A1D51C9EFB";
    public static String REAL_ME_DEVICE="C7522D143B3DEB2368B5E9B6955D05BA";
    public static String HIREN_DEVICE="DD77E993917271DC98C3B45D59FD8848";
    /**
     * TEST_DEVICE, REAL_ME_DEVICE and BUNTY_DEVICE are the ids InitializationAct.loadBannerAd
     * registers as ad test devices.
     */
    public static String TEST_DEVICE= "56F40B87EA86672823ED8A350426FD9C";
    public static String BUNTY_DEVICE="CC290534DB2265383B8902667FE4DD0A";
    public static String Bk_DEVICE="D3C09D2E856C57272EB1001F9BA46A10";
    public static String SHARE_TEXT=  "Download Image Background Remove App";
    public static final String POSITION = "position";
    public static final String DELETE_IMAGE_PATH = "delete_image_path";
    public static final String IMAGE_URI_PATH = "image_path";
   }
