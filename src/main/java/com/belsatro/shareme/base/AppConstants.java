/*
 * Holds the shared string and int constants of the app: Intent extra and request parameter names,
 * network status codes and the network error message, storage keys and file names, event names,
 * and mode and state numbers. Almost all members are static final, so the compiler copies their
 * values into the code that uses them. In this document, WebViewActivity reads TITLE and URL as
 * its Intent extra keys. sAppFlag is the one mutable static field. Grouping comments in Chinese
 * mark where network, storage and preference keys begin.
 */
package com.belsatro.shareme.base;

public class AppConstants {

    /**
     * Plain key names. A value is matched by exact, case-sensitive string comparison, so the
     * sender and the reader of an extra or parameter must use the same constant.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String DATA = "data";
    public static final String STATE = "state";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String COLOR = "color";
    public static final String TYPE = "type";
    public static final String NUMBER = "number";
    public static final String PAGE = "page";
    public static final String PASS = "pass";
    public static final String CITY = "city";
    public static final String URL = "url";
    public static final String TOKEN = "token";


    //网络请求相关
    public static final int SUCCESS = 0;
    /**
     * These are int literals compared with ==. Keep them equal to the numeric status codes they
     * are compared against, or the comparisons stop matching.
     */
    public static final int HTTP_OK = 200;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_SERVER_ERROR = 500;//内部服务器错误
    /**
     * This is a user-facing message. The \n splits it over two lines wherever it is shown as plain
     * text.
     */
    public static final String NETWORK_ERROR_MESSAGE = "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试";
    /**
     * These are more int codes, next to the HTTP ones above. Their meaning comes only from the
     * code that compares against them.
     */
    public static final int CODE_SWITCHING_PROTOCOLS = 101;
    public static final int CODE_PROCESSING = 102;
    public static final int CODE_UNKNOWN_ERROR = 520;


    //存储key值
    public static final String VALUE = "value";
    /**
     * The strings here are the keys that saved values are filed under. Data already written under
     * a key is found only through the identical string, so changing a value here leaves earlier
     * entries unreachable.
     */
    public static final String IS_FIRST_IN = "isFirstIn";
    public static final String GESTURE_PWD = "gesture_pwd";
    public static final String FINGER_PWD = "finger_pwd";
    public static final String CREATE_TIME = "c_time";
    public static final String START_TIME = "s_time";
    public static final String OBJ = "obj";
    public static final String LIST = "list";
    public static final String GOODS_LIST = "glist";
    public static final String REASON = "reason";
    public static final String REMARK = "remark";
    public static final String PROVINCE = "province";
    public static final String AREA = "area";

    /**
     * Each constant holds its short key string. Some values are abbreviations unlike the constant
     * name, for example ID_CARD_FRONT is "idcardf". Code that builds keys from the name must use
     * the constant itself.
     */
    public static final String REAL_NAME = "relname";
    public static final String ID_CODE = "idcode";
    public static final String ID_CARD_FRONT = "idcardf";
    public static final String ID_CARD_BACK = "idcardu";
    public static final String ID_CARD = "idcard";
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * This field is neither final nor synchronized. Any class can change it at runtime, and it
     * starts as false on each process start.
     */
    public static boolean sAppFlag = false;
    public static final String MSG = "msg";
    public static final String CODE = "code";
    public static final String ORDER_ID = "oid";
    public static final String CA_ID = "caid";
    public static final String SERIAL_NUMBER = "sn";
    public static final String ADDRESS_ID = "addrid";
    public static final String INFO = "info";
    public static final String COME_FROM = "come";
    public static final String USER_BEAN = "userbean";
    public static final String S_MONEY = "smoney";
    public static final String S_WEIGHT = "sweight";
    public static final String S_NEW = "snew";
    public static final String S_INTEGRAL = "sintegral";
    public static final String CITY_ID = "ctyid";
    public static final String BID = "bid";
    public static final String PRICE_MIN = "pricemin";
    public static final String PRICE_MAX = "pricemax";
    public static final String WEIGHT_MIN = "weightmin";
    public static final String WEIGHT_MAX = "weightmax";
    public static final String HEAD_PIC = "headpic";
    public static final String REG = "reg";
    public static final String BIND = "bind";
    public static final String CHANGE = "change";
    public static final String FORGET = "forget";
    public static final String TEL = "tel";
    public static final String REPASS = "repass";
    public static final String SID = "sid";
    public static final String TITLE_CODE = "title_code";
    public static final String NUM = "num";
    public static final String PAY = "pay";
    public static final String ATT = "att";
    public static final String IMG = "img";
    public static final String PRICE = "price";
    public static final String FIND = "find";
    public static final String MONEY = "money";
    public static final String OPEN_ID = "openid";
    public static final String ACCOUNT = "account";
    public static final String OFFICE_1 = "office1";
    public static final String OFFICE_2 = "office2";
    public static final String CONTRACT_1 = "contract1";
    public static final String CONTRACT_2 = "contract2";
    public static final String LICENSE = "license";
    public static final String OPEN = "open";
    public static final String POSITION_X = "positionx";
    public static final String POSITION_Y = "positiony";


