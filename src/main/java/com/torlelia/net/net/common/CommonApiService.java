/*
 * Each method declares its path in @Post, its single body type and its reply's generic type, which
 * HttpUtils hands to Gson to build the data. Calls block on the caller's thread; InterfaceManager
 * wraps each one in AppExecutors.runNetworkIO.
 */
package com.torlelia.net.net.common;

import com.torlelia.net.net.BaseDto;
import com.torlelia.net.net.DataResponse;
import com.torlelia.net.net.PagedList;
import com.torlelia.net.net.Post;
import com.torlelia.net.net.common.dto.ConfirmOrderDto;
import com.torlelia.net.net.common.dto.FeatureDto;
import com.torlelia.net.net.common.dto.LoginDto;
import com.torlelia.net.net.common.dto.OrderStatusDto;
import com.torlelia.net.net.common.dto.PageDto;
import com.torlelia.net.net.common.dto.PasswordDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.common.vo.OrderVO;
import com.torlelia.net.net.common.vo.Panorama;
import com.torlelia.net.net.common.vo.PayOrderVO;
import com.torlelia.net.net.common.vo.ProductVO;
import com.torlelia.net.net.common.vo.StreetView;
import com.torlelia.net.net.common.vo.UserFeatureVO;

import java.util.List;
import java.util.Map;

/**
 * The maker backend's endpoints (HttpUtils.getService). Every method is a synchronous JSON POST
 * to the server URL + its path and returns the reply envelope; call it off the main thread.
 */
public interface CommonApiService {

    /**
     * The data type is Object because the only caller, WelcomeInterface.newDeviceUser, discards
     * the reply.
     */
    @Post("api/device/register")
    DataResponse<Object> newDeviceUser(BaseDto dto);

    /**
     * InterfaceManager stores this map as LoginVO.configs, where getConfig and getConfigBoolean
     * read it.
     */
    @Post("api/config/list")
    DataResponse<Map<String, String>> configs(BaseDto dto);

    @Post("api/user/login")
    DataResponse<LoginVO> login(LoginDto dto);

    @Post("api/user/registerLogin")
    DataResponse<LoginVO> registerLogin(LoginDto dto);

    @Post("api/user/delete")
    DataResponse<Object> deleteUser(PasswordDto dto);

    @Post("api/user/features")
    DataResponse<List<UserFeatureVO>> userFeatures(BaseDto dto);

    @Post("api/product/list")
    DataResponse<List<ProductVO>> productList(FeatureDto dto);

    /**
     * The returned PayOrderVO feeds PayDao, which picks the Alipay or WeChat fields by pay type.
     */
    @Post("api/order/confirm")
    DataResponse<PayOrderVO> confirmOrder(ConfirmOrderDto dto);

    /**
     * Lets the app ask the server whether an order was paid, rather than trusting the pay client's
     * PayEvent.
     */
    @Post("api/order/status")
    DataResponse<OrderVO> orderStatus(OrderStatusDto dto);

    /**
     * Pages are 0-based as built in PageDto; a reply with empty content ends the paging.
     */
    @Post("api/content/streetViews")
    DataResponse<PagedList<StreetView>> streetViews(PageDto dto);

    @Post("api/content/panoramas")
    DataResponse<PagedList<Panorama>> panoramas(PageDto dto);
}
