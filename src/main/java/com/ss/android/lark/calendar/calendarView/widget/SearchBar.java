/*
 * A compound search field that inflates an icon, a text input and a clear button into itself and
 * exposes a narrow API over the input. An internal watcher shows the clear button only while the
 * text is non-empty. Clicking that button empties the field, which fires the watcher again and
 * hides the button. Callers can add their own watchers next to the internal one and can change the
 * hint, icon, filters, style, enablement and IME action.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.android.lark.calendar.impl.R;

public class SearchBar extends FrameLayout implements View.OnClickListener {

    EditText searchEditText;
    ImageView clearButton;
    ImageView iconView;

    public SearchBar(Context context) {
        super(context);
        initView(context);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor routes here. The layout must contain the ids icon, etSearchBar and
     * clearBtn, or the later calls on these fields hit null.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_search_bar_layout,this,true);
        iconView=(ImageView) findViewById(R.id.icon);
        searchEditText=(EditText)findViewById(R.id.etSearchBar) ;
        clearButton=(ImageView)findViewById(R.id.clearBtn);
        clearButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the button's space, so the layout does not shift as text comes
                // and goes.
                if(TextUtils.isEmpty(s.toString())){
                    clearButton.setVisibility(INVISIBLE);
                }else{
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == clearButton){
            // Setting null empties the field and runs every watcher, including the one that hides
            // this button.
            searchEditText.setText(null);
        }
    }

    public void addTextWatcher(TextWatcher watcher){
        // Added watchers run alongside the internal clear-button watcher. To remove one,
        // removeTextWatcher needs the same instance.
        searchEditText.addTextChangedListener(watcher);
    }

    public void removeTextWatcher(TextWatcher watcher){
        searchEditText.removeTextChangedListener(watcher);
    }

    public void clearText(){
        // Clears the existing Editable in place, which also notifies the watchers.
        searchEditText.getText().clear();
    }

    @Override
    public void clearFocus(){
        searchEditText.clearFocus();
    }

    public void setHint(int resId){
        searchEditText.setHint(resId);
    }

    public void setIcon(int resId){
        iconView.setImageResource(resId);
    }

    /**
     * The filters replace any already set on the input, for example a length limit.
     */
    public void setFilters(InputFilter[] filters){
        searchEditText.setFilters(filters);
    }

    public String getText(){
        return searchEditText.getText().toString();
    }

    public void setText(String text){
        searchEditText.setText(text);
    }

    public void setTextColor(int color){
        searchEditText.setTextColor(color);
    }
    /**
     * Uses the Context-taking overload of setTextAppearance to apply the style to the input text.
     */
    public void setStyle(int styleResId){
        searchEditText.setTextAppearance(getContext(), styleResId);
    }

    public void setSearchIconVisibility(int visibility){
        iconView.setVisibility(visibility);
    }

    public void setSelection(int start){
        searchEditText.setSelection(start);
    }

    public void setEditTextEnabled(boolean enabled){
        // Disabling also removes focusability, so the input can neither be typed into nor focused
        // by touch.
        searchEditText.setEnabled(enabled);
        searchEditText.setFocusable(enabled);
        searchEditText.setFocusableInTouchMode(enabled);
    }

    public void setEditTextImeOptions(int actionId){
        searchEditText.setImeOptions(actionId);
    }

    public void hideClearButton(){
        // GONE lasts only until the next text change, when the internal watcher sets the button to
        // VISIBLE or INVISIBLE again.
        clearButton.setVisibility(GONE);
    }
}
