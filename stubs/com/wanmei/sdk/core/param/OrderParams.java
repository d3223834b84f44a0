package com.wanmei.sdk.core.param;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK's order: keeps what the game sets, in order.
 */
public class OrderParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public String getOrderNum() {
        return (String) values.get("orderNum");
    }

    public void setOrderNum(String orderNum) { values.put("orderNum", orderNum); }

    public void setRoleId(String roleId) { values.put("roleId", roleId); }

    public void setRoleName(String roleName) { values.put("roleName", roleName); }

    public void setProductId(String productId) { values.put("productId", productId); }

    public void setProductName(String productName) { values.put("productName", productName); }

    public void setProductDesc(String productDesc) { values.put("productDesc", productDesc); }

    public void setPrice(int price) { values.put("price", price); }

    public void setServerName(String serverName) { values.put("serverName", serverName); }

    public void setCurrencyName(String currencyName) { values.put("currencyName", currencyName); }

    public void setExchangeRate(int exchangeRate) { values.put("exchangeRate", exchangeRate); }

    public void setExt(String ext) { values.put("ext", ext); }

    public void setServerId(int serverId) { values.put("serverId", serverId); }

    public void setBalance(String balance) { values.put("balance", balance); }

    public void setVip(String vip) { values.put("vip", vip); }

    public void setLv(String lv) { values.put("lv", lv); }

    public void setPartyName(String partyName) { values.put("partyName", partyName); }

    public void setCompany(String company) { values.put("company", company); }

    @Override
    public String toString() {
        return values.toString();
    }
}
