/*
 * Handles clicks on the plan selection screen, with action choosing the behaviour. Action 0
 * dismisses paymentDialog; actions 2, 3, 4 and any other value highlight a radio button and store
 * method 1, 2, 3 or 4 in activity.paymentMethod. Action 1 reads that shared field: methods 1 to 3
 * show a loading state and post the user id, plan type and device id to a server endpoint, and
 * method 4 opens USDTPurchaseActivity with the selected plan as JSON. Any Throwable, including the
 * checked JSONException from JSONObject.put, is rethrown unchanged.
 */
package com.telmetro.astral;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.telmetro.astral.beans.PlanCardBean;
import com.telmetro.astral.ui.SelectPlanActivity;
import com.telmetro.astral.ui.USDTPurchaseActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

// 定义一个名为 PlanSelectListener 的最终类，它实现了 View.OnClickListener 接口
// 这个类用于处理 SelectPlanActivity 中的点击事件
public final class PlanSelectListener implements View.OnClickListener {
    // 用于记录传递给构造函数的数字参数，用来区分不同的点击事件
    public final int action;
    // 这是与点击事件相关联的 SelectPlanActivity 的引用
    public final SelectPlanActivity activity;

    // 构造函数，接受 SelectPlanActivity 的引用和一个整数参数，用于标识点击事件的类型
    public PlanSelectListener(SelectPlanActivity activity, int action) {
        // 初始化事件类型标识符
        this.action = action;
        // 初始化与 SelectPlanActivity 的引用
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Only 0 to 4 have their own case; any other action falls to default and selects
            // method 4.
            switch (this.action) {
                // 处理第一个点击事件（例如关闭对话框）
                case 0: {
                    Intrinsics.checkNotNullParameter("this$0", this.activity);
                    Dialog dialog = this.activity.paymentDialog;
                    if (dialog != null) {
                        // 关闭对话框
                        dialog.dismiss();
                    }
                    break;
                }

                // 处理选择支付方式的点击事件
                case 1: {
                    Intrinsics.checkNotNullParameter("this$0", this.activity);
                    // paymentMethod holds the value written by the selection cases below; a value
                    // none of these branches matches makes the click do nothing.
                    if (this.activity.paymentMethod == 2) {
                        // 处理微信支付的点击事件
                        // 创建JSON数据
                        JSONObject params = new JSONObject();
                        // 从 MMKV 中获取用户ID
                        MMKV mmkv = (MMKV) this.activity.userCache.getValue();
                        // 添加用户ID到JSON
                        params.put("userId", mmkv != null ? mmkv.decodeString("USER_VERIFY_USER_ID") : null);
                        // selectedPlan must be set before confirming, since it is checked for null
                        // and then read; a missing MMKV instance only makes userId null.
                        PlanCardBean planCardBean = this.activity.selectedPlan;
                        Intrinsics.checkNotNull(planCardBean);
                        // 添加套餐类型到JSON
                        params.put("planType", planCardBean.getPlanType());
                        AppHelper appHelper = AppHelper.INSTANCE;
                        // 添加设备ID到JSON
                        params.put("deviceId", AppHelper.getDeviceId());
                        // 显示支付加载动画
                        this.activity.showPaymentLoading(true);
                        // 发送POST请求到指定端点
                        ApiClient.postJsonCallback("/comet/getWechatPaymentLinkAndroidV2", params, new SelectPlanCallback(this.activity, 2));
                    } else if (this.activity.paymentMethod == 3) {
                        // 处理信用卡支付的点击事件
                        // 创建在主线程处理请求结果的 DialogPaymentHandler
                        Looper mainLooper = Looper.getMainLooper();
                        // Unlike methods 1 and 2, this branch hands its response to a
                        // DialogPaymentHandler built on the main looper instead of a
                        // SelectPlanCallback.
                        DialogPaymentHandler dialogPaymentHandler = new DialogPaymentHandler(this.activity, mainLooper, 1);
                        // 创建JSON数据
                        JSONObject params = new JSONObject();
                        // 从 MMKV 中获取用户ID
                        MMKV mmkv = (MMKV) this.activity.userCache.getValue();
                        params.put("userId", mmkv != null ? mmkv.decodeString("USER_VERIFY_USER_ID") : null);
                        PlanCardBean planCardBean = this.activity.selectedPlan;
                        Intrinsics.checkNotNull(planCardBean);
                        params.put("planType", planCardBean.getPlanType());
                        AppHelper appHelper = AppHelper.INSTANCE;
                        params.put("deviceId", AppHelper.getDeviceId());
                        // 显示支付加载动画
                        this.activity.showPaymentLoading(true);
                        // The body carries the same three fields as the other server branches but
                        // is sent as a raw string through startRequest.
                        ApiClient apiClient = ApiClient.instance;
                        // 发送信用卡支付请求
                        ApiClient.startRequest("POST", "/comet/getCardPaymentLinkAndroid", params.toString(), dialogPaymentHandler, 32);
                    } else if (this.activity.paymentMethod == 1) {
                        // 发起支付宝支付关联任务
                        // 创建JSON数据
                        JSONObject params = new JSONObject();
                        // 从 MMKV 中获取用户ID
                        MMKV mmkv = (MMKV) this.activity.userCache.getValue();
                        // 添加用户ID到JSON
                        params.put("userId", mmkv != null ? mmkv.decodeString("USER_VERIFY_USER_ID") : null);
                        PlanCardBean planCardBean = this.activity.selectedPlan;
                        Intrinsics.checkNotNull(planCardBean);
                        // 添加套餐类型到JSON
                        params.put("planType", planCardBean.getPlanType());
                        AppHelper appHelper = AppHelper.INSTANCE;
                        // 添加设备ID到JSON
                        params.put("deviceId", AppHelper.getDeviceId());
                        // 显示支付加载动画
                        this.activity.showPaymentLoading(true);
                        // 发送POST请求
                        ApiClient.postJsonCallback("/comet/getAliPaymentLinkAndroidV2", params, new SelectPlanCallback(this.activity, 1));
                    } else if (this.activity.paymentMethod == 4) {
                        // 跳转到 USDT 购买页面，并传递所选套餐
                        Intent intent = new Intent(this.activity, USDTPurchaseActivity.class);
                        Gson gson = new Gson();
                        PlanCardBean planCardBean = this.activity.selectedPlan;
                        // The extra carries every serialised field of the plan bean, not only its
                        // plan type.
                        String json = gson.toJson(planCardBean);
                        intent.putExtra("selectedPlan", json);
                        this.activity.startActivity(intent);
                    }
                    break;
                }
                // 处理切换为支付宝支付方式的点击事件
                case 2: {
                    Intrinsics.checkNotNullParameter("this$0", this.activity);
                    // 重置所有单选按钮
                    this.activity.resetRadioButtons();
                    // Each selection action n pairs its radio button with method n - 1, except
                    // default, which always uses 4; here action 2 gives method 1 with alipayRadio.
                    View selectedRadioButton = this.activity.alipayRadio;
                    Intrinsics.checkNotNull(selectedRadioButton);
                    // 设置选中状态的背景
                    selectedRadioButton.setBackgroundResource(R.drawable.ic_radio_selected);
                    // 设置当前选择的支付方式为支付宝
                    this.activity.paymentMethod = 1;
                    break;
                }
                // 处理切换为微信支付方式的点击事件
                case 3: {
                    Intrinsics.checkNotNullParameter("this$0", this.activity);
                    // 重置所有单选按钮
                    this.activity.resetRadioButtons();
                    View selectedRadioButton = this.activity.wechatPayRadio;
                    Intrinsics.checkNotNull(selectedRadioButton);
                    // 设置选中状态的背景
                    selectedRadioButton.setBackgroundResource(R.drawable.ic_radio_selected);
                    // 设置当前选择的支付方式为微信支付
                    this.activity.paymentMethod = 2;
                    break;
                }
                // 处理切换为信用卡支付方式的点击事件
                case 4: {
                    Intrinsics.checkNotNullParameter("this$0", this.activity);
                    // 重置所有单选按钮
                    this.activity.resetRadioButtons();
                    View selectedRadioButton = this.activity.visaPayRadio;
                    Intrinsics.checkNotNull(selectedRadioButton);
                    // 设置选中状态的背景
                    selectedRadioButton.setBackgroundResource(R.drawable.ic_radio_selected);
                    // 设置当前选择的支付方式为信用卡
                    this.activity.paymentMethod = 3;
                    break;
                }
                // 处理切换为USDT支付方式的点击事件
                default: {
                    Intrinsics.checkNotNullParameter("this$0", this.activity);
                    // 重置所有单选按钮
                    this.activity.resetRadioButtons();
                    View selectedRadioButton = this.activity.usdtPayRadio;
                    Intrinsics.checkNotNull(selectedRadioButton);
                    // 设置选中状态的背景
                    selectedRadioButton.setBackgroundResource(R.drawable.ic_radio_selected);
                    // 设置当前选择的支付方式为USDT
                    this.activity.paymentMethod = 4;
                    break;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only tells the compiler that onClick ends
            // here.
            throw rethrow(thrown);
        }
    }

    // 将受检异常原样抛出，无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so onClick need not declare checked
        // exceptions, and the erased cast throws the original Throwable unchanged.
        throw (T) thrown;
    }
}
