/*
 * Tracks successive readings of an integer and judges whether each new reading moves as expected.
 * The value is read by reflection from Intent.FLAG_GRANT_READ_URI_PERMISSION, with 1 used when the
 * lookup fails. Rising by at most 2 is accepted and becomes the new baseline. An unchanged value
 * is accepted up to three times in a row, and a falling value is rejected. State lives in the
 * instance, so results depend on the sequence of calls.
 */
package com.ss.android.lark.safeguard.antiDebug;

import android.content.Intent;

import com.ss.android.lark.log.Log;

import java.lang.reflect.Field;

/**
 * 用于判定软件系统返回结果
 * */

public class CheckNDKSafeguardResult {

    /**
     * lastValue starts at 0, so a first reading of 1 rises by 1, is accepted, and becomes the
     * baseline.
     */
    private int lastValue = 0;
    private int repeatCount = 0;

    public boolean isResultNormal(){
        int value = getUriReadFlag();
        // A rejected jump such as last 1 to current 5 (a difference of 4, which exceeds 2) returns
        // false without updating lastValue, so the next call still compares against 1.
        if(value > lastValue){
            return checkValueStep(value);
        } else if(value == lastValue){
            return checkRepeat();
        }
        //值变小视为异常
        return false;
    }

    private boolean checkValueStep(int currentValue){
        int step = 2;
        if(currentValue - lastValue > step){//last= 1 current=5
            return false;
        }
        lastValue = currentValue;
        repeatCount = 0;
        return true;
    }

    private boolean checkRepeat(){
        if(lastValue == Integer.MAX_VALUE){
            return true;
        }
        final int threshold = 3;
        // With lastValue 1 and repeated readings of 1, repeatCount goes 0→1, 1→2 and 2→3, each
        // returning true. The fourth repeat finds 3 not below 3 and returns false. A successful
        // rise resets the count to 0.
        if(repeatCount < threshold){
            repeatCount++;
            return true;
        } else{
            return false;
        }
    }

    /**
     * 通过反射获取 Intent.FLAG_GRANT_READ_URI_PERMISSION 的值，获取失败时返回 1
     * */
    private static int getUriReadFlag() {
        int uriReadFlag = 1;
        try{
            Field field = Intent.class.getField("FLAG_GRANT_READ_URI_PERMISSION");
            uriReadFlag = field.getInt(Intent.class);
            Log.w("CheckNDKSafeguardResult", "getIntentUriReadFlag: uriReadFlag = "+uriReadFlag);
        }catch (NoSuchFieldException nsfe){
            Log.e("CheckNDKSafeguardResult", "getIntentUriReadFlag: NoSuchFieldException", nsfe);
        }catch (IllegalAccessException iae){
            Log.e("CheckNDKSafeguardResult", "getIntentUriReadFlag: IllegalAccessException", iae);
        }
        return uriReadFlag;
    }

}
