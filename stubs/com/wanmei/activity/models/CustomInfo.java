package com.wanmei.activity.models;

import org.json.JSONObject;

/**
 * Stand-in for the activity SDK's "custom" message: param {"type":"...","data":{...}}. A missing
 * type is null.
 */
public class CustomInfo {
    private final String mType;
    private final JSONObject data;

    public CustomInfo(BaseInfo baseInfo) {
        JSONObject param = null == baseInfo.param ? new JSONObject() : baseInfo.param;
        mType = param.optString("type", null);
        data = param.optJSONObject("data");
    }

    public String getmType() {
        return mType;
    }

    public JSONObject getData() {
        return data;
    }
}
