/*
 * Builds a confirmation dialog on CommonDialog that replaces the base title and content with its
 * own views, then fills the content with a localized notice whose "more" phrase is a clickable
 * span. The constructor inflates both views, so setTitleText and addMoreLink work right away.
 * addMoreLink stores the chatter that buildMoreText needs for the name and picks the text and link
 * range by the current language. It also wires the span to dismiss the dialog before running the
 * caller's listener.
 */
package com.ss.android.lark.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widgets.R;

import java.util.Locale;

public class PhoneAlertDialog extends CommonDialog {
    private TextView titleView;
    private TextView contentView;

    private Context context;
    private Chatter chatter;

    private ILanguageSettingService languageService;

    /**
     * Routes the base title setter into the inflated title TextView, so every title path writes
     * the same view.
     */
    @Override
    public CommonDialog setDialogTitle(CharSequence charSequence) {
        return setTitleText(charSequence);
    }

    public PhoneAlertDialog(Context context) {
        super(context);
        // Resolved once here; getLanguageCode asks it for the current locale each time addMoreLink
        // runs.
        this.languageService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        this.context = context;
        init();
    }

    public void init(){
        initViews();
    }

    private void initViews(){
        //TitleView
        ViewGroup titleViewGroup = super.getTitleContainer();
        titleViewGroup.removeAllViews();

        // attachToRoot is false, so the view is not added here; the container only supplies layout
        // params.
        View titleView = LayoutInflater.from(context).inflate(R.layout.view_dialog_phone_alert_title, titleViewGroup, false);
        this.titleView = (TextView) titleView.findViewById(R.id.dialog_phone_alert_title);
        super.setTitleView(titleView);

        //ContentView
        ViewGroup contentViewGroup = super.getContentContainer();
        contentViewGroup.removeAllViews();

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_phone_alert_content, contentViewGroup, false);
        this.contentView = (TextView) contentView.findViewById(R.id.dialog_phone_alert_content);

        super.setContent(contentView);
    }

    /**
     * Each call replaces the whole content text; the chatter must be set before buildMoreText,
     * which reads its name.
     */
    public PhoneAlertDialog addMoreLink(Chatter chatter, View.OnClickListener moreClickListener){
        this.chatter = chatter;
        Pair<String, Pair<Integer, Integer>> textPosition = buildMoreText();
        String text = textPosition.first;
        int startIndex = textPosition.second.first;
        int endIndex = textPosition.second.second;

        SpannableString moreSS = new SpannableString(text);
        // The span covers the range from startIndex up to endIndex, so that range must lie inside
        // the text, which holds only if the localized string contains the link phrase.
        moreSS.setSpan(new PhoneAlertMoreSpan(PhoneAlertDialog.this, moreClickListener), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(moreSS);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan; the
        // transparent highlight hides the pressed-link background.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * This clickable "more" link is drawn blue with no underline; it dismisses its dialog first
     * and then calls the caller's listener, which may be null.
     */
    class PhoneAlertMoreSpan extends ClickableSpan {
        PhoneAlertDialog dialog;
        View.OnClickListener listener;

        public PhoneAlertMoreSpan(PhoneAlertDialog dialog, View.OnClickListener listener){
            this.dialog = dialog;
            this.listener = listener;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.lkui_blue_6));
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(widget);
            }
        }
    }

    /**
     * Returns the text plus the link's start and end offsets. For Chinese the link is "了解更多" plus
     * ">>", six characters. English and any unmatched language use "Learn More", ten characters.
     * Japanese spans "詳細>>", four characters, starting where "詳細" is found.
     */
    private Pair<String, Pair<Integer, Integer>> buildMoreText(){
        String languageCode = getLanguageCode();

        if(languageCode.equals(Locale.CHINESE.getLanguage())) {
            // Only this branch takes no name, so the chatter is not read for Chinese.
            String text = UIHelper.getString(R.string.Lark_Legacy_PhoneAlertDialogAboutProtectPhoneNumber);
            int startIndex = text.indexOf("了解更多");
            String moreText = "了解更多>>";
            int endIndex = startIndex + moreText.length();
            return Pair.create(text, Pair.create(startIndex, endIndex));
        }

        if(languageCode.equals(Locale.ENGLISH.getLanguage())) {
            String text = UIHelper.mustacheFormat(R.string.Lark_Legacy_PhoneAlertDialogContentTempletEn, "name", chatter.getEnName());
            String moreText = "Learn More";
            int startIndex = text.indexOf(moreText);
            int endIndex = startIndex + moreText.length();
            return Pair.create(text, Pair.create(startIndex, endIndex));
        }

        if(languageCode.equals(Locale.JAPANESE.getLanguage())) {
            String text = UIHelper.mustacheFormat(R.string.Lark_Legacy_PhoneAlertDialogContentTempletZh, "name", chatter.getEnName());
            String moreText = "詳細>>";
            int startIndex = text.indexOf("詳細");
            int endIndex = startIndex + moreText.length();
            return Pair.create(text, Pair.create(startIndex, endIndex));
        }

        //默认返回英语文本
        String text = UIHelper.mustacheFormat(R.string.Lark_Legacy_PhoneAlertDialogContentTempletEn, "name", chatter.getEnName());
        String moreText = "Learn More";
        int startIndex = text.indexOf(moreText);
        int endIndex = startIndex + moreText.length();
        return Pair.create(text, Pair.create(startIndex, endIndex));
    }

    /**
     * A null or empty locale falls back to "zh" and so gets the Chinese text; other codes are
     * lowercased before being compared with the Locale constants.
     */
    private String getLanguageCode(){
        Locale locale = languageService.getCurrentLocale();
        if(locale == null || TextUtils.isEmpty(locale.getLanguage())){
            return "zh";
        }
        return locale.getLanguage().toLowerCase();
    }

    /**
     * Returns this rather than CommonDialog so that addMoreLink can follow in the chain.
     */
    public PhoneAlertDialog setTitleText(CharSequence text){
        titleView.setText(text);
        return this;
    }

    // A String title would otherwise take CommonDialog's form, which hands back a CommonDialog.
    @Override
    public PhoneAlertDialog setTitleText(String text) {
        return setTitleText((CharSequence) text);
    }
}
