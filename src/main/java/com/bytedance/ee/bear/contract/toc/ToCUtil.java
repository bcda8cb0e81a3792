package com.bytedance.ee.bear.contract.toc;

import com.bytedance.ee.bear.contract.AccountService;

/**
 * Whether the signed-in user is a personal (consumer) user: one of the personal tenant "0" rather
 * than of a company. Such users see the external markers of people outside their tenant.
 */
public final class ToCUtil {
    public static final ToCUtil INSTANCE = new ToCUtil();

    private static final String PERSONAL_TENANT_ID = "0";

    private ToCUtil() {
    }

    public boolean isToC(AccountService.Account account) {
        return account != null && PERSONAL_TENANT_ID.equals(account.tenantId);
    }

    /**
     * The "external" tag of a document means another tenant's: it is shown to a signed-in user of
     * a tenant, not to a personal (to C) user, for whom every document is someone else's.
     */
    public boolean canShowExternalTag(AccountService.Account account) {
        return account != null && !isToC(account);
    }
}
