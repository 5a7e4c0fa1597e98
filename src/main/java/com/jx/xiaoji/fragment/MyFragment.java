/*
 * Shows a profile and wallet tab in either a signed-in or a signed-out state, and opens login,
 * settings, a wallet help dialog or web pages from its entries. initUserInfo chooses the state
 * from the application's login result, running when the view is created, on resume, and whenever
 * the tab is shown again. When signed in, it calls getUserInfo, which fetches the user and, only
 * after that succeeds, the wallet. The wallet reply is what ends a pull-to-refresh.
 * Pull-to-refresh is enabled only while signed in, and it reloads the user data and the promotion
 * images.
 */
package com.jx.xiaoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jfx.qxyh.R;
import com.jx.xiaoji.XiaoJiApplication;
import com.jx.xiaoji.activity.BridgeWebViewActivity;
import com.jx.xiaoji.activity.LoginActivity;
import com.jx.xiaoji.activity.SetActivity;
import com.jx.xiaoji.api.Response;
import com.jx.xiaoji.api.UserApi;
import com.jx.xiaoji.api.WalletApi;
import com.jx.xiaoji.utils.PromotionImgUtil;
import com.jx.xiaoji.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

public class MyFragment extends BottomNavigationFragment {
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_e)
    LinearLayout llE;
    @BindView(R.id.ll_contact_service)
    LinearLayout llContactService;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.srl_container)
    SmartRefreshLayout srlContainer;
    @BindView(R.id.tv_wait_money)
    TextView tvWaitMoney;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login2)
    TextView tvLogin2;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_go_withdraw)
    TextView tvGoWithdraw;
    @BindView(R.id.iv_money_question)
    ImageView ivMoneyQuestion;
    /**
     * The two image-view ids handed to PromotionImgUtil together with the number 4 in
     * getPromotionImg.
     */
    int[] promotionImgIds = {R.id.iv_promotion_img_4_0, R.id.iv_promotion_img_4_1};

    /**
     * Supplied by whoever creates the fragment. Here it is only passed on to PromotionImgUtil.
     */
    private MMKV mmkv;

    public MyFragment(
            int navigationPosition, String title, int tabIconId, MMKV mmkv) {
        super(navigationPosition, title, tabIconId);
        this.mmkv = mmkv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        // Binding happens right after inflation, so every @BindView field is set before
        // onViewCreated and initUserInfo touch them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the state check once here. onResume and onHiddenChanged run it again on later
        // returns to the tab.
        initUserInfo();
        getPromotionImg();

        tvLogin.setOnClickListener(view1 -> LoginActivity.start(getActivity()));

        tvLogin2.setOnClickListener(view1 -> LoginActivity.start(getActivity()));

        // The web entries open in BridgeWebViewActivity. The cast requires the host activity to be
        // an AppCompatActivity.
        tvOpenVip.setOnClickListener(view1 -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/openVip.html"));

        llContactService.setOnClickListener(view1 -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/contactService.html?header=1"));

        llCoupon.setOnClickListener(view1 -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/couponList.html"));

        llInvite.setOnClickListener(view1 -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/share.html"));

        llSet.setOnClickListener(view1 -> SetActivity.start(getActivity()));

        tvGoWithdraw.setOnClickListener(view1 -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/walletDetail.html"));

        llOrder.setOnClickListener(view1 -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/orderList.html?orderType=0"));

        llE.setOnClickListener(view1 -> BridgeWebViewActivity.start((AppCompatActivity) getActivity(),"https://web.app.example/app/giveEquity.html"));

        // The help dialog is shown with an empty tag in the activity's fragment manager.
        ivMoneyQuestion.setOnClickListener(view1 -> new WalletQuestionFragment().show(getActivity().getSupportFragmentManager(), ""));

        // Refresh reloads the data but does not call initUserInfo, so the signed-in or signed-out
        // layout is not recomputed. It can only fire while signed in, since initUserInfo enables
        // refresh only in that state.
        srlContainer.setOnRefreshListener(refreshLayout -> {
            getUserInfo();
            getPromotionImg();
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Checks the login state again on every resume, so returning from the login screen
        // switches the tab to the signed-in state.
        initUserInfo();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is shown or hidden with show/hide. Only the
        // change to visible reloads the state.
        if (!hidden) {
            initUserInfo();
        }
    }

    /**
     * Sends two requests in a chain: the user profile, then the wallet. A failure at either step
     * shows the error message and ends the refresh as failed. Only a successful wallet reply ends
     * it as succeeded.
     */
    private void getUserInfo() {
        EasyHttp.get(this)
                .api(new UserApi())
                .request(new OnHttpListener<Response<UserApi.UserData>>() {
                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.toast(getActivity(), e.getMessage());
                        srlContainer.finishRefresh(false);
                    }

                    @Override
                    public void onSucceed(Response<UserApi.UserData> result) {
                        // Keeps the fetched user in the application-wide instance before filling
                        // the views.
                        XiaoJiApplication.getInstance().setUserData(result.getData());
                        tvNickname.setText(result.getData().getNickname());
                        // Glide's RoundedCorners takes its radius in pixels, so the head image
                        // gets 120 px corners.
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(120));
                        Glide.with(getActivity()).load(result.getData().getHead()).apply(requestOptions).into(ivHead);
                        // This replaces the defaults that initUserInfo set for a signed-in user: a
                        // VIP user sees the VIP badge, and others see the open-VIP entry.
                        if (result.getData().isVip()) {
                            ivVip.setVisibility(View.VISIBLE);
                            tvOpenVip.setVisibility(View.GONE);
                        } else {
                            ivVip.setVisibility(View.GONE);
                            tvOpenVip.setVisibility(View.VISIBLE);
                        }
                        // MyFragment.this is needed because inside the anonymous listener, this
                        // refers to the listener. The wallet request starts only after the user
                        // request has succeeded.
                        EasyHttp.get(MyFragment.this)
                                .api(new WalletApi())
                                .request(new OnHttpListener<Response<WalletApi.RebateData>>() {
                                    @Override
                                    public void onFail(Exception e) {
                                        ToastUtil.toast(getActivity(), e.getMessage());
                                        srlContainer.finishRefresh(false);
                                    }

                                    @Override
                                    public void onSucceed(Response<WalletApi.RebateData> result) {
                                        WalletApi.RebateData data = result.getData();
                                        // With null data the previous figures stay on screen, yet
                                        // the refresh still ends as succeeded. The integral text
                                        // is always set to "0" when data is present.
                                        if (data != null) {
                                            tvMoney.setText(data.getMoney());
                                            tvTotalMoney.setText(data.getTotalMoney());
                                            tvWaitMoney.setText(data.getWaitMoney());
                                            tvIntegral.setText("0");
                                        }
                                        srlContainer.finishRefresh(true);
                                    }
                                });
                    }
                });
    }

    private void getPromotionImg() {
        // Loads promotion images for the number 4 into the views listed in promotionImgIds.
        PromotionImgUtil.getPromotionImg(4, promotionImgIds, getActivity(), this, false, mmkv);
    }

    private void initUserInfo() {
        // A non-null login result counts as signed in. The VIP badge and open-VIP entry get
        // defaults here until getUserInfo's reply sets them for the actual user.
        if (XiaoJiApplication.getInstance().getLoginResult() != null) {
            ivVip.setVisibility(View.GONE);
            tvNickname.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            tvLogin2.setVisibility(View.GONE);
            tvOpenVip.setVisibility(View.VISIBLE);
            getUserInfo();
            srlContainer.setEnableRefresh(true);
        } else {
            // Signed out: the figures show "--", the head gets the placeholder drawable, the login
            // texts appear, and refresh is disabled so no user request is made.
            tvNickname.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvLogin2.setVisibility(View.VISIBLE);
            ivHead.setImageResource(R.drawable.my_logout_head);
            tvOpenVip.setVisibility(View.GONE);
            tvMoney.setText("--");
            tvTotalMoney.setText("--");
            tvWaitMoney.setText("--");
            tvIntegral.setText("--");
            srlContainer.setEnableRefresh(false);
        }
    }
}
