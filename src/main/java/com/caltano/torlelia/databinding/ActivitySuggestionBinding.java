/*
 * Holds the suggestion form's views as public final fields. ActivitySuggestionBindingImpl maps
 * them by id and passes them to the constructor, which stores each one once.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the suggestion layout; every view passed in is kept as a field of the same
 * name.
 */
public abstract class ActivitySuggestionBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout adLinearLayout;
    @NonNull
    public final Button btCommit;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etRemark;

    /**
     * Parameters follow alphabetical order: etPhone gets slot 1 and etRemark slot 2. Both are
     * EditTexts, so swapping them would compile but bind the wrong field.
     */
    protected ActivitySuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adLinearLayout
        , Button btCommit
        , EditText etPhone
        , EditText etRemark
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adLinearLayout = adLinearLayout;
        this.btCommit = btCommit;
        this.etPhone = etPhone;
        this.etRemark = etRemark;
    }

}
