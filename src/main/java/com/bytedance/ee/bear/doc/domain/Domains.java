package com.bytedance.ee.bear.doc.domain;

/**
 * 所有预定义的域名和正则
 */

public class Domains {

    /**
     * 支持的所有的域名
     */
    public static final String[] domains = {
            "alpha-office.example",
            "beta-office.example",
            "gateway.beta-office.example",
            "files.corp-main.example",
            "files-preprod.corp-main.example",
            "files-qa.corp-main.example",
    };

    /**
     * 域名匹配规则
     */
    public static final String[] domainPatterns = {
            "alpha-office\\.example/space",
            "beta-office\\.example/space",
            "files\\.corp-main\\.example",
            "files-preprod\\.corp-main\\.example",
            "files-qa\\.corp-main\\.example",
    };

}
