package com.cmcc.migusso.ssoutil;

/**
 * Shared keys and codes for bundles passed between the SDK and the service. Keys are case
 * sensitive and mix camelCase and lowercase, so copy them exactly.
 */
public interface SsoSdkConstants
{
  int MESSAGE_PROGRESS_SHOW = 1;
  int MESSAGE_PROGRESS_CANCEL = 2;
  int MESSAGE_DIALOG_SHOW = 3;
  
	// 定义广播事件的类型分类。
  String MIGU_UNIONAUTH_EVENT_ACTION = "com.cmcc.migusso.ACTION_UNIONAUTH";

  /**
   * Extras of the MIGU_UNIONAUTH_EVENT_ACTION broadcast.
   */
  String VALUES_KEY_EVENT_TYPE = "eventType";
  String VALUES_KEY_EVENT_RESULT = "eventResult";
  
  /**
   * Event types are strings. The three login kinds start with "1", while register and reset are
   * single digits.
   */
  String EVENT_TYPE_LOGIN_AUTO = "10"; // 自动登录
  String EVENT_TYPE_LOGIN_ACCOUNT = "11"; // 账号密码登录
  String EVENT_TYPE_LOGIN_SMS = "12"; // 短信登录
  String EVENT_TYPE_REGISTER = "2";    // 注册
  String EVENT_TYPE_RESET_PWD = "3";   // 重置密码

  // 自动登录
  short AUTHN_ACCOUNT_SELECTED = 1;
  // 账号密码登录
  short AUTHN_ACCOUNT_PASSWORD = 2;
  // 短信验证登录
  short AUTHN_ACCOUNT_SMSCODE = 3;
  // 账号密码登录 无验证码
  short AUTHN_ACCOUNT_PASSWORD_NO_RC = 4;
  
  // 事件回调结果
  int VALUES_KEY_EVENT_FAIL = 1;
  // 回调结果码
  String VALUES_KEY_RESULT_CODE = "resultCode";
  // 回调完整数据
  String VALUES_KEY_RESULT_STRING = "resultString";
  
  /** 选择号码登录 */
  String LOGIN_TYPE_DEFAULT = "default";
  /** 手机号码Wap登录 */
  String LOGIN_TYPE_WAP = "wap";
  /** 手机号码数据短信登录 */
  String LOGIN_TYPE_DATASMS= "datasms";
  /** 手机号码 gba  鉴权 登录 */
  String LOGIN_TYPE_GBA= "gba";
  /** 手动输入 */
  String LOGIN_TYPE_MANNAL= "mannal";

	// wapLogin 锁定的类型定义
  String PHONE_IMSI = "IMSI";
  String PHONE_HUAWEI = "huawei";
  String PHONE_TIANYU = "";
  String PHONE_HTC = "";
  String PHONE_SANXING = "samsung";
  String PHONE_YULONG = "";
  
  // doulsim 判断是否是双sim卡手机
  int SELECT_SIM_1 = 1;
  int SELECT_SIM_2 = 2;
  
  /**
   * Command ids are sent under VALUES_KEY_COMMANDID. 0x1b to 0x1f are unassigned, and SsoService
   * sends -1 on shutdown, outside this range.
   */
  int SERVICE_AUTOLOGIN = 0x1;
  int SERVICE_CHECKAPPSIGN = 0x2;
  int SERVICE_GETTOKEN = 0x3;
  int SERVICE_GETTOKENBYSELECTED = 0x4;
  int SERVICE_GETTOKENBYPWD = 0x5;
  int SERVICE_GETTOKENBYSMSCODE = 0x6;
  int SERVICE_GETACCOUNTLIST = 0x7;
  int SERVICE_CHANGEACCOUNT = 0x8;
  int SERVICE_CLEANSSO = 0x9;
  int SERVICE_REGISTERUSER = 0xA;
  int SERVICE_RESETPASSWORD = 0xB;
  int SERVICE_CHANGEPASSWORD = 0xC;
  int SERVICE_GETSMSCODE = 0xD;
  int SERVICE_CANCELLOGIN = 0xe;
  int SERVICE_VALIDATECODE = 0xf;
  int SERVICE_DATASMSFORSELECT = 0x10;
  int SERVICE_QUERYUSERINFO = 0x11;
  int SERVICE_CHANGENICKNAME = 0x12;
  int SERVICE_VERIFYOLDPHONE = 0x13;
  int SERVICE_BINDNEWPHONE = 0x14;
  int SERVICE_UPLOADAVATAR = 0x15;
  int SERVICE_GETTOKENBYTHIRD  =0x16;
  int SERVICE_GETCUSTOMNAME= 0x17;
  int SERVICE_QRLOGIN=0x18;
  int SERVICE_CHECKABCTPHONE = 0x19; //查询是否为abc手机
  int SERVICE_UPGRADEUSER = 0x1a; //升级用户
  /**
   * This jumps from 0x1a to 0x20.
   */
  int SERVICE_ABCACCOUNTUPGRADE = 0x20; //abc账号升级
  int SERVICE_SETCONNECTURL = 0x21; //设置实际连接的地址
  int SERVICE_CHECKCOMPATIBILITY = 0x22; // 查询手机是否兼容
  
