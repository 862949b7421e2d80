/*
 * Turns JSON strings posted as messages into PayOrder requests for MobileSecurePayer and reports
 * the payer's reply to a listener. Message codes 16 to 19 carry server JSON: code 16 is parsed as
 * a BindCardResult for card signing, and 17 to 19 are parsed by pay as a LinaLianPayResult. In
 * each case the order is serialized with BaseHelper and passed to the payer along with this
 * handler and reply code 1. The code-1 reply is handled in the same handleMessage, which checks
 * ret_code. The activity and listener are static and shared, so newInstance must run before any
 * message is posted.
 */
package com.obveren.suyihua.pay.llpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obveren.suyihua.domain.result.BindCardResult;
import com.obveren.suyihua.domain.result.LinaLianPayResult;

import org.json.JSONObject;

public class LianPayHandler extends Handler {


    /**
     * Static, so it is shared by every payment; the payer receives the activity set by the latest
     * newInstance call.
     */
    private static Activity context;
    private static LianPayListener lianPayListener;
    //实名认证
    public static int PAY_SIGN = 16;
    //验证认证支付
    public static int PAYMENT_CERTIFIED = 17;
    //快捷支付
    public static int PAYMENT_QUICK = 18;
    //分期
    public static int PAYMENT_BYSTAGES = 19;


    /**
     * Created lazily and then reused, so all callers post to the same handler object.
     */
    private static LianPayHandler instance = null;

    /**
     * Every call replaces the shared activity and listener, so results go only to the most recent
     * caller; each payment therefore calls this when it pays, handing its own listener.
     */
    public static LianPayHandler newInstance(Activity con, LianPayListener listener) {
        context = con;
        lianPayListener = listener;
        if (instance == null) {
            // The no-argument Handler constructor binds to the Looper of the thread making the
            // first call, so that thread must have one, as the main thread does.
            instance = new LianPayHandler();
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each branch casts msg.obj to String, so senders must post the raw JSON text.
        if (msg.what == PAY_SIGN) {
            //实名认证
            Gson gson = new GsonBuilder()
                    .serializeNulls()//如果有null的情况,gson默认是忽视null的
                    .create();
            BindCardResult brcb = gson.fromJson((String) msg.obj, BindCardResult.class);
            BindCardResult.DataBean.ListBean lina=brcb.getData().getList();

            // 构造PayOrder参数
            PayOrder order = new PayOrder();

            // 签名方式
            order.setSign_type(lina.getSign_type());
            // 商户用户唯一编号
            order.setUser_id(lina.getUser_id());
            //证件号
            order.setId_no(lina.getId_no());
            // 持卡人姓名
            order.setAcct_name(lina.getAcct_name());
            //卡号
            order.setCard_no(lina.getCard_no());
            //商户号
            order.setOid_partner(lina.getOid_partner());
            //签名
            order.setSign(lina.getSign());
            String content4Pay = BaseHelper.toJSONString(order);

            MobileSecurePayer msp = new MobileSecurePayer();
            // Reply code 1 makes the payer's result come back through the last branch of this
            // method.
            msp.payRepaySign(content4Pay, this,
                    1, context, false);
        } else if (msg.what == PAYMENT_CERTIFIED) {
            //验证认证支付
            pay(msg.what, (String) msg.obj);
        } else if (msg.what == PAYMENT_QUICK) {
            //快捷支付
            pay(msg.what, (String) msg.obj);
        } else if (msg.what == PAYMENT_BYSTAGES) {
            //	分期付款
            pay(msg.what, (String) msg.obj);
        } else if ( msg.what ==1 ) {
            // 支付结果回调
            String strRet = (String) msg.obj;
            JSONObject objContent = BaseHelper.string2JSON(strRet);

            // optString returns an empty string when the key is missing, so a reply without
            // ret_code is reported as a failure.
            String retCode = objContent.optString("ret_code");
            String retMsg = objContent.optString("ret_msg");

            // Only the exact code "0000" counts as success; any other value passes ret_msg to
            // fail.
            if ("0000".equals(retCode)) {
                lianPayListener.success();
            }else{
                lianPayListener.fail(retMsg);
            }

        }
    }

    /**
     * Builds the same order fields for all three payment kinds; type only decides which payer
     * entry point is called.
     */
    private void pay(int type, String obj) {
        Gson gson = new GsonBuilder()
                .serializeNulls()//如果有null的情况,gson默认是忽视null的
                .create();
        LinaLianPayResult brcb = gson.fromJson(obj, LinaLianPayResult.class);
        LinaLianPayResult.DataBean.PayBean.LianBean lian = brcb.getData().getPay().getLian();
        // 构造PayOrder参数
        PayOrder order = new PayOrder();
        // 商户业务类型 busi_partner
        order.setBusi_partner(lian.getBusi_partner());
        //商户订单时间
        order.setDt_order(lian.getDt_order());
        //商户订单金额
        order.setMoney_order(lian.getMoney_order());
        //商品名称
        order.setName_goods(lian.getName_goods());
        //商户网站订单系统中唯一订单号
        order.setNo_order(lian.getNo_order());
        //异步通知
        order.setNotify_url(lian.getNotify_url());
        //商户号
        order.setOid_partner(lian.getOid_partner());
        //风险控制参数
        order.setRisk_item(lian.getRisk_item());
        //签名方式
        order.setSign_type(lian.getSign_type());
        //签名
        order.setSign(lian.getSign());

        // 商户用户唯一编号
        order.setUser_id(lian.getUser_id());
        //证件类型
        order.setId_type(lian.getId_type());
        //证件号
        order.setId_no(lian.getId_no());
        //持卡人姓名
        order.setAcct_name(lian.getAcct_name());



        String content4Pay = BaseHelper.toJSONString(order);

        MobileSecurePayer msp = new MobileSecurePayer();
        // Any type other than these three builds the order but sends nothing.
        if (type == PAYMENT_CERTIFIED) {
            msp.payAuth(content4Pay, this,
                    1, context, false);
        } else if (type == PAYMENT_QUICK) {
            msp.pay(content4Pay, this,
                    1, context, false);
        } else if (type == PAYMENT_BYSTAGES) {
            msp.payRepayment(content4Pay, this,
                    1, context, false);
        }
    }


}
