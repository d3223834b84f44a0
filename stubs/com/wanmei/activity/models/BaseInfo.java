package com.wanmei.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the activity SDK's page message: {"funcname":"...","param":{...}}. Bad JSON throws.
 */
public class BaseInfo {
    private final String funcname;
    final JSONObject param;

    public BaseInfo(String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        funcname = message.getString("funcname");
        param = message.optJSONObject("param");
    }

    public String getFuncname() {
        return funcname;
    }
}