  /**
   * This sits apart from the service commands at 0x40.
   */
  int SERVICE_SETLOGLEVEL = 0x40;
  
  // SSO 服务接口 key： KEY_COMMANDID 参数值
  String VALUES_KEY_COMMANDID = "commandid";
  // SSO 服务接口 key： KEY_APPKEY 参数值
  String VALUES_KEY_APPKEY = "appkey";
  // SSO 服务接口 key： KEY_APPID 参数值
  String VALUES_KEY_APPID = "appid";
  // SSO 服务接口 key： KEY_EPACKAGE 参数值
  String VALUES_KEY_EPACKAGE = "epackage";
  // SSO 服务接口 key： KEY_CUSTOMERID 参数值
  String VALUES_KEY_CUSTOMERID = "customerid";
  // SSO 服务接口 key： KEY_PACKAGENAME 参数值
  String VALUES_KEY_PACKAGENAME = "packagename";
  // SSO 服务接口 key： KEY_ESIGN 参数值
  String VALUES_KEY_ESIGN = "esign";
  // SSO 服务接口 key： KEY_MSISDN 参数值
  String VALUES_KEY_MSISDN = "msisdn";
  // SSO 服务接口 key： KEY_RANDOM 参数值
  String VALUES_KEY_RANDOMSSO = "randomsso";
  // SSO 服务接口 key： KEY_VALIDATE 参数值
  String VALUES_KEY_VALIDATE = "validate";
  // SSO 服务接口 key： KEY_IMPLICIT 参数值
  String VALUES_KEY_IMPLICIT = "implicit";
  // SSO 服务接口 key： KEY_SDKVERSION 参数值
  String VALUES_KEY_SDKVERSION = "sdkVersion";
  // SSO 服务接口 key： KEY_AUTHN_TYPE 参数值
  String VALUES_KEY_AUTHNTYPE= "authntype";
  // SSO 服务接口 key： KEY_USERNAME 参数值
  String VALUES_KEY_USERNAME= "username";
  // SSO 服务接口 key： KEY_USERLIST 参数值
  String VALUES_KEY_USERLIST= "userlist";
  // SSO 服务接口 key： KEY_PASSWORD 参数值
  String VALUES_KEY_PASSWORD = "password";
  // SSO 服务接口 key： KEY_TOKEN 参数值
  String VALUES_KEY_TOKEN = "token";
  // SSO 服务接口 key： KEY_OPENID 参数值
  String VALUES_KEY_OPENID = "openID";
  // SSO 服务接口 key： KEY_OPENIDTYPE 参数值
  String VALUES_KEY_OPENIDTYPE = "openIDType";
  // SSO 服务接口 key： KEY_HEADIMAGEURL 参数值
  String VALUES_KEY_HEADIMAGEURL = "headImageUrl";
  // SSO 服务接口 key： KEY_SMSCODE 参数值
  String VALUES_KEY_SMSCODE = "smsCode";
  // SSO 服务接口 key： KEY_EMAIL 参数值
  String VALUES_KEY_EMAIL = "email";
  // SSO 服务接口 key： KEY_NICKNAME 参数值
  String VALUES_KEY_NICKNAME = "nickname";
  // SSO 服务接口 key： KEY_BUSITYPE 参数值
  String VALUES_KEY_BUSITYPE= "busitype";
  // SSO 服务接口 key： KEY_VALIDCODE 参数值
  String VALUES_KEY_VALIDCODE= "validcode";
  // SSO 服务接口 key： KEY_OLDMSISDN 参数值
  String VALUES_KEY_OLDMSISDN= "oldmsisdn";
  // SSO 服务接口 key： KEY_NEWMSISDN 参数值
  String VALUES_KEY_NEWMSISDN= "newmsisdn";
  // SSO 服务接口 key： KEY_NEWPASSWORD 参数值
  String VALUES_KEY_NEWPASSWORD= "newpassword";
  // SSO 服务接口 key： KEY_NEXTCOMMANDID 参数值
  String VALUES_KEY_NEXTCOMMANDID= "nextcommandid";
  // SSO 服务接口 key： KEY_THIRDCOMMANDID 参数值
  String VALUES_KEY_THIRDCOMMANDID= "thirdcommandid";
  // SSO 服务接口 key： KEY_APKURI 参数值
  String VALUES_KEY_APKURI = "apkUrl";
  // SSO 服务接口 key： KEY_ISMASTERPHONE 参数值
  String VALUES_KEY_ISMASTERPHONE = "isMasterPhone";
  // SSO 服务接口 key： KEY_AVATARURL 参数值
  String VALUES_KEY_AVATARURL = "avatar";
  // SSO 服务接口 key： KEY_AVATARFILEPATH 参数值
  String VALUES_KEY_AVATARFILEPATH = "avatarfilepath";
  //登录接口类型
  String VALUES_KEY_LOGINTYPE = "logintype";
  //升级类型
  String VALUES_KEY_UPGRADETYPE = "upgradetype";
  //是否需要设置密码
  String VALUES_KEY_NEED_SET_PWD = "setpwd";

