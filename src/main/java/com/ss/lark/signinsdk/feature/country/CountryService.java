/*
 * Reads the country list from the assets file, parses it with fastjson into a Country, and keeps
 * it in one shared instance. Lookups call load and answer through the callback before returning.
 * getCountryInfo passes the whole list on, and searchCountryByCode passes the first country whose
 * calling code equals the given one. load is synchronized, so concurrent calls read the file one
 * at a time.
 */
package com.ss.lark.signinsdk.feature.country;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The country list of the phone input, read once from the app's assets
 * (signin/country_code.json).
 */
public class CountryService {
    private static final String TAG = "CountryService";
    private static final String ASSET = "signin/country_code.json";

    /**
     * The last list parsed without error, or null until a read succeeds. A failed re-read keeps
     * the earlier list.
     */
    private Country mCountry;

    private CountryService() {
    }

    /**
     * INSTANCE is created when HOLDER is first used, which happens on the first getInstance call.
     */
    static class HOLDER {
        private static CountryService INSTANCE = new CountryService();
    }

    public static CountryService getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * The whole list; with useCache a list read before is reused.
     */
    public void getCountryInfo(Context context, boolean useCache, IGetDataCallback<Country> callback) {
        Country country = load(context, useCache);
        if (country == null) {
            // Error code -1 is used whenever no list could be read.
            callback.onError(new ErrorResult(-1, "no country list"));
        } else {
            callback.onSuccess(country);
        }
    }

    /**
     * The country of a calling code ("86"); onSuccess gets null when no country has it.
     */
    public void searchCountryByCode(Context context, boolean useCache, String code, IGetDataCallback<CountryBean> callback) {
        Country country = load(context, useCache);
        if (country == null) {
            callback.onError(new ErrorResult(-1, "no country list"));
            return;
        }
        CountryBean found = null;
        // An empty code skips the search, and onSuccess gets null. For example, "86" returns the
        // first entry in the map's order whose code is "86".
        if (!TextUtils.isEmpty(code) && country.getData() != null) {
            for (CountryBean bean : country.getData().values()) {
                if (code.equals(bean.getCode())) {
                    found = bean;
                    break;
                }
            }
        }
        callback.onSuccess(found);
    }

    /**
     * Reads the list ahead of its first use.
     */
    public void init(Context context) {
        load(context, true);
    }

    private synchronized Country load(Context context, boolean useCache) {
        // With useCache false, the file is read again even when a list is already held.
        if (useCache && mCountry != null) {
            return mCountry;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The text is decoded as UTF-8. On any exception the method returns the list held
            // before, which may be null.
            mCountry = JSON.parseObject(out.toString("UTF-8"), Country.class);
        } catch (Exception e) {
            Log.e(TAG, "read country list", e);
        } finally {
            // A failure while closing the stream is ignored and does not affect the returned list.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
        return mCountry;
    }
}
