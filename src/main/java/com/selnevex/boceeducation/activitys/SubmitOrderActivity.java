/*
 * Lets the user pay either for a new purchase of a service, found by the "id" extra, or for an
 * existing unfinished order, found by "order_id". initView reads the extras, fills the pay-type
 * list and loads the item details; a new purchase also fetches the coupon count and lets the user
 * pick a coupon through DiscountCouponActivity. Submitting opens a password dialog. confirmPayment
 * checks the encoded password, then creates or pays the order with the selected pay type, and
 * handlePayResult either completes at once or runs the Alipay SDK on a worker thread whose result
 * returns through payHandler. The pay-type selection lives in the adapter's beans and changes
 * through PayTypeChangedEvent on the EventBus.
 */
package com.selnevex.boceeducation.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.base.base.TitleBar;
import com.base.callback.ResponseCallback;
import com.base.callback.SimpleCallback;
import com.jungly.gridpasswordview.GridPasswordView;
import com.selnevex.boceeducation.ApiService;
import com.selnevex.boceeducation.ConstantManager;
import com.selnevex.boceeducation.R;
import com.selnevex.boceeducation.adapter.PayTypeAdapter;
import com.selnevex.boceeducation.alipay.PayResult;
import com.selnevex.boceeducation.base.MyBaseActivity;
import com.selnevex.boceeducation.bean.AvailableCouponsBean;
import com.selnevex.boceeducation.bean.ConponBean;
import com.selnevex.boceeducation.bean.HomeHotServicesBean;
import com.selnevex.boceeducation.bean.PayResqBean;
import com.selnevex.boceeducation.bean.PayTypeBean;
import com.selnevex.boceeducation.bean.UnFinshedPayOrderBean;
import com.selnevex.boceeducation.dialogs.DialogManager;
import com.selnevex.boceeducation.event.PayTypeChangedEvent;
import com.selnevex.boceeducation.event.RefreshEvent2;
import com.selnevex.boceeducation.utils.ClickUtils;
import com.selnevex.boceeducation.utils.PasswordEncoder;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses MyBaseActivity for the context field and for helpers such as showToast, openActivity and
 * loadRoundedImage.
 */
public class SubmitOrderActivity extends MyBaseActivity {

