/*
 * Holds the string constants the SDK shares: server base hosts, full request URLs made by
 * appending paths to them, keys read from the developer configuration, and the map keys used in
 * statistics and payment parameters. Every value is a compile-time constant, so the compiler
 * copies it into each class that uses it; after changing one, rebuild those callers too. The
 * nested classes group URLs by server area and keys by the map they belong in, and classes such as
 * PayWrapper and SDKPluginWrapper read them directly instead of repeating literals.
 */
package com.kf.framework;

public final class Params {
    public static final String VERSION = "4.0";
    public static final String PROTOCOL_HTTP = "http://";
    public static final String PROTOCOL_HTTPS = "https://";
    public static final String PROTOCOL_SOCKET = "socket://";
    public static final String PROTOCOL_RESOURCE = "res://";

        // 生产环境
        public static final String DOMAIN = "https://stats.sdkhost.example"; // 域名
        public static final String DOMAIN_STATISTIC = "https://stats.sdkhost.example"; // 统计接口域名
        /**
         * Base host for the order, payment, user and configuration URL groups below; each group
         * copies it into its own domain constant, so changing it here moves all four groups at
         * once.
         */
        public static final String DOMAIN_SDK_KIT = "https://api.sdkhost.example"; // sdkkit域名

    /**
     * Event-reporting endpoints, each formed as DOMAIN followed by a fixed path.
     */
    public final class URLStatistic {
        /**
         * A separate literal; none of the URLs in this group are built from it.
         */
        public static final String STATISTIC_DOMAIN = "https://stats.sdkhost.example";

        public static final String ABNORMAL = DOMAIN + "/sys/abnormal/";
        public static final String SYS_NET = DOMAIN + "/sys/net/";
        public static final String USER_LOGIN = DOMAIN + "/user/login/";
        public static final String CREATE_ROLE = DOMAIN + "/user/createrole/";

        /**
         * Some paths end in a slash and some do not; the string is sent exactly as written, so
         * keep the form the server expects when editing.
         */
        public static final String SEND_ORDER_ = DOMAIN + "/order/submit";
        public static final String GAME_DEACTIVATE = DOMAIN + "/sys/gamedeactivate/";
        public static final String GAME_START = DOMAIN + "/sys/gamestart/";
        public static final String LEVEL_PASS = DOMAIN + "/level/pass/";

        public static final String ITEM_GET = DOMAIN + "/item/get/";
        public static final String ITEM_ITEM_CONSUME = DOMAIN + "/item/consume/";
        public static final String ITEM_ITEM_BUY = DOMAIN + "/item/buy/";

        public static final String USER_UPGRADE = DOMAIN + "/user/upgrade/";
        public static final String GAME_BTN_CLICK = DOMAIN + "/sys/gamebtnclick/";
    }

    public final class URLOrder {
        /**
         * The alias of DOMAIN_SDK_KIT is itself a constant, so the concatenations below still form
         * compile-time constants.
         */
        public static final String ORDER_DOMAIN = Params.DOMAIN_SDK_KIT;
        public static final String ORDER_RESULT = ORDER_DOMAIN + "/order/result/"; // 获取订单状态
        public static final String SEND_HULI = ORDER_DOMAIN + "/order/huliorder/";
        public static final String SEND_ANYSDK = ORDER_DOMAIN + "/order/submit"; // 提交Anysdk订单
        public static final String SEND_VIVO_NEW = ORDER_DOMAIN + "/order/vivoordernew"; // 提交vivo订单（新）
        public static final String SEND_AMIGO = ORDER_DOMAIN + "/order/amigoorder/";
        public static final String SEND_MEIZU = ORDER_DOMAIN + "/order/meizuorder/"; // 提交魅族订单
        public static final String SEND_XMW = ORDER_DOMAIN + "/order/youxiqunorder/";
        public static final String SEND_MAOPAO = ORDER_DOMAIN + "/order/maopaoorder/";
        public static final String SEND_WANGYI = ORDER_DOMAIN + "/order/ntesorder/"; // 提交网易订单
        public static final String SEND_WYKFZS = ORDER_DOMAIN + "/order/wykfzsorder/";

        public static final String SEND_HIPPO = ORDER_DOMAIN + "/order/hippoorder/"; // Hippo下单
        public static final String SEND_YIXIN = ORDER_DOMAIN + "/order/yixinorder/"; // 易信下单
        public static final String GET_360_ACCESSTOKEN = ORDER_DOMAIN + "/oauth2/accesstoken";
        public static final String GET_360_USER_BY_ACCESSTOKEN = ORDER_DOMAIN + "/oauth2/userinfo";
    }

    public final class URLPay {
        public static final String PAY_DOMAIN = Params.DOMAIN_SDK_KIT;
        /**
         * ORDER_SUBMIT ends with a slash while ORDER_RESULT and ORDER_SIMULATE do not; PayWrapper
         * posts to these three exactly as they are.
         */
        public static final String ORDER_SUBMIT = PAY_DOMAIN + "/order/submit/"; // 获取订单编号;
        public static final String ORDER_RESULT = PAY_DOMAIN + "/order/result"; // 获取订单状态;
        public static final String ORDER_SIMULATE = PAY_DOMAIN + "/order/simulate"; // 模拟支付
    }

