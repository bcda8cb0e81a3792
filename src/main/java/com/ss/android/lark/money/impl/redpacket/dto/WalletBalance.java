/*
 * Holds a wallet balance as a whole number of cents plus its currency, and turns it into a decimal
 * amount when read. The nested enum maps numeric currency codes to entries and back, and the class
 * is Serializable.
 */
package com.ss.android.lark.money.impl.redpacket.dto;

import java.io.Serializable;

public class WalletBalance implements Serializable {

    public enum CurrencyType {
        UNKNOWN(0),
        CNY(1),
        USD(2),
        VIR(3),
        ;

        private int value;

        CurrencyType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static CurrencyType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Code 0 and any unlisted code return null, not UNKNOWN, so callers must check for null;
         * UNKNOWN is only reachable by name.
         */
        public static CurrencyType forNumber(int value) {
            switch (value) {
                case 1:
                    return CNY;
                case 2:
                    return USD;
                case 3:
                    return VIR;
                default:
                    return null;
            }
        }
    }

    private long balance;
    private CurrencyType currencyType;

    private WalletBalance() {
    }

    /**
     * balance is taken in cents, so an amount of 5 units is passed as 500.
     */
    public WalletBalance(long balance, CurrencyType currencyType) {
        this.balance = balance;
        this.currencyType = currencyType;
    }

    /**
     * Scales by 0.01 as a double, so a stored 1234 reads back as about 12.34; the result is binary
     * floating point, not an exact decimal.
     */
    public double getBalance() {
        // stored in cents
        return balance * 0.01;
    }

    public CurrencyType getCurrencyType() {
        return currencyType;
    }
}
