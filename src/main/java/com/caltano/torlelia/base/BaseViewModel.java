/*
 * Empty ViewModel subclass with no behaviour of its own.
 */
package com.caltano.torlelia.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
