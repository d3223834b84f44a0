package com.brimemex.fatigue.server;

import com.brimemex.fatigue.util.HttpUtil;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the anti-addiction server (the real one is not in this build), on loopback. Its rules
 * come from its own user table: a user not certified plays as a guest until the minutes counted by
 * heartbeats reach GUEST_MINUTES; a certified adult plays with the timer closed; a certified minor is
 * forbidden. /certify checks a name and an ID number (GB 11643), /cdkey spends one of the keys it was
 * started with. Every request must be signed with the app key it was started with.
 * Start by hand: FatigueServer PORT APP_KEY [CDKEY ...]
 */
public class FatigueServer implements HttpHandler {
    private static final int GUEST_MINUTES = 60;
    private static final int HEARTBEAT_INTERVAL = 5;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private final HttpServer mServer;
    private final String mAppKey;
    private final Set<String> mCdkeys;
    private final Map<String, User> mUsers = new HashMap<>();

    private static class User {
        boolean certified;
        int age;
        int gender;
        int civicType;
        int accountType;
        int minutes;
    }

    public FatigueServer(int port, String appKey, String... cdkeys) throws IOException {
        mAppKey = appKey;
        mCdkeys = new HashSet<>(Arrays.asList(cdkeys));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String path : new String[]{"/preLogin", "/roleLogin", "/heart", "/certify", "/cdkey"}) {
            mServer.createContext(path, this);
        }
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        FatigueServer server = new FatigueServer(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("anti-addiction server on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        String sign = form.remove("sign");
        JsonObject answer = HttpUtil.sign(form, mAppKey).equals(sign)
                ? answer(exchange.getHttpContext().getPath(), form, exchange.getRemoteAddress().getAddress().getHostAddress())
                : refusal(1, "签名错误");
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, String requestIp) {
        User user = mUsers.computeIfAbsent(form.get("userId"), k -> new User());
        if (path.equals("/heart") && !user.certified) {
            user.minutes += HEARTBEAT_INTERVAL;
        } else if (path.equals("/certify")) {
            String reason = certify(user, form.get("name"), form.get("idNumber"));
            if (null != reason) {
                return refusal(2, reason);
            }
        } else if (path.equals("/cdkey")) {
            if (!mCdkeys.remove(form.get("cdkey"))) {
                return refusal(3, "CDKey无效或已使用");
            }
            user.certified = true;
            user.age = 18;
            user.accountType = 1;
        }

        boolean adult = user.certified && user.age >= 18;
        JsonObject data = new JsonObject();
        data.addProperty("appId", Integer.parseInt(form.get("appId")));
        data.addProperty("userId", form.get("userId"));
        data.addProperty("requestIp", requestIp);
        data.addProperty("realNameAuthCategory", 2);
        data.addProperty("wmAuthTips", "根据国家规定，游戏用户需进行实名认证");
        data.addProperty("heartbeatInterval", HEARTBEAT_INTERVAL);
        data.addProperty("realUser", user.certified ? 1 : 0);
        data.addProperty("civicType", user.civicType);
        data.addProperty("age", user.age);
        data.addProperty("gender", user.gender);
        data.addProperty("accountType", user.accountType);
        data.addProperty("status", 0);
        if (!user.certified && user.minutes >= GUEST_MINUTES) {
            forbid(data, 5, "游客体验时间已结束，请完成实名认证后继续游戏");
        } else if (user.certified && !adult) {
            forbid(data, 2, "根据防沉迷规定，未成年人当前不能进行游戏");
        }
        JsonObject answer = refusal(0, "ok");
        answer.addProperty("isTimerClose", adult);
        answer.add("data", data);
        return answer;
    }

    private static void forbid(JsonObject data, int bannedType, String reason) {
        data.addProperty("status", 1);
        data.addProperty("bannedType", bannedType);
        data.addProperty("bannedReason", reason);
    }

    private static JsonObject refusal(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * @return why the name and ID number are refused, or null once the user is certified
     */
    private static String certify(User user, String name, String idNumber) {
        if (null == name || name.isEmpty()) {
            return "请输入真实姓名";
        }
        if (null == idNumber || !idNumber.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式不正确";
        }
        int sum = 0;
        for (int i = 0; i < ID_WEIGHTS.length; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return "身份证号码校验不正确";
        }
        LocalDate birthDate;
        try {
            birthDate = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return "身份证号码出生日期不正确";
        }
        if (birthDate.isAfter(LocalDate.now())) {
            return "身份证号码出生日期不正确";
        }
        user.certified = true;
        user.civicType = 1;
        user.accountType = 1;
        user.age = Period.between(birthDate, LocalDate.now()).getYears();
        // 第17位：奇数为男(1)，偶数为女(2)
        user.gender = (idNumber.charAt(16) - '0') % 2 == 1 ? 1 : 2;
        return null;
    }
}
