package fenbenex.application.hidden.entity;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey, read by Gson. code 200 means the key was found; obj holds the
 * ids and switches stored under it.
 */
public class AdConfigModel {

    private int code;
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