    //sp存储文件的Key值
    public static final String USER_LOGIN_FILE = "user_login_file";
    /**
     * Like USER_LOGIN_FILE above, this names a storage file rather than a key inside one. The
     * entries after it up to GID are keys.
     */
    public static final String USER_IDS_FILE = "user_ids_file";
    public static final String SESSION_ID = "sessionid";
    public static final String ATT_ID = "attid";
    public static final String CID = "cid";
    public static final String LID = "lid";
    public static final String DID = "did";
    public static final String PID = "pid";
    public static final String GID = "gid";

    /**
     * These are event names. Most are lower case with an rx_ prefix. Matching is by exact string,
     * so a receiver must use the same constant as the sender.
     */
    public static final String REFRESH_MINE_EVENT = "rx_refresh_mine";
    public static final String REFRESH_ROLL_EVENT = "rx_refresh_roll";
    public static final String REFRESH_SIGN_EVENT = "rx_refresh_sign";
    public static final String REFRESH_AGENT_CENTER_EVENT = "rx_refresh_angent_center";
    public static final String REFRESH_GIFT_EVENT = "rx_refresh_gift";
    public static final String SHOPPING_INDEX_EVENT = "rx_shopping_index";
    public static final String SHOPPING_REFRESH_EVENT = "rx_shopping_refresh";
    public static final String HOME_REFRESH_EVENT = "rx_home_refresh";
    public static final String AFTERSALES_LIST_EVENT = "rx_aftersafes_list";
    public static final String WX_PAY_SUCCESS_EVENT = "rx_wx_pay_success";
    public static final String BUY_MEMBER_SUCCESS_EVENT = "rx_buy_member_success";
    public static final String JUMP_HOME_ONE_EVENT = "rx_jump_home_one";
    /**
     * Unlike the events above, these two values are upper case. String comparison is
     * case-sensitive, so they cannot be retyped in lower case by hand.
     */
    public static final String GESTURE_PWD_SETTING_SUCCESS_EVENT = "RX_GESTURE_PWD_SUCCESS_SETTING";
    public static final String GESTURE_PWD_VERIFY_SUCCESS_EVENT = "RX_GESTURE_PWD_SUCCESS_VERIFY";


    /**
     * Each name repeats its numeric value, so the name says nothing beyond the number. The usage
     * site decides what the code means.
     */
    public static final int STATUS_CODE_61 = 61;
    public static final int STATUS_CODE_161 = 161;
    public static final int STATUS_CODE_63 = 63;
    public static final int STATUS_CODE_68 = 68;
    public static final String FLASH = "flash";
    public static final String COUNTRY = "country";
    public static final String NEW = "new";
    public static final String HOT = "hot";
    public static final String REM = "rem";
    public static final String GOOD = "good";
    public static final String UXY = "uxy";
    public static final String MI = "mi";
    public static final String GOODS = "goods";
    public static final String SIGN_IN = "signin";


    /**
     * These follow the same naming pattern as the status codes above: the number is in the name.
     */
    public static final int STATUS_CODE_1100 = 1100;
    public static final int STATUS_CODE_1101 = 1101;
    public static final int STATUS_CODE_1105 = 1105;

    /**
     * The numbers 1 to 4 are spelled out as constant names, so switch statements can use named
     * cases.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    /**
     * STATE_ZERO_ALT is written in hex, but 0x0000 is the int 0, the same value as STATE_ZERO. A
     * single switch cannot use both as case labels, because that would duplicate a label.
     */
    public static final int STATE_ZERO = 0;
    public static final int STATE_ZERO_ALT = 0x0000;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_FOUR = 4;
    /**
     * These are more event names in the same lower-case rx_ form as the group above.
     */
    public static final String LOGIN_SUCCESS_EVENT = "rx_login_success";
    public static final String REAL_NAME_SUCCESS_EVENT = "rx_real_name_success";
    public static final String REAL_NAME_ERROR_EVENT = "rx_real_name_error";
    public static final String LOGIN_EXCEPTION_EVENT = "rx_login_exaption";
    public static final String CHANGE_ADDRESS_EVENT = "rx_change_address";
    public static final String REFRESH_ORDER_EVENT = "rx_refresh_order";
    public static final String REFRESH_ORDER_LIST_EVENT = "rx_refresh_order_list";
}
