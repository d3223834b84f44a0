/*
 * Declares the lifecycle and user-session hooks that an advertising SDK wrapper implements.
 */
package shell.thirdpart;

public interface AdvertisingSdk {
    /**
     * 初始化SDK
     */
    void init();

    void onResume();

    void onPause();

    /**
     * 登录
     */
    void login(String uid);

    void logout();
}
