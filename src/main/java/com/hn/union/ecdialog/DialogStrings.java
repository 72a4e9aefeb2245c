package com.hn.union.ecdialog;

/**
 * Texts of the notice dialog. The sub-title and content that a comp_type chooses come from here
 * when the init params and the app give none.
 */
public class DialogStrings {

    /**
     * The dialog needs no permission.
     */
    static final String[] permissions = new String[0];

    /**
     * Not final: onApplicationCreate puts the app's title prefix before it.
     */
    static String defaultTitle = "游戏公告";

    static final String firstSubTitle = "健康游戏忠告";
    static final String secondSubTitle = "适龄提示";
    static final String thirdSubTitle = "防沉迷提示";
    static final String fourthSubTitle = "实名认证提示";
    static final String fifthSubTitle = "隐私保护提示";
    static final String sixthSubTitle = "消费提示";
    static final String defaultSubTitle = "温馨提示";

    static final String firstContentPrefix = "<b>【健康游戏】</b><br />";
    static final String secondContentPrefix = "<b>【适龄提示】</b><br />";
    static final String thirdContentPrefix = "<b>【防沉迷】</b><br />";
    static final String fourthContentPrefix = "<b>【实名认证】</b><br />";
    static final String fifthContentPrefix = "<b>【隐私保护】</b><br />";
    static final String sixthContentPrefix = "<b>【理性消费】</b><br />";
    static final String defaultContentPrefix = "<b>【公告】</b><br />";

    static final String firstContent = "抵制不良游戏，拒绝盗版游戏。<br />注意自我保护，谨防受骗上当。<br />" +
            "适度游戏益脑，沉迷游戏伤身。<br />合理安排时间，享受健康生活。";
    static final String secondContent = "本游戏适合年满12周岁及以上的用户，未成年人请在家长监护下使用。";
    static final String thirdContent = "未成年人仅可在规定时段内进行游戏，请合理安排游戏时间。";
    static final String fourthContent = "根据国家规定，游戏用户需完成实名认证后方可进入游戏。";
    static final String fifthContent = "我们重视您的个人信息保护，请在使用前阅读隐私政策。";
    static final String sixthContent = "游戏内充值请量力而行，未成年人请勿充值。";
    static final String defaultContent = "欢迎来到游戏，祝您游戏愉快。";

}
