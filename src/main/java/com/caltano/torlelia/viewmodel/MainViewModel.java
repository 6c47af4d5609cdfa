package com.caltano.torlelia.viewmodel;

import com.caltano.torlelia.base.BaseViewModel;

/**
 * ViewModel of the welcome screen; it holds no state of its own.
 */
public class MainViewModel extends BaseViewModel {
    /**
     * The welcome screen keeps no state, so there is nothing to set up.
     */
    public MainViewModel() {
    }
}
