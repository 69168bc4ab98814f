/*
 * Sends a signed token-check request and, when the server's XML reply is accepted, opens
 * MyMiGuActivity with the stored account details. goToMyMigu builds TokenValidateParams from a
 * fresh nonce, the encrypted passId and the token, signs them and posts them as XML with a handler
 * bound to the main looper. handleResponse parses the reply. Only code "200" with the same nonce
 * and a valid signature launches the activity. Every other outcome goes to errorCallBack when one
 * is set, otherwise to a Toast. The nonce is written by goToMyMigu and read by handleResponse, so
 * a request must precede its response.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.interfaces.MyMiguErrorCallBack;

import java.io.IOException;
import java.util.Map;

import pay.ErrorInfo;
import pay.HttpSender;
import pay.InvokeHandler;
import pay.KeyConfig;
import pay.LoadingDialog;
import pay.Logger;
import pay.PayException2;
import pay.PayUtil;
import pay.TokenValidateParams;

import org.xmlpull.v1.XmlPullParserException;

public class InvokeMyMigu
{
  private Context context;
  private LoadingDialog loadingDialog;
  private String accountName;
  private int accountType;
  private String passId;
  private MyMiguErrorCallBack errorCallBack;
  private String nonce;
  private Handler handler;
  private String token;
  private String urlHost;
  
  public InvokeMyMigu(Context context, MyMiguErrorCallBack errorCallBack,
      String token, String passId, String accountName, int accountType,
      String urlHost, String clientParam, String clientExtraParam)
  {
    // The other constructor never sets errorCallBack, so it stays null there and every error is
    // shown as a Toast instead.
    this(context, token, passId, accountName, accountType, urlHost, clientParam, clientExtraParam);
    this.errorCallBack = errorCallBack;
  }
  
  @SuppressLint("HandlerLeak")
  public InvokeMyMigu(Context context, String requestParams, String passId,
      String accountName, int accountType, String urlHost, String clientParam, String clientExtraParam)
  {
    this.context = context;
    this.token = requestParams;
    this.passId = passId;
    this.accountName = accountName;
    this.accountType = accountType;
    this.urlHost = urlHost;
    
    // These are static PayUtil fields, so each new instance overwrites the values for all other
    // code that reads them.
    PayUtil.clientParam = clientParam;
    PayUtil.clientExtraParam = clientExtraParam;
    
    this.loadingDialog = new LoadingDialog(this.context);
    // Binding the handler to the main looper delivers its messages on the UI thread, where the
    // dialog, Toasts and startActivity are used.
    this.handler = new InvokeHandler(this, Looper.getMainLooper());
  }
  
  public void goToMyMigu()
  {
    try
    {
      this.loadingDialog.show(PayUtil.getResString(this.context, "requesting"));
      
      TokenValidateParams tokenValidateParams = new TokenValidateParams();
      tokenValidateParams.setDigestAlg("MD5");
      // The nonce is kept in a field because handleResponse compares it with the value echoed in
      // the reply. A second call overwrites it, so only the newest request's reply can match.
      this.nonce = PayUtil.randomString(20);
      tokenValidateParams.setNonce(this.nonce);
      
      // Failures while building or posting the request are caught below and only logged. No error
      // callback or Toast follows them.
      String cryPassId = PayUtil.encrypt(this.passId.getBytes(), KeyConfig.getEncryptKey());
      tokenValidateParams.setIDValue(cryPassId);
      tokenValidateParams.setToken(this.token);
      
      // The signature is computed over the already-filled parameters, so it must be set after
      // every other field.
      String signStr = PayUtil.sign(
          PayUtil.buildSignSource(
          tokenValidateParams),
          KeyConfig.getSignKey());
      tokenValidateParams.setSign(signStr);
      String urlParam = PayUtil.toXml(tokenValidateParams);
      // The body is the form field "xml" holding the serialized parameters. The 0 and the handler
      // are passed unchanged to HttpSender.
      HttpSender.post("xml=" + urlParam, this.urlHost + "/user/checkToken.do",
          0, this.handler);
    }
    catch (PayException2 localPayException)
    {
      Logger
          .error("InvokeMyMigu", localPayException.getLocalizedMessage(), localPayException);
    }
    catch (Exception localException)
    {
      Logger
          .error("InvokeMyMigu", localException.getLocalizedMessage(), localException);
    }
  }
  
  public static LoadingDialog getLoadingDialog(InvokeMyMigu invokeMyMigu)
  {
    return invokeMyMigu.loadingDialog;
  }
  
  public static Context getContext(InvokeMyMigu invokeMyMigu)
  {
    return invokeMyMigu.context;
  }
  
  public static MyMiguErrorCallBack getErrorCallBack(InvokeMyMigu invokeMyMigu)
  {
    return invokeMyMigu.errorCallBack;
  }
  
  public static void handleResponse(InvokeMyMigu invokeMyMigu, String xmlContent)
  {
    try
    {
      Map payParams = PayUtil.parseXml(xmlContent);
      String code = (String) payParams.get("code");
      // The code is compared as a string, so a missing code yields null and falls to the error
      // branches with the server's message.
      if ("200".equals(code))
      {
        String result = (String) payParams.get("nonce");
        // the response must echo the request nonce and carry a valid signature
        if ((invokeMyMigu.nonce.equals(result))
            && (PayUtil.verifySign(payParams, KeyConfig.getSignKey())))
        {
          Context context = invokeMyMigu.context;
          String passId = invokeMyMigu.passId;
          String accountName = invokeMyMigu.accountName;
          int accountType = invokeMyMigu.accountType;
          String urlHost = invokeMyMigu.urlHost;
          
          Intent myMiGuIntent = new Intent(context, MyMiGuActivity.class);
          myMiGuIntent.putExtra("passId", passId);
          myMiGuIntent.putExtra("accountName", accountName);
          myMiGuIntent.putExtra("accountType", accountType);
          myMiGuIntent.putExtra("urlHost", urlHost);
          context.startActivity(myMiGuIntent);
        }
        else
        {
          // Reached when the nonce differs or the signature check fails. Both cases report the
          // fixed code 9104.
          if (invokeMyMigu.errorCallBack == null)
          {
            Toast.makeText(invokeMyMigu.context,
                PayUtil.getResString(invokeMyMigu.context, "migusdk_sign_error"),
                0).show();
          }
          else
          {
            invokeMyMigu.errorCallBack.handleErrorInfo(PayUtil
                .formatErrorInfo(new ErrorInfo("9104", "验证支付信息失败")));
          }
        }
      }
      else if (invokeMyMigu.errorCallBack == null)
      {
        // Shows the server's own message text rather than a local resource string.
        Toast.makeText(invokeMyMigu.context, (CharSequence) payParams.get("message"),
            0).show();
      }
      else
      {
        invokeMyMigu.errorCallBack.handleErrorInfo(PayUtil
            .formatErrorInfo(new ErrorInfo((String) payParams.get("code"), (String) payParams.get("message"))));
      }
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      // Both parser and read failures are mapped to the same error, code 9007.
      invokeMyMigu.handleParseError(localXmlPullParserException);
    }
    catch (IOException localIOException)
    {
      invokeMyMigu.handleParseError(localIOException);
    }
  }
  
  /**
   * Logs the exception, then reports it through the callback if one is set, otherwise through a
   * localized Toast.
   */
  private void handleParseError(Exception paramException)
  {
    Logger.error("InvokeMyMigu", paramException.getLocalizedMessage(), paramException);
    if (this.errorCallBack == null)
    {
      Toast.makeText(this.context,
          PayUtil.getResString(this.context, "xml_error"),
          0).show();
    }
    else
    {
      this.errorCallBack.handleErrorInfo(PayUtil.formatErrorInfo(new ErrorInfo("9007", "解析XML错误")));
    }
  }
}
