/*
 * A LinearLayout that inflates a banner layout into itself and styles it as an error, warning,
 * info or success message; it is a plain view, not a Toast. The constructor reads icon, text and
 * type from XML attributes, with ERROR as the default type, then inflates the child views and
 * applies those values. setType recolors the container background and the text from color
 * resources, and setImage and setText change the content afterwards.
 */
package com.ss.android.lark.ui.toast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NormalWarnToast extends LinearLayout{

    ImageView icon;
    TextView text;
    View container;

    public NormalWarnToast(Context context){
        this(context,null);
    }

    public NormalWarnToast(Context context, @Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    public NormalWarnToast(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super( context, attrs ,defStyleAttr);
        // The attributes are read and recycled before initView, and initView must run before icon,
        // text or setType are used, since those fields are null until inflation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalWarnToast,defStyleAttr,0);
        Drawable wtIcon = typedArray.getDrawable(R.styleable.NormalWarnToast_wt_icon);
        CharSequence wtText = typedArray.getText(R.styleable.NormalWarnToast_wt_texts);
        int type = typedArray.getInt(R.styleable.NormalWarnToast_wt_type,Type.ERROR);
        typedArray.recycle();
        initView(context);
        // With no icon attribute this sets a null drawable, clearing any image the layout had.
        icon.setImageDrawable(wtIcon);
        // An empty or missing text attribute leaves the layout's own text in place.
        if(!TextUtils.isEmpty(wtText)){
            setText(wtText.toString());
        }
        setType(type);
    }

    private void initView(Context context){
        // With this view as the root, the layout is attached here and inflate returns this view,
        // so the lookups search its children.
        View rootView = inflate(getContext(), R.layout.toast_warn,this);
        container = rootView.findViewById(R.id.container);
        icon = (ImageView) rootView.findViewById(R.id.icon);
        text = (TextView) rootView.findViewById(R.id.text);
    }

    public void setImage(int ImageResId){
        icon.setImageResource(ImageResId);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void setType(int type){
        switch (type) {
        case Type.ERROR:
            container.setBackgroundColor(getResources().getColor(R.color.toast_warn_error_bg));
            text.setTextColor(getResources().getColor(R.color.toast_warn_error_text));
            break;
        case Type.WARN:
            container.setBackgroundColor(getResources().getColor(R.color.toast_warn_warn_bg));
            text.setTextColor(getResources().getColor(R.color.toast_warn_warn_text));
            break;
        case Type.INFO:
            container.setBackgroundColor(getResources().getColor(R.color.toast_warn_info_bg));
            text.setTextColor(getResources().getColor(R.color.toast_warn_info_text));
            break;
        case Type.SUCCESS:
            container.setBackgroundColor(getResources().getColor(R.color.toast_warn_success_bg));
            text.setTextColor(getResources().getColor(R.color.toast_warn_success_text));
            break;
        // An unknown value changes nothing, and the previous colors stay.
        default:
            break;
        }
    }

    /**
     * Source retention means the annotation only guides lint checks on int arguments; callers
     * still pass plain ints 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.ERROR, Type.WARN, Type.INFO, Type.SUCCESS})
    public @interface Type {
        int ERROR = 0;
        int WARN = 1;
        int INFO = 2;
        int SUCCESS = 3;

    }
}
