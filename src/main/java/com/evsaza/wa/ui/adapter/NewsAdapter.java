/*
 * Binds Newslist news items for BaseQuickAdapter, which calls convert once per row with item_news
 * as the layout. convert first hides every image block, then shows the block that img_url_num
 * selects and fills in title and time. The big-image and video blocks stay hidden for every item
 * here.
 */
package com.evsaza.wa.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.wa.R;
import com.evsaza.wa.model.bean.Newslist;
import com.evsaza.wa.theme.colorUi.util.ColorUiUtil;
import com.evsaza.wa.utils.DateUtils;
import com.evsaza.wa.utils.ImageLoaderUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<Newslist.DataBean.NewsBean> {

    public static String DATE_TO_STRING_DETAIL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public NewsAdapter(List<Newslist.DataBean.NewsBean> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Newslist.DataBean.NewsBean news) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        // Hiding everything first stops a recycled row from keeping the image layout of the item
        // it showed before.
        setGone(baseViewHolder);
        // A count of 1 uses the right-hand thumbnail and the fill view, and a null URL list leaves
        // that row with no images.
        if (news.getImg_url_num()==1) {
            if (news.getImg_url() != null) {
                ImageLoaderUtils.displayImage(news.getImg_url().get(0), baseViewHolder.getView(R.id.ivRightImg1));
                baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
            }

        } else {
            baseViewHolder.setVisible(R.id.llCenterImg, true);
            // A short or null URL list throws inside the try. Images loaded before the failure
            // stay, and the remaining views are not loaded; for example, a count of 3 with two
            // URLs fills only the first two.
            if (news.getImg_url_num()>=3){
                try {
                    ImageLoaderUtils.displayImage(news.getImg_url().get(0), baseViewHolder.getView(R.id.ivCenterImg1));
                    ImageLoaderUtils.displayImage(news.getImg_url().get(1), baseViewHolder.getView(R.id.ivCenterImg2));
                    ImageLoaderUtils.displayImage(news.getImg_url().get(2), baseViewHolder.getView(R.id.ivCenterImg3));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (news.getImg_url_num()==2){
                try {
                    ImageLoaderUtils.displayImage(news.getImg_url().get(0), baseViewHolder.getView(R.id.ivCenterImg1));
                    ImageLoaderUtils.displayImage(news.getImg_url().get(1), baseViewHolder.getView(R.id.ivCenterImg2));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else {
                // Counts of 0 or below reach this branch, so the center block is hidden again.
                baseViewHolder.setVisible(R.id.llCenterImg, false);
            }

        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        try {
            sdf.parse(news.getDate());
        } catch (ParseException e) {
        }


        baseViewHolder.setText(R.id.tvTitle, news.getTitle())
                .setText(R.id.tvCommentCount, "")
                .setText(R.id.tvTime, DateUtils.getFormatTime(news.getDate()));
    }
    /**
     * Creating a fresh SimpleDateFormat on each call means no formatter instance is shared between
     * threads. The output follows whatever DATE_TO_STRING_DETAIL_PATTERN holds at call time, since
     * that field is not final.
     */
    public static String getStringDateShort(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TO_STRING_DETAIL_PATTERN);
        return formatter.format(date);
    }

    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.viewFill, false)
                .setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false)
                .setVisible(R.id.llVideo, false)
                .setVisible(R.id.rlRightImg, false);
    }
}
