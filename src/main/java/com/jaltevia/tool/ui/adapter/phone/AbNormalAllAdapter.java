/*
 * Binds a multi-type result list for a phone check screen, where each AbNormalBean row gets the
 * layout registered for its view type and onInflateData sends the holder to that type's binder.
 * The top row switches its icon, background colour and share button on isAbNormal. The recommend
 * row builds a horizontal paging list of PhoneSelfBean cards with a close animation. The detection
 * row nests a vertical list. The width and the abnormal-name flag are read only when rows bind, so
 * set them before the list binds.
 */
package com.jaltevia.tool.ui.adapter.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.activity.JsWebActivity;
import com.jaltevia.tool.ui.activity.phone.PhoneDetectionActivity;
import com.jaltevia.tool.ui.adapter.adapter.RBMultiAdapter;
import com.jaltevia.tool.ui.adapter.adapter.RBViewHolder;
import com.jaltevia.tool.ui.mvp.model.AbNormalBean;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;
import com.jaltevia.tool.utilstool.ShareUtils;
import com.jaltevia.tool.utilstool.phonedetection.AbnormalUtils;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * AbNormalAllAdapter
 * 异常检测结果页面
 */
public class AbNormalAllAdapter extends RBMultiAdapter<AbNormalBean> {

    /**
     * These five constants are the keys registered in onInflateItemType and matched in
     * onInflateData; a row whose view type is none of them matches no case and is left unbound.
     */
    public static final int AB_ITEM_TYPE_ONE = 1;//最上面显示异常或者健康
    public static final int AB_ITEM_TYPE_TWO = 2;//下方推荐
    public static final int AB_ITEM_TYPE_THREE = 3;//所有的异常具体内容项
    public static final int AB_ITEM_TYPE_FOUR = 4;//四方面检测结果项
    public static final int AB_ITEM_TYPE_FIVE = 5;//最后一项，给Recyclreview添加一个footerview

    private List<PhoneSelfBean> successList;//联级成功项
    private Context mContext;
    /**
     * Passed to each recommend pager and to the close animation; it stays 0 until setmWidthPixels
     * is called, so set it before the list binds.
     */
    private int mWidthPixels = 0;
    /**
     * When true and abNormalName is empty, initTop leaves the name text as it was; only false
     * clears it.
     */
    private boolean isShowAbNormal=true;//是否展示某项异常

    private Activity activity;

    public void setShowAbNormal(boolean showAbNormal) {
        isShowAbNormal = showAbNormal;
    }

    public void setmWidthPixels(int mWidthPixels) {
        this.mWidthPixels = mWidthPixels;
    }

    public void setActivity(Activity activity1){
        activity=activity1;
    }

    public AbNormalAllAdapter(Context context, List<AbNormalBean> data) {
        super(context, data);
        mContext = context;
    }

    public void setSuccessList(List<PhoneSelfBean> mSuccessList) {
        this.successList = mSuccessList;
    }

    /**
     * Each type is paired with its own layout, so a layout's view ids must match the ones its
     * binder looks up.
     */
    @Override
    protected void onInflateItemType() {
        addItemType(AB_ITEM_TYPE_ONE, R.layout.item_phone_abnormal_top);
        addItemType(AB_ITEM_TYPE_TWO, R.layout.item_phone_abnormal_recommend);
        addItemType(AB_ITEM_TYPE_THREE, R.layout.item_phone_abnormal_detection);
        addItemType(AB_ITEM_TYPE_FOUR, R.layout.item_phone_abnormal_four);
        addItemType(AB_ITEM_TYPE_FIVE, R.layout.item_phone_detection_footview);

    }

    @Override
    protected void onInflateData(RBViewHolder rbViewHolder, AbNormalBean abNormalBean, int position) {
        // Dispatch goes by the holder's view type, so each bean is bound by the method written for
        // the layout inflated for it.
        int type = rbViewHolder.getItemViewType();

        switch (type) {
            case AB_ITEM_TYPE_ONE:
                initTop(rbViewHolder, abNormalBean);
                break;
            case AB_ITEM_TYPE_TWO:
                initRecommend(rbViewHolder, abNormalBean);
                break;
            case AB_ITEM_TYPE_THREE:
                initAllDete(rbViewHolder, abNormalBean);
                break;
            case AB_ITEM_TYPE_FOUR:
                initItem(rbViewHolder, abNormalBean);
                break;
            //在循环的加载中，过滤掉 FooterViewType
            case AB_ITEM_TYPE_FIVE:
                break;
        }
    }

    private void initItem(RBViewHolder holder, AbNormalBean abNormalBean) {
        if (abNormalBean == null) {
            return;
        }

    }