  // 验证码类型 0-注册
  String GET_SMSCODE_REGISTER = "0";
  // 验证码类型 1-密码重置
  String GET_SMSCODE_RESETPASSWORD = "1";
  // 验证码类型 2-登录
  String GET_SMSCODE_LOGIN = "2";
  // 验证码类型 99-其他
  String GET_SMSCODE_OTHER = "99";

  // 服务类型 1-注册
  String BUSI_TYPE_REGISTER = "1";
  // 服务类型 2-密码设置
  String BUSI_TYPE_RESETPWD = "2";
  // 服务类型 3-短信登录
  String BUSI_TYPE_SMSLOGIN = "3";
  // 验证旧手机
  String BUSI_TYPE_VERRIFY_OLDPHONE = "7";
  // 换绑手机服务
  String BUSI_TYPE_BIND_NEWPHONE    = "6";

  // 告诉SIP应用信息只发短信给我们， 1-否， 2-是
  String VALUES_ISSIPAPP_FALSE = "1";
  /**
   * These values are strings, and "1" means false here, so do not test them as booleans.
   */
  String VALUES_ISSIPAPP_TRUE = "2";

  String VALUES_KEY_FLAG_SEC_VERIFY = "secVerifyFlag";

  // 绑定缓存账号信息
  String VALUES_KEY_ISEMAILACCOUNT = "isEmailAccount";
  
  // 返回是否允许切换，是则返回用户列表，token共用
  String VALUES_KEY_SHOW_UNAME = "showuname";

  // sim卡数
  String VALUES_KEY_ISDOULSIM = "isDoubleSim";

  // 手机品牌
  String VALUES_KEY_MANUFACTURER = "manufacturer";

  /**
   * The keys below are plain bundle names without a per-key comment. Their meaning follows the
   * name only.
   */
  String VALUES_KEY_SQN = "sqn";

  String VALUES_KEY_LASTUSERNAME = "lastusername";

  String VALUES_KEY_SIMNO = "simno";

  String VALUES_KEY_CONNECTURL = "connectUrl";
  String VALUES_KEY_CONNECTSMSPORT = "connectSmsPort";
  String VALUES_KEY_SESSIONID = "sessionid";
  String VALUES_KEY_PASSID = "passid";

  String VALUES_KEY_DEVICEID = "deviceid";
  String VALUES_KEY_DEVICEIDTYPE = "deviceidtype";
  String VALUES_KEY_SOURCEID = "sourceid";

  String VALUES_KEY_BINDACCOUNT = "bindAccount";

  String VALUES_KEY_ABC_ACCOUNT = "abc_account";
  
  String VALUES_KEY_ISSIPAPP = "issipapp";
}
