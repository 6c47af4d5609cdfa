/*
 * Holds a LiveData string set to fixed text in the constructor; the class exposes no way to read
 * it.
 */
package com.caltano.torlelia.activity.amaproute;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MapBaseViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public MapBaseViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is dashboard fragment");
    }


}