    public final class URLUser {
        public static final String USER_DOMAIN = Params.DOMAIN_SDK_KIT;
        public static final String USER_SIMULATE = USER_DOMAIN + "/user/simulate/"; // 模拟登陆
        public static final String USER_TMP_USER = USER_DOMAIN + "/user/tmpuser/"; // 游客登陆
        public static final String USER_VERIFY = USER_DOMAIN + "/user/verify"; // 用户验证;
        public static final String OAUTH_REQUEST = USER_DOMAIN + "/oauth/request"; // 第三方Oauth2登录
    }

    public final class URLSdkKit {
        public static final String SDK_KIT_DOMAIN = Params.DOMAIN_SDK_KIT; // sdkkit域名
        public static final String FOREIGN = SDK_KIT_DOMAIN + "/foreign"; // 国际网络渠道配置信息
        public static final String INIT_CONFIG = SDK_KIT_DOMAIN + "/foreign/init/config.php"; // SDK参数配置
        public static final String SYS_VERSION = SDK_KIT_DOMAIN + "/sys/version/"; // 版本更新;
    }

    /**
     * Keys looked up in the map that SDKPluginWrapper.getDeveloperInfo loads from the
     * developer.properties asset; the KEY_CHANNEL value decides which plugin set
     * getPluginConfigure returns.
     */
    public final class DeveloperInfo {
        public static final String KEY_CHANNEL = "channel";
        public static final String KEY_GAME_TYPE = "gameType";
        public static final String KEY_GAME_VERSION = "gameVersion";
        public static final String KEY_GAME_KEY = "HJR_GAMEKEY";
        public static final String KEY_CHANNEL_SDK_VERSION = "channelSdkVersion";
        public static final String KEY_MAIN_ACTIVITY = "mainActivity";
    }

    public final class Statistic {
        public static final String KEY_ROLE_USERMARK = "usermark"; // 第三方游戏登录平台生成的用户标识
        public static final String KEY_ROLE_USERTYPE = "usertype"; // 用户类型
        public static final String KEY_ROLE_SERVER_ID = "serverno"; // 游戏区服/所有区服
        public static final String KEY_ROLE_ID = "role_id"; // 游戏角色ID
        public static final String KEY_ROLE_USERID = "username"; // Sdkkit生成的用户帐号
        public static final String KEY_ROLE_LEVEL = "role_level"; // 游戏角色等级
        public static final String KEY_ROLE_NAME = "role_name"; // 游戏角色名称
        public static final String KEY_ROLE_SERVER_NAME = "role_server_name"; // 游戏角色所属区服名称
        public static final String KEY_ROLE_GAMENAME = "gamename"; // 游戏名称
        public static final String KEY_BUTTON_NAME = "name"; // 按钮名称
        public static final String KEY_ROLE_USENICK = "usernick"; // 第三方游戏平台的用户昵称
        public static final String KEY_ROLE_GRADE = "grade"; // 等级
        public static final String KEY_ROLE_MARK = "rolemark";
        /**
         * Shares the value "amount" with Pay.KEY_AMOUNT, so putting both into one map writes the
         * same entry.
         */
        public static final String KEY_ROLE_AMOUNT = "amount"; // 充值金额
        public static final String KEY_PAY_NAME = "payname"; // 充值渠道名称
        public static final String KEY_ROLE_ORDERNUMBER = "ordernumber"; // 订单号
        public static final String KEY_ROLE_PRODUCT_DESC = "productdesc"; // 产品描述

        /**
         * Same value as KEY_ROLE_GRADE, so the two names address one map entry.
         */
        public static final String KEY_UPGRADE = "grade";
        public static final String KEY_ROLE_PARTY_NAME = "role_party_name"; // 游戏角色帮派
        public static final String KEY_ROLE_VIP_LEVEL = "role_vip_level"; // 游戏角色vip等级
    }

    /**
     * Keys for the trade map given to PayWrapper.getOrderId, which Base64-encodes the KEY_ORDER_NO
     * and KEY_GAMEEXTEND values and drops the coin name, rate, role id, role name, role level,
     * product name and server name entries, so those keys reach the order parser but not the
     * submit request.
     */
    public final class Pay {
        public static final String KEY_AMOUNT = "amount"; // 金额
        public static final String KEY_ORDER_NO = "order_no"; // 透传订单号
        public static final String KEY_SERVER_ID = "serverid"; // 区服ID
        public static final String KEY_SERVER_NAME = "servername"; // 区服名
        public static final String KEY_PRODUCT_ID = "product_id"; // 商品ID
        public static final String KEY_PRODUCT_NAME = "product_name"; // 商品名称
        public static final String KEY_PRODUCT_NUM = "product_num"; // 商品数量
        public static final String KEY_GAMEEXTEND = "gameextend"; // 游戏透传参数
        public static final String KEY_NOTIFY_URL = "notify_url"; // 通知地址
        public static final String KEY_CONIN_NAME = "coinname"; // 游戏货币名称
        /**
         * These role keys use camel case, unlike the underscore keys in Statistic, so a role id
         * stored under one group's key is not found under the other's.
         */
        public static final String KEY_ROLE_ID = "roleId"; // 角色ID
        public static final String KEY_ROLE_NAME = "roleName"; // 角色名称
        public static final String KEY_ROLE_LEVEL = "roleLevel"; // 角色等级
        public static final String KEY_RATE = "rate";
        /**
         * Same literal as the "orderid" key PayCheckLooper puts into its query map.
         */
        public static final String KEY_PAY_ORDER_ID = "orderid";
    }
}
