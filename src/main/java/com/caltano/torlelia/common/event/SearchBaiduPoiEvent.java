/*
 * Extends the base event with a PoiModel list that stays null until set; setList returns this.
 */
package com.caltano.torlelia.common.event;

import com.caltano.torlelia.common.bean.PoiModel;

import java.util.List;

public class SearchBaiduPoiEvent extends BaseMessageEvent {
    private List<PoiModel> list;

    public List<PoiModel> getList() {
        return list;
    }

    public SearchBaiduPoiEvent setList(List<PoiModel> list) {
        this.list = list;
        return this;
    }
}
