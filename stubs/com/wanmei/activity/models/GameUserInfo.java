package com.wanmei.activity.models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the activity SDK's user info: the game's account and role, as set.
 */
public class GameUserInfo {
    private final Map<String, Object> values;

    private GameUserInfo(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAppId(String appId) { return put("appId", appId); }

        public Builder setUid(String uid) { return put("uid", uid); }

        public Builder setToken(String token) { return put("token", token); }

        public Builder setServiceId(String serviceId) { return put("serviceId", serviceId); }

        public Builder setServiceName(String serviceName) { return put("serviceName", serviceName); }

        public Builder setRoleId(String roleId) { return put("roleId", roleId); }

        public Builder setRoleName(String roleName) { return put("roleName", roleName); }

        public Builder setRoleLevel(String roleLevel) { return put("roleLevel", roleLevel); }

        public Builder setRoleVip(String roleVip) { return put("roleVip", roleVip); }

        public Builder setExtendMap(Map extendMap) { return put("extendMap", extendMap); }

        public GameUserInfo build() {
            return new GameUserInfo(new LinkedHashMap<>(values));
        }
    }
}