    @Bind(R.id.title)
    TitleBar title;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.fake_status_bar)
    View fakeStatusBar;
    @Bind(R.id.image_iv)
    ImageView imageIv;
    @Bind(R.id.label_tv)
    TextView labelTv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.apply_tv)
    TextView applyTv;
    @Bind(R.id.category_tv)
    TextView categoryTv;
    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.total_tv)
    TextView totalTv;
    @Bind(R.id.submit_tv)
    TextView submitTv;
    @Bind(R.id.available_coupon_count_tv)
    TextView availableCouponCountTv;
    @Bind(R.id.available_coupon_prive_tv)
    TextView availableCouponPriveTv;
    @Bind(R.id.available_coupon_layout)
    LinearLayout availableCouponLayout;
    /**
     * The selection state lives in the PayTypeBean objects returned by
     * payTypeAdapter.getPayTypes(). getSelectedPayType, confirmPayment and onMessageEvent all read
     * or change the selection there.
     */
    PayTypeAdapter payTypeAdapter;
    ArrayList<PayTypeBean> payTypes;
    /**
     * Set only from a DiscountCouponActivity result. While it is null, a new order is sent with an
     * empty coupon id.
     */
    ConponBean.InfoBean selectedCoupon = null;
    /**
     * Stays null until loadServiceDetail succeeds, and it is never set in unfinished mode. The
     * coupon row shows a retry toast until it is set, and its price is passed to the coupon
     * screen.
     */
    HomeHotServicesBean.InfoBean serviceInfo;
    private String serviceId = "";
    private boolean isUnfinished = false;
    private String orderId = "";

    /**
     * Opens the screen for an existing order. It puts only is_unfinshed and order_id, so serviceId
     * stays "" on this path. The keys must match the ones initView reads exactly as written.
     */
    public static void startForOrder(Context context,boolean isUnfinished,String orderId) {
        Intent starter = new Intent(context, SubmitOrderActivity.class);
        starter.putExtra("is_unfinshed",isUnfinished);
        starter.putExtra("order_id",orderId);
        context.startActivity(starter);
    }

    /**
     * Builds a fixed list of three entries with codes "1", "2" and "3" and selects the first, so a
     * pay type is selected before the user touches the list. Each call replaces payTypes with a
     * new list and resets the selection to the first entry.
     */
    void initPayTypes() {
        payTypes = new ArrayList<>();
        PayTypeBean alipayType = new PayTypeBean(getString(R.string.alipay_text), "1");
        alipayType.setSelecte(true);
        payTypes.add(alipayType);
        PayTypeBean wechatType = new PayTypeBean(getString(R.string.wechat_text), "2");
        payTypes.add(wechatType);
        PayTypeBean balanceType = new PayTypeBean(getString(R.string.balance_text), "3");
        payTypes.add(balanceType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    public void initView() {
        // 1. Initialize required fields
        EventBus.getDefault().register(this);
        // getStringExtra returns null for a missing key. Mapping null to "" keeps serviceId and
        // orderId non-null for the API calls.
        serviceId = getIntent().getStringExtra("id") == null? "": getIntent().getStringExtra("id");
        isUnfinished = getIntent().getBooleanExtra("is_unfinshed",false);
        orderId = getIntent().getStringExtra("order_id") == null? "": getIntent().getStringExtra("order_id");
        // 2. Initialize the title
        title.setTitle(getString(R.string.submit_order_title));
        title.setDividerColor(ContextCompat.getColor(context, R.color.base_color_4));
        title.setLeftImageResource(R.drawable.ic_back);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 3. Initialize some views
        availableCouponCountTv.setText(getResources().getString(R.string.available_coupons_text, 0));
        // These are placeholders shown until the network results arrive: zero coupons, a zero
        // discount and an empty total.
        availableCouponPriveTv.setText(getResources().getString(R.string.preferential_price_text, "0"));
        totalTv.setText(getResources().getString(R.string.total_text, ""));
        // 4. Initialize recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally()
            {
                return false;
            }

            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        payTypeAdapter = new PayTypeAdapter(context);
        mRecyclerview.setAdapter(payTypeAdapter);
        initPayTypes();
        payTypeAdapter.setPayTypes(payTypes);
        // The two modes differ in data source and coupon support. An unfinished order is loaded by
        // orderId with the coupon row hidden; a new purchase is loaded by serviceId with the
        // coupon row shown.
        if(isUnfinished){
            // unfinished
            loadUnfinishedOrder();
            availableCouponLayout.setVisibility(View.GONE);
        }else {
            // 5. Load the service detail info
            loadServiceDetail();
            availableCouponLayout.setVisibility(View.VISIBLE);
        }
    }

    void loadUnfinishedOrder(){
        // Fills the item card from the stored order. Unlike loadServiceDetail, it neither sets
        // serviceInfo nor loads coupons, and the total shows the order's real price instead of the
        // list price.
        ApiService.getOrderContent(context, orderId, new ResponseCallback<UnFinshedPayOrderBean>() {
            @Override
            public void onError(Exception e, int id) {
                showToast("获取详情失败！");
            }

            @Override
            public void onSuccess(Object result, int id) {
                UnFinshedPayOrderBean infoBean = (UnFinshedPayOrderBean) result;
                if(infoBean != null){
                    labelTv.setText(ConstantManager.getInstance().getFileTypeName(infoBean.getFile_type()));
                    loadRoundedImage(context, "http://www.app-server.example/AppService/", infoBean.getImg_url(), imageIv);
                    titleTv.setText(infoBean.getTitle());
                    applyTv.setText(infoBean.getApply());
                    categoryTv.setText(infoBean.getCategory());
                    // A price of exactly 0 shows the free label instead of a formatted amount.
                    if (infoBean.getPrice() == 0) {
                        priceTv.setText(R.string.free_text);
                    } else {
                        priceTv.setText(getResources().getString(R.string.price_text, ClickUtils.getDecimalFormat().format(infoBean.getPrice())));
                    }
                    totalTv.setText(getResources().getString(R.string.total_text, ClickUtils.getDecimalFormat().format(infoBean.getReal_price())));
                }
            }

            @Override
            public void onFailure(String message, int code) {
                showToast(message);
            }
        });
    }

    // 获取服务详情
    void loadServiceDetail() {
        // Fills the item card for a new purchase and keeps the result in serviceInfo for the
        // coupon screen. The error and failure callbacks post their toasts to the UI thread.
        ApiService.getOrderServiceContent(context, serviceId, new ResponseCallback<HomeHotServicesBean.InfoBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取详情失败！");
                    }
                });
            }

            @Override
            public void onSuccess(Object result, int id) {
                serviceInfo = (HomeHotServicesBean.InfoBean) result;
                if (serviceInfo != null) {
                    labelTv.setText(ConstantManager.getInstance().getFileTypeName(serviceInfo.getFile_type()));
                    loadRoundedImage(context, "http://www.app-server.example/AppService/", serviceInfo.getImg_url(), imageIv);
                    titleTv.setText(serviceInfo.getTitle());
                    applyTv.setText(serviceInfo.getApply());
                    categoryTv.setText(serviceInfo.getCategory());
                    if (serviceInfo.getPrice() == 0) {
                        priceTv.setText(R.string.free_text);
                    } else {
                        priceTv.setText(getResources().getString(R.string.price_text, ClickUtils.getDecimalFormat().format(serviceInfo.getPrice())));
                    }
                    // The total starts at the full price. Choosing a coupon later changes only the
                    // discount label, not this total.
                    totalTv.setText(getResources().getString(R.string.total_text, ClickUtils.getDecimalFormat().format(serviceInfo.getPrice())));
                    // The coupon lookup needs the price, so it is chained here and runs only after
                    // the detail request succeeds. The price is sent as the string produced by the
                    // shared decimal format.
                    loadAvailableCoupons(ClickUtils.getDecimalFormat().format(serviceInfo.getPrice()));
                }
            }

            @Override
            public void onFailure(String message, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        });
    }

    // 获取可用优惠券
    void loadAvailableCoupons(String price) {
        // Only the number of usable coupons, bean.getUse(), is shown from this response; the
        // coupon itself is picked later on DiscountCouponActivity.
        ApiService.getUserCouponList(context, price, "0", new ResponseCallback<AvailableCouponsBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取可用优惠券失败！");
                    }
                });
            }

            @Override
            public void onSuccess(Object result, int id) {
                AvailableCouponsBean bean = (AvailableCouponsBean) result;
                if (bean != null) {
                    availableCouponCountTv.setText(getResources().getString(R.string.available_coupons_text, bean.getUse()));
                }
            }

            @Override
            public void onFailure(String message, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        });
    }

    /**
     * Pays an existing unfinished order; no coupon id is sent on this path. The loading dialog
     * opened here is dismissed in every callback, and a success hands the response to
     * handlePayResult.
     */
    void createOrder(String orderId, String payType) {
        DialogManager.getInstance().showLoadingDialog(context);
        ApiService.payOrder(context, orderId, payType, new ResponseCallback<PayResqBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast("请稍后重试！");
                    }
                });
            }

            @Override
            public void onSuccess(Object result, int id) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                handlePayResult((PayResqBean) result);
            }

            @Override
            public void onFailure(String message, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast(message);
                    }
                });
            }
        });
    }

    // 创建订单
    void createOrderWithPayType(String serviceId, String payType, String couponId) {
        // Creates and pays for a new order in a single request. couponId is "" when no coupon was
        // chosen, and the dialog handling matches createOrder.
        DialogManager.getInstance().showLoadingDialog(context);
        ApiService.buyService(context, serviceId, payType, couponId, new ResponseCallback<PayResqBean>() {
            @Override
            public void onError(Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast("请稍后重试！");
                    }
                });
            }

            @Override
            public void onSuccess(Object result, int id) {
                DialogManager.getInstance().dismissLoadingDialog(context);
                handlePayResult((PayResqBean) result);
            }

            @Override
            public void onFailure(String message, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast(message);
                    }
                });
            }
        });
    }

    // 处理支付结果
    void handlePayResult(PayResqBean bean) {
        // The branch depends on the pay type selected when the response arrives, read back from
        // the adapter. pay_type_three completes at once: it posts RefreshEvent2, opens
        // PaymentSuccessActivity and closes this screen. pay_type_one needs a non-empty order
        // string in bean.getInfo() before it starts the SDK. An unknown or empty type shows the
        // retry toast.
        String payType = getSelectedPayType();
        if (payType.equals(getString(R.string.pay_type_three))) {
            showToast("下单成功！");
            EventBus.getDefault().post(new RefreshEvent2());
            openActivity(context, PaymentSuccessActivity.class);
            finish();
        } else if (payType.equals(getString(R.string.pay_type_two))) {

        } else if (payType.equals(getString(R.string.pay_type_one))) {
            if (bean != null && !TextUtils.isEmpty(bean.getInfo()))
                payWithAlipay(SubmitOrderActivity.this, bean.getInfo());
            else showToast("请稍后重试！");
        } else {
            showToast("请稍后重试！");
        }
    }

    // 获取选中的支付方式
    String getSelectedPayType() {
        // Returns the code of the first selected entry. It returns "" when nothing is selected,
        // and handlePayResult treats that as an unknown type.
        for (int i = 0; i < payTypeAdapter.getPayTypes().size(); i++) {
            if (payTypeAdapter.getPayTypes().get(i).isSelecte()) {
                return payTypeAdapter.getPayTypes().get(i).getPay_type();
            }
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when DiscountCouponActivity is opened. The result must be
        // RESULT_OK and carry a non-null "data" parcel; a cancelled or empty result keeps any
        // earlier coupon.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            if (data.getParcelableExtra("data") != null) {
                selectedCoupon = data.getParcelableExtra("data");
                availableCouponPriveTv.setText(getResources().getString(R.string.preferential_price_text, ClickUtils.getDecimalFormat().format(selectedCoupon.getMoney())));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView. Without it, EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 支付
    public void payWithAlipay(final AppCompatActivity activity, final String orderInfo) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread. The result map is
        // sent to payHandler as message 1, so the UI work happens on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * tied to the main looper and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    // Only the success status posts RefreshEvent2 and moves on to
                    // PaymentSuccessActivity. Every other status leaves this screen open with a
                    // toast.
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        showToast("支付成功");
                        EventBus.getDefault().post(new RefreshEvent2());
                        openActivity(context,PaymentSuccessActivity.class);
                        finish();
                    } else {
                        // "8000"：支付结果确认中；其他值：支付失败
                        if (TextUtils.equals(resultInfo, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Serves both the coupon row and the submit button, which are wired in the view binder, and
     * tells them apart by view id.
     */
    @OnClick({R.id.available_coupon_layout, R.id.submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.available_coupon_layout:
                // 选择优惠券
                if (serviceInfo != null) {
                    // The coupon screen receives the service price and answers through
                    // onActivityResult with request code 1000.
                    Intent intent = new Intent(context, DiscountCouponActivity.class);
                    intent.putExtra("provenance", true);
                    intent.putExtra("price", serviceInfo.getPrice());
                    startActivityForResult(intent, 1000);
                } else {
                    showToast("请稍后重试！");
                }
                break;
            case R.id.submit_tv:
                // 提交订单
                DialogManager.getInstance().showPasswordDialog(context, new DialogManager.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(String password) {
                        confirmPayment(password);
                    }

                    @Override
                    public void onDialogShown(final GridPasswordView passwordView, final AlertDialog dialog) {
                        // 500 ms later, only if the dialog is still showing
                        new Handler().postDelayed(new Runnable() {
                            // Runs on the main thread, because the Handler was created during a
                            // click on that thread.
                            public void run() {
                                if (dialog != null && dialog.isShowing() && passwordView != null) {
                                    passwordView.forceInputViewGetFocus();
                                }
                            }
                        }, 500);
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayTypeChangedEvent event) {
        // Events that arrive before initView has created the adapter are ignored.
        if (payTypeAdapter == null) {

        } else {
            // Rebuilds the default list if it is missing, which resets the selection to the first
            // entry before the event's choice is applied.
            if (payTypes == null) {
                initPayTypes();
                payTypeAdapter.setPayTypes(payTypes);
            }
            // 根据不同type做处理
            for (int i = 0; i < payTypeAdapter.getPayTypes().size(); i++) {
                // Single selection: only the entries whose code equals the event's type stay
                // selected, and all others are cleared. With event type "2", only the second entry
                // stays selected. A type that matches no entry leaves nothing selected, and
                // confirmPayment then falls back to "3".
                if (payTypeAdapter.getPayTypes().get(i).getPay_type().equals(event.getPayType())) {
                    payTypeAdapter.getPayTypes().get(i).setSelecte(true);
                } else {
                    payTypeAdapter.getPayTypes().get(i).setSelecte(false);
                }
            }
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    // 确认支付
    void confirmPayment(String code) {
        DialogManager.getInstance().showLoadingDialog(context);
        // The password is sent only in encoded form, and nothing is ordered until the server
        // accepts it.
        ApiService.checkPayCode(context, PasswordEncoder.encode(code), new SimpleCallback() {
            @Override
            public void onSuccess() {
                DialogManager.getInstance().dismissLoadingDialog(context);
                // Used when no entry is selected; otherwise the loop replaces it with the first
                // selected code.
                String payType = "3";
                for (int i = 0; i < payTypeAdapter.getPayTypes().size(); i++) {
                    if (payTypeAdapter.getPayTypes().get(i).isSelecte()) {
                        payType = payTypeAdapter.getPayTypes().get(i).getPay_type();
                        break;
                    }
                }
                String couponId = "";
                if (selectedCoupon != null) {
                    // Appending "" turns the coupon id into a String for the request.
                    couponId = selectedCoupon.getId() + "";
                }
                // Only the three known pay-type strings go on to a request; any other value shows
                // the retry toast.
                if (payType.equals(getString(R.string.pay_type_three)) || payType.equals(getString(R.string.pay_type_two)) || payType.equals(getString(R.string.pay_type_one))) {
                    // 创建订单
                    if(isUnfinished){
                        // unfinished
                        createOrder(orderId, payType);
                    }else {
                        // a new order
                        createOrderWithPayType(serviceId + "", payType, couponId);
                    }
                } else {
                    showToast("请稍后重试！");
                }
            }

            @Override
            public void onFailure(String message) {
                // Dismisses the dialog opened at the start of confirmPayment, on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissLoadingDialog(context);
                        showToast(message);
                    }
                });
            }
        });
    }
}
