package fenbenex.application.hidden.ad;

/**
 * 广告dialog关闭事件
 * */
public class AdDialogCloseEvent {

}
