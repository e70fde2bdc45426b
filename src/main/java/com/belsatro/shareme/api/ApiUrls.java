/*
 * Holds the server endpoint paths as string constants, each relative to BASE_URL, plus one status
 * text. Callers build a full address by joining BASE_URL with a path, as RequestHelper does with
 * ApiUrls.BASE_URL+path. The paths therefore start without a leading slash and rely on BASE_URL
 * ending in one. All members are static final, so the values are fixed once the class initialises
 * and no instance is needed.
 */
package com.belsatro.shareme.api;

/**
 * Holds only static final strings and has no instance members, so creating an instance gains
 * nothing.
 */
public class ApiUrls {

	/**
	 * Paths follow a Controller/action pattern; for example, LOGIN resolves to BASE_URL followed
	 * directly by Login/login.
	 */
	public static final String LOGIN = "Login/login";
	public static final String FORGET_PASSWORD = "Login/forget";
	/**
	 * Per their comments, GOODS_PLIST and GOODS_INFO serve the brand detail page, while
	 * GOODS_DETAILS further down is the single goods detail path; the constant names alone do not
	 * show this split.
	 */
	public static final String GOODS_PLIST = "Goods/plist"; // 品牌详情的商品列表
	public static final String GOODS_INFO = "Goods/pinfo"; // 品牌详情
	public static final String SET_COLLECTION_HISTORY = "History/setcoll";
	public static final String BRAND_COLLECTION = "Goods/brandcollection";
	public static final String GET_USER_INFO = "User/getinfo";
	public static final String ORDER_NUM = "Orders/onum";
	/**
	 * Unlike its neighbours, this path carries a .html suffix, which is sent unchanged as part of
	 * the URL.
	 */
	public static final String VIP_INFO = "User/getvipinfo.html";
	public static final String VIP_PAY = "User/vippay";
	public static final String ORDER_GO_PAY = "Orders/gopay";
	public static final String REAL_INFO = "User/relinfo"; // 校验是否实名认证
	public static final String TUAN_NUM = "User/tuannum"; // 获取团号
	public static final String SEVEN_DAY_LIST = "User/getsevenlist"; // 七天任务列表
	public static final String OUT_LIST = "User/getoutlist"; // 消耗记录
	public static final String ORDER_LIST = "Orders/olist"; // 订单列表
	public static final String ORDER_CANCEL = "Orders/cancel"; // 订单状态——>取消订单
	public static final String ORDER_CLOCK = "Orders/clock"; // 订单状态——>提醒发货
	public static final String ORDER_PACKAGE = "Orders/package"; // 订单状态——>查看宝贝
	public static final String ORDER_LOGISTICS_LIST = "Orders/llist"; // 订单物流信息列表
	public static final String ORDER_REFUND_GOODS = "Orders/tkgoods"; // 订单退款详情——>获取颜色/数量
	public static final String ORDER_REFUND_TK = "Orders/tkan"; // 申请退款
	public static final String ORDER_DELETE = "Orders/del"; // 已完成订单——>删除订单
	public static final String ORDER_DETAILS = "Orders/details"; // 订单详情

	public static final String ORDER_PACKAGE_CONFIRM = "Orders/pkconfirm"; // 已完成订单——>查看宝贝——>确认收货

	/**
	 * Read once from the shareme.base.url system property when the class initialises, so setting
	 * the property later does not change this constant. A value without a trailing slash is joined
	 * straight to the path: a base ending in api plus Login/login gives apiLogin/login at the
	 * join.
	 */
	public static final String BASE_URL = System.getProperty("shareme.base.url", "https://shop.example/");

