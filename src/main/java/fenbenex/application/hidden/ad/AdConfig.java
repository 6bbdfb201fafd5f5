/*
 * Holds the process-wide ad settings as static fields. These are the slot id for each ad format,
 * set through setters, a master switch and a filter flag that every ad path checks, the two
 * show-cycle counters that AdManager advances, and the mode value that picks between the prompt
 * flow and the direct full-screen flow. Every caller in the process reads and writes the same
 * values.
 */
package fenbenex.application.hidden.ad;

public class AdConfig {

    public static String appKey = "YOUR_APP_KEY";

    /**
     * Read by AdSdkInitializer when it builds the SDK config, so it must be set before that
     * initialization runs.
     */
    private static String appId = "1";

    /**
     * The slot ids stay empty until their setters are called, and each AdSlot request reads them
     * at request time.
     */
    private static String nativeSlotId = "";
    private static String fullScreenSlotId = "";
    private static String videoSlotId = "";
    private static String bannerSlotId = "";

    //开关
    public static boolean adsEnabled = true;

    //广告过滤
    public static boolean adClosed = false;

    //全屏视频
    //循环
    public static int adShowLimit = 8;
    //计次
    public static int adShowCount = 0;

    //循环
    public static int extraAdLimit = 6;
    //计次
    public static int extraAdCount = 0;

    //广告模式
    public static int vacation = 0;

    /**
     * The SDK config is built only once, so a setAppId call made after AdSdkInitializer.init has
     * run never reaches the SDK.
     */
    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static void setBannerSlotId(String id){
        bannerSlotId = id;
    }

    public static String getBannerSlotId() {
        return bannerSlotId;
    }

    public static void setAppKey(String appKey){
        //传入的值不会被使用
    }

    public static void setVideoSlotId(String id){
        videoSlotId = id;
    }

    public static String getVideoSlotId() {
        return videoSlotId;
    }

    public static void setNativeSlotId(String id){
        nativeSlotId = id;
    }

    public static String getNativeSlotId(){
        return nativeSlotId;
    }

    public static void setFullScreenSlotId(String id){
        fullScreenSlotId = id;
    }

    public static String getFullScreenSlotId() {
        return fullScreenSlotId;
    }


}
