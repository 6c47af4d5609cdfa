package com.torlelia.net.net;

import android.app.Activity;

import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.ConfirmOrderDto;
import com.torlelia.net.net.common.dto.FeatureDto;
import com.torlelia.net.net.common.dto.LoginDto;
import com.torlelia.net.net.common.dto.PasswordDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.common.vo.PayOrderVO;
import com.torlelia.net.net.common.vo.ProductVO;
import com.torlelia.net.net.common.vo.UserFeatureVO;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.PayTypeEnum;
import com.torlelia.net.net.event.AutoLoginEvent;
import com.torlelia.net.net.event.DeleteUserEvent;
import com.torlelia.net.net.event.PayEvent;
import com.torlelia.net.net.event.RegisterLoginEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The library's operations. Every method returns at once, does its request on a network thread
 * and reports on EventBus.
 */
public class InterfaceManager {

    /**
     * getService caches the proxy, so each call reuses the same instance.
     */
    private static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Account operations: login, register-and-login, account deletion, configs, features.
     */
    public static class LoginInterface {

        /**
         * Logs in; posts AutoLoginEvent. A rejection by the server clears the local login.
         */
        public static void Login(String userName, String password) {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<LoginVO> response = api().login(new LoginDto(userName, password));
                boolean success = saveLogin(response, userName, password);
                // A failed event carries the server's message or the client-side one from
                // DataResponse.fail.
                post(new AutoLoginEvent(success, success ? "登录成功" : response.getMessage()));
            });
        }

        /**
         * Registers the user when unknown, else logs in; posts RegisterLoginEvent.
         */
        public static void registerLogin(String userName, String password) {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<LoginVO> response = api().registerLogin(new LoginDto(userName, password));
                boolean success = saveLogin(response, userName, password);
                post(new RegisterLoginEvent(success, success ? "登录成功" : response.getMessage()));
            });
        }

        private static boolean saveLogin(DataResponse<LoginVO> response, String userName, String password) {
            LoginVO data = response.getData();
            if (response.success() && data != null) {
                // A login reply without configs keeps the cached ones, which loadConfigs may have
                // filled.
                if (data.getConfigs() == null) {
                    data.setConfigs(CacheUtils.getLoginData().getConfigs());
                }
                if (data.getUserFeatures() == null) {
                    // Null features become an empty list, so readers of the cache need no null
                    // check.
                    data.setUserFeatures(new ArrayList<UserFeatureVO>());
                }
                CacheUtils.setLoginData(data);
                // Credentials are stored only after a successful login.
                CacheUtils.saveUserPassword(userName, password);
                return true;
            }
            // Only a reply of the server clears the login; a transport failure keeps the saved
            // credentials for the next attempt.
            if (response.getCode() != DataResponse.CODE_CLIENT_ERROR) {
                CacheUtils.exitLogin();
            }
            return false;
        }

        /**
         * Deletes the user's own account on the server (checked with the password); posts
         * DeleteUserEvent.
         */
        public static void deleteAccount(String password) {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<Object> response = api().deleteUser(new PasswordDto(password));
                // The local login is dropped only when the server confirms deletion. A failure
                // leaves the user logged in.
                if (response.success()) {
                    CacheUtils.exitLogin();
                }
                post(new DeleteUserEvent(response.success(), response.success() ? "注销成功" : response.getMessage()));
            });
        }

        /**
         * Loads the server configs into the cached login data; a failure posts a failed
         * AutoLoginEvent.
         */
        public static void loadConfigs() {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<Map<String, String>> response = api().configs(new BaseDto());
                // A success code with null data counts as failure. The event message may then be
                // "", since the server sent none.
                if (response.success() && response.getData() != null) {
                    LoginVO loginData = CacheUtils.getLoginData();
                    loginData.setConfigs(response.getData());
                    CacheUtils.setLoginData(loginData);
                } else {
                    // Reported as AutoLoginEvent so the same login listeners handle a config
                    // failure.
                    post(new AutoLoginEvent(false, response.getMessage()));
                }
            });
        }

        /**
         * Refreshes the cached user features from the server.
         */
        public static void resetLoginDate() {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<List<UserFeatureVO>> response = api().userFeatures(new BaseDto());
                // Only a success touches the cache. Null data is stored as an empty list.
                if (response.success()) {
                    LoginVO loginData = CacheUtils.getLoginData();
                    loginData.setUserFeatures(response.getData() != null ? response.getData() : new ArrayList<UserFeatureVO>());
                    CacheUtils.setLoginData(loginData);
                }
            });
        }
    }

    public static class WelcomeInterface {

        /**
         * Reports this install (app and device identity) to the backend; the reply is ignored.
         */
        public static void newDeviceUser() {
            // The reply is discarded and no event is posted, so a failure here goes unnoticed.
            AppExecutors.runNetworkIO(() -> api().newDeviceUser(new BaseDto()));
        }
    }

    public static class PayInterface {

        /**
         * Posts the MAP_VR product list as an ArrayList&lt;ProductVO&gt; (empty on failure).
         */
        public static void getProductList() {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<List<ProductVO>> response = api().productList(new FeatureDto(FeatureEnum.MAP_VR));
                // A list is posted even on failure, so subscribers get exactly one event per call.
                ArrayList<ProductVO> products = new ArrayList<>();
                if (response.success() && response.getData() != null) {
                    products.addAll(response.getData());
                }
                post(products);
            });
        }

        /**
         * Confirms an order for the product on the server and starts the pay client through
         * PayDao. A failure posts PayEvent(false, message); an expired token is reported by
         * HttpUtils as TokenEvent.
         */
        public static void pay(Activity activity, ProductVO product, PayTypeEnum payType, String remark, String extra) {
            AppExecutors.runNetworkIO(() -> {
                // Checked on the network thread, so even this failure arrives through EventBus and
                // never synchronously.
                if (product == null || payType == null) {
                    post(new PayEvent(false, "请选择商品和支付方式"));
                    return;
                }
                DataResponse<PayOrderVO> response = api().confirmOrder(
                        new ConfirmOrderDto(product.getId(), payType, remark, extra));
                // A success code with null data is treated as failure.
                if (response.success() && response.getData() != null) {
                    PayDao.getInstance().pay(activity, payType, response.getData());
                } else if (!response.isTokenExpired()) {
                    post(new PayEvent(false, response.getMessage()));
                }
            });
        }
    }
}
