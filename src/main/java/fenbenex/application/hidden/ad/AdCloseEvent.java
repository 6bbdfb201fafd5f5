package fenbenex.application.hidden.ad;

/**
 * 广告关闭事件
 * */
public class AdCloseEvent {

}