	/**
	 * Holds the same text as the default above but is a separate literal, so it does not follow
	 * the system property.
	 */
	public static final String BASE_URL_COPY = "https://shop.example/";
	public static final String UPLOAD_PIC = "User/uppic"; // 上传头像
	public static final String GROUP_GOODS_LIST = "Goods/tglist"; // 团购商品列表
	public static final String GROUP_GOODS = "Goods/tggoods"; // 团购商品详情
	public static final String MEMBER_LIKE = "Goods/mblike"; // 商品推荐
	public static final String COLLECTION = "History/collection"; // 添加、取消收藏
	public static final String HISTORY_LIST = "History/hislist"; // 历史记录列表
	public static final String ARTICLE_INFO = "Article/getinfo"; // 获取文章详情
	public static final String REGISTER = "Login/reg"; // 注册
	public static final String TELL_MSG = "Index/tellmsg"; // 客服电话
	public static final String COMPANY_CASH = "Company/cash"; // 企业提现
	public static final String GRANT_ALIPAY = "User/grantali"; // 支付宝授权
	public static final String ACCOUNT_CASH_LIST = "Account/cashlist"; // 提现列表
	public static final String ACCOUNT_CASH_INFO = "Account/cashinfo"; // 提现详情
	public static final String SHARE_NUM = "User/sharenumyz"; // 获取谁分享了我
	public static final String ACCOUNT_CASH = "Account/cash"; // 个人提现
	public static final String BRAND_GET_LIST = "Brand/getblist"; // 获取品牌列表
	public static final String COUNTRY_LIST = "Goods/countrylist"; // 筛选替换
	public static final String COMPANY_MLIST = "Company/mlist"; // 获取商户地图列表
	public static final String MAP_LIST = "User/maplist"; // 获取地图列表
	public static final String SIGN_IN = "User/signin"; // 每日签到
	public static final String USER_COMPANY = "User/company"; //企业信息
	public static final String APPLY_COMPANY = "User/sqcom";//申请企业
	public static final String COMPANY_INFO = "Company/info"; // 获取企业里信息
	public static final String COMPANY_SET_MAP = "Company/setmap"; // 设置商户地图显示
	public static final String COMPANY_MER_LIST = "Company/merlist"; // 商户列表
	public static final String COMPANY_DEL_MER = "Company/delmer"; // 删除商户
	public static final String ORDER_COLLECT_INFO = "Orders/collinfo"; // 企业管理详情
	public static final String COMPANY_ADD_MER = "Company/addmer"; // 添加商户
	public static final String ORDER_COMMENT = "Orders/ping"; // 订单评论
	public static final String GOODS_EVALUATE = "Goods/evaluate"; // 商品评价详情
	public static final String ORDER_GOODS_INFO = "Orders/gdinfo"; // 评价获取商品详情
	public static final String ARTICLE_LIST = "Article/hlist"; // 发现列表
	public static final String ACCOUNT_LIST = "Account/acclist"; // 账户明细列表
	public static final String ORDER_OVER = "Orders/over"; // 确认下单
	public static final String ORDER_OVER_LIST = "Orders/overlist"; // 确认下单列表
	public static final String ORDER_PAY = "Orders/pay"; // 支付
	public static final String ORDER_GOODS_CONFIRM = "Orders/gdconfirm"; // 待收货——确认收货
	public static final String ORDER_CA_CONFIRM = "Orders/caconfirm";
	public static final String QR_CODE = "User/ercode"; // 获取二维码
	public static final String SHARE_ARTICLE = "User/sharearticle"; // 获取分享文章
	public static final String ADDRESS_CITY = "Address/getcity"; // 获取城市列表
	public static final String ADDRESS_LIST = "Address/addrlist"; // 获取地址列表
	public static final String ADDRESS_SET = "Address/setaddr"; // 保存地址
	public static final String ADDRESS_DELETE = "Address/deladdr"; // 删除地址
	public static final String SHARE_LIST = "User/sharelist"; // 我的分享列表
	public static final String GOODS_SEARCH_HISTORY = "Goods/serhis"; // 搜索历史
	public static final String GOODS_FOOTPRINT_DELETE = "Goods/flogdel"; // 我的足迹删除
	public static final String GOODS_LIST = "Goods/glist"; // 商品分类列表
	/**
	 * CLASS_LIST and CART_LIST share the action name clist but use different controllers, Class
	 * and Car, so swapping them reaches a different endpoint.
	 */
	public static final String CLASS_LIST = "Class/clist"; // 获取分类
	public static final String CART_LIST = "Car/clist"; // 获取购物车列表
	public static final String CART_BRAND_LIST = "Car/blist"; // 获取购物车品牌列表
	public static final String CART_NUM = "Car/getnum"; // 获取购物车数量
	public static final String GOODS_DETAILS = "Goods/details"; // 商品详情
	public static final String GOODS_ATTRIBUTE = "Goods/attribute"; // 商品属性数据列表
	public static final String CART_ADD = "Car/addcar"; // 加入购物车
	public static final String CART_CHANGE_ATTRIBUTE = "Car/cgatt"; // 加入购物车属性数据列表
	/**
	 * STATUS_OK is not a path but the plain status text OK; it sits among the paths only by
	 * placement.
	 */
	public static final String STATUS_OK = "OK";
	public static final String CART_DELETE = "Car/delcar"; // 删除购物车
	public static final String CART_CHANGE_NUM = "Car/cgnum"; // 改变购物车数量
	/**
	 * Company/cashlist and Account/cashlist carry the same comment but reach different
	 * controllers; this company pair parallels ACCOUNT_CASH_LIST and ACCOUNT_CASH_INFO.
	 */
	public static final String COMPANY_CASH_LIST = "Company/cashlist"; // 提现列表
	public static final String COMPANY_CASH_INFO = "Company/cashinfo"; // 提现详情
	public static final String BRAND_LIKE_LIST = "Goods/brandlikelist"; // 品牌喜欢
	public static final String MESSAGE_LIST = "User/messlist"; // 留言列表
	public static final String MESSAGE_COMMIT = "User/messcom"; // 提交留言
	public static final String ABOUT_US = "Article/aboutus"; // 关于我们
	public static final String NEWS_LIST = "Article/newslist"; // 系统通知
	public static final String ORDER_REFUNDS = "Orders/refunds"; // 售后详情
	public static final String ORDER_CANCEL_OVER_LIST = "Orders/qxoverlist"; // 取消订单列表
	public static final String ORDER_FIG_CONFIRM = "Orders/figconfirm"; // 售后详情中——>确认处理
	public static final String ORDER_JH_INFO = "Orders/jhinfo"; // 解除售后详情
	public static final String ORDER_JH_ODD = "Orders/jhodd"; // 售后详解除
	public static final String ORDER_DELETE_OVER_LIST = "Orders/deloverlist"; // 垃圾箱
	public static final String BRAND_LIST = "Brand/blist"; // 品牌列表
	public static final String BRAND_INFO = "Brand/getbinfo"; // 品牌详情
	/**
	 * Only this path already starts with shopapp/, so the full address is BASE_URL, then shopapp/,
	 * then User/fank.
	 */
	public static final String FEEDBACK = "shopapp/User/fank"; // 反馈问题
	public static final String GET_CODE = "User/getcode";

}
