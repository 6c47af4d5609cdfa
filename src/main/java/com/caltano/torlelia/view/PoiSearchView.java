/*
 * Extends MessageView with callbacks that hand a view the POI search results and the AMap
 * suggested-city list.
 */
package com.caltano.torlelia.view;

import com.amap.api.services.core.SuggestionCity;
import com.caltano.torlelia.common.bean.PoiModel;

import java.util.List;

public interface PoiSearchView extends MessageView {
    void setSearchResult(List<PoiModel> searchResult);
    void setSuggestCityList(List<SuggestionCity> cityList);
}
