package com.caltano.torlelia.navigation.data;

import com.caltano.torlelia.common.event.BaseMessageEvent;
import com.torlelia.net.net.AppExecutors;
import com.torlelia.net.net.DataResponse;
import com.torlelia.net.net.HttpUtils;
import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.PageDto;

import org.greenrobot.eventbus.EventBus;

/**
 * Requests the street-view and VR panorama lists from the maker backend off the main thread and
 * posts the given event with success and response set. The response is never null: a failure
 * carries a failed reply with its message.
 */
public class StreetDataRequester {

    /**
     * Runs on the network executor, and the event is posted from that thread. A subscriber that
     * updates views has to move to the main thread itself.
     */
    public static void requestStreetViews(String keyword, boolean global, int page, int pageSize, BaseMessageEvent event) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse response;
            try {
                response = api().streetViews(new PageDto(keyword, global, page, pageSize));
            } catch (RuntimeException e) {
                response = DataResponse.fail("数据请求失败");
            }
            postResult(event, response);
        });
    }

    public static void requestPanoramas(String keyword, boolean global, int page, int pageSize, BaseMessageEvent event) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse response;
            try {
                response = api().panoramas(new PageDto(keyword, global, page, pageSize));
            } catch (RuntimeException e) {
                response = DataResponse.fail("数据请求失败");
            }
            postResult(event, response);
        });
    }

    private static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    private static void postResult(BaseMessageEvent event, DataResponse response) {
        // Both fields are set before posting, so subscribers see a consistent event.
        event.response = response;
        // success only mirrors the response, and callers can rely on either one.
        event.success = response.success();
        EventBus.getDefault().post(event);
    }
}