    private void initTop(RBViewHolder holder, AbNormalBean abNormalBean) {
        if (abNormalBean != null) {
            LinearLayout topLayout = holder.getViewById(R.id.item_phone_abnormal_top_ll);
            TextView statusView = holder.getViewById(R.id.view_status);
            ImageView iconImg = holder.getViewById(R.id.item_phone_abnormal_top_image);
            TextView abNormalNameView = holder.getViewById(R.id.item_phone_abnormal_top_abnormal_name);
            LinearLayout detectionLayout = holder.getViewById(R.id.item_phone_abnormal_top_detection);
            LinearLayout shareLayout = holder.getViewById(R.id.item_phone_abnormal_top_share);
            // Share is hidden first and shown again only in the healthy branch, so a recycled
            // holder that once showed a healthy result cannot keep the button on an abnormal one.
            shareLayout.setVisibility(View.GONE);
            // Abnormal gives the white warning icon on red; healthy gives the health icon on green
            // and shows share.
            if (abNormalBean.isAbNormal) {
                Glide.with(getContext()).load(R.mipmap.icon_annormal_white).into(iconImg);
                topLayout.setBackgroundColor(mContext.getResources().getColor(R.color.abnormal_red));
            } else {
                Glide.with(getContext()).load(R.mipmap.icon_annormal_health).into(iconImg);
                topLayout.setBackgroundColor(mContext.getResources().getColor(R.color.abnormal_green));
                shareLayout.setVisibility(View.VISIBLE);
            }
            // The status view is made visible only on API 23 and above; on older versions it keeps
            // the visibility set in the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusView.setVisibility(View.VISIBLE);
            }
            if (isShowAbNormal) {
                if (!StringUtils.isEmpty(abNormalBean.abNormalName)) {
                    abNormalNameView.setText(abNormalBean.abNormalName);
                }
            } else {
                abNormalNameView.setText("");
            }

            detectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), PhoneDetectionActivity.class));
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter's context to be an Activity; any other context
                    // makes this click throw ClassCastException.
                    ShareUtils.shareWeb((Activity) getContext(), 6);
                }
            });

        }
    }

    private void initRecommend(RBViewHolder holder, AbNormalBean abNormalBean) {
        if (abNormalBean != null) {
            LinearLayout recommendLayout = holder.getViewById(R.id.item_phonerecommll);
            TextView recommendTitleView = holder.getViewById(R.id.item_phone_abnormal_recommend_title);
            TextView recommendContentView = holder.getViewById(R.id.item_phone_abnormal_recommend_content);
            ImageView recommendCloseView = holder.getViewById(R.id.item_phone_abnormal_recommend_close);
            RecyclerView recommendRv = holder.getViewById(R.id.item_phone_abnormal_recommend_reycle);
            // Title and content are set on every bind, even when the bean has no recommend items.
            recommendTitleView.setText(abNormalBean.title);
            recommendContentView.setText(abNormalBean.content);
            recommendCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Height is read at click time, so the animation uses the row's laid-out
                    // height rather than a value taken during binding.
                    int height = recommendLayout.getHeight();
                    LogUtils.e(height);
                    //下移动画
                    AbnormalUtils.startAbnormalDownAnimation(recommendLayout, mWidthPixels, height);
                }
            });
            // With a null or empty list no pager is set up here, so only the texts and the close
            // button are bound.
            if (abNormalBean.list != null && abNormalBean.list.size() > 0) {
                // The width is passed through so each card sizes itself from it; at 0 the cards
                // get zero size.
                AbNormalRecommendAdapter adapter1 = new AbNormalRecommendAdapter(abNormalBean.list, mWidthPixels);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommendRv.setLayoutManager(linearLayoutManager);
                recommendRv.setAdapter(adapter1);
                recommendRv.setHorizontalScrollBarEnabled(false);
                // Clearing the fling listener first matters on a recycled holder:
                // attachToRecyclerView throws IllegalStateException if an earlier
                // PagerSnapHelper's listener is still set.
                recommendRv.setOnFlingListener(null);
                PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
                pageSnapHelper.attachToRecyclerView(recommendRv);
                // Platform overscroll is turned off so the library's horizontal bounce decorator
                // is the only edge effect.
                recommendRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                OverScrollDecoratorHelper.setUpOverScroll(recommendRv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

                adapter1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                        try {
                            // position indexes the nested adapter's own data; a bad index or cast
                            // is caught and printed, and the click does nothing.
                            PhoneSelfBean bean = (PhoneSelfBean) adapter.getData().get(position);
                            // The repair order page opens in the app's browser.
                            if (bean != null && !StringUtils.isEmpty(bean.urlToOrder)) {
                                getContext().startActivity(new Intent(getContext(), JsWebActivity.class).putExtra("url", bean.urlToOrder));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    private void initAllDete(RBViewHolder holder, AbNormalBean abNormalBean) {
        if (abNormalBean != null) {
            // A new vertical adapter and layout manager are created on every bind, and only when
            // the list has items.
            if (abNormalBean != null && abNormalBean.list != null && abNormalBean.list.size() > 0) {
                RecyclerView abnormalRv = holder.getViewById(R.id.item_phone_abnormal_detection_reycle);
                PhoneAbnormalAdapter phoneAbnormalAdapter = new PhoneAbnormalAdapter(mContext, abNormalBean.list);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
                layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                abnormalRv.setHorizontalScrollBarEnabled(false);
                // The fling listener is cleared here as well, matching the recommend pager setup.
                abnormalRv.setOnFlingListener(null);
                abnormalRv.setLayoutManager(layoutManager1);
                abnormalRv.setAdapter(phoneAbnormalAdapter);
            }
        }
    }


}
