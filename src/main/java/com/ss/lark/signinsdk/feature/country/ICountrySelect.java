package com.ss.lark.signinsdk.feature.country;

/**
 * The listeners of the country picker.
 */
public interface ICountrySelect {

    interface OnCountrySelectListener {
        void onCountrySelect(CountryBean countryBean);
    }

    interface OnPageCloseListener {
        void onPageClose();
    }
}
