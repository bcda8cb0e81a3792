package com.ss.android.appcenter.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ss.android.appcenter.R;
import com.ss.android.appcenter.imageloader.ImageLoader;
import com.ss.android.appcenter.ui.bean.FeedItem;
import com.ss.android.appcenter.ui.bean.Image;
import com.ss.android.appcenter.ui.bean.Link;
import com.ss.android.appcenter.ui.bean.Post;
import com.ss.android.appcenter.ui.bean.SelfIntroductionContent;
import com.ss.android.appcenter.ui.bean.User;
import com.ss.android.appcenter.ui.bean.Vote;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.appcenter.util.UIUtils;

import java.util.List;

/**
 * Preview card for one feed item: an unread badge, the author line, and one of five content
 * layouts.
 */
public class TTMomentView extends LinearLayout {
    private View rootView;
    private TextView userNameView;//用户名称
    private ImageView avatarView;//用户头像
    private TextView titleView;//标题
    private ImageView loadingGifView;//loading图
    private View contentView;//内容
    private TextView unreadNumView;//未读数量

    /**
     * 五种内容类型：1带图文，2不带图文，3外链，4投票，5自我介绍
     */
    public @interface FeedType {
    }

    public TTMomentView(Context context) {
        this(context, null);
    }

    public TTMomentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTMomentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.appcenter_ttq_common_layout, this, true);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        avatarView = rootView.findViewById(R.id.avatar_img);
        titleView = rootView.findViewById(R.id.viewtitle);
        loadingGifView = rootView.findViewById(R.id.loading_gif);
        contentView = rootView.findViewById(R.id.ttq_content);
        unreadNumView = rootView.findViewById(R.id.unreadnum);
    }

    /**
     * 根据API返回的数据设置数据
     */
    public void bindFeedItem(FeedItem item, String titleName) {
        // A null item leaves everything from the previous bind in place. A null or empty title
        // keeps the current title.
        if(item == null ) {
            return;
        }

        if (!TextUtils.isEmpty(titleName)) {
            titleView.setText(titleName);
        }
        //设置数据未读数
        if (item.getItemType() == 2) {
            // Item type 2 never shows a badge.
            unreadNumView.setVisibility(GONE);
        } else if (item.getUnReadNum() > 0) {
            // Two digits or more use the 31dp badge, one digit uses the 16dp badge.
            if (item.getUnReadNum() > 9) {
                ViewGroup.LayoutParams layoutParams = unreadNumView.getLayoutParams();
                layoutParams.width = UIUtils.dip2px(getContext(), 31f);
                unreadNumView.setLayoutParams(layoutParams);
                unreadNumView.setBackgroundResource(R.drawable.appcenter_ttq_unread_max_shape);
            } else {
                ViewGroup.LayoutParams layoutParams = unreadNumView.getLayoutParams();
                layoutParams.width = UIUtils.dip2px(getContext(), 16f);
                unreadNumView.setLayoutParams(layoutParams);
                unreadNumView.setBackgroundResource(R.drawable.appcenter_ttq_unread_min_shape);
            }
            unreadNumView.setVisibility(VISIBLE);
            // Counts of 99 and above show "99+", e.g. 120 shows "99+". The item itself is
            // rewritten to 99.
            if (item.getUnReadNum() >= 99) {
                item.setUnReadNum(99);
                unreadNumView.setText(item.getUnReadNum() + "+");
            } else {
                unreadNumView.setText(item.getUnReadNum() + "");
            }
        } else {
            // Zero or negative counts hide the badge.
            unreadNumView.setVisibility(GONE);
        }

        Post post = item.getPost();
        // Status 128 wins over images, images over links, and links over a vote. A post with none
        // of these, or no post at all, stays type 2.
        @FeedType int feedType = 2;//默认不带图文
        if (post != null) {
            List<Image> images = post.getImages();
            int postType = post.getStatus();
            List<Link> links = post.getLinks();
            Vote vote = post.getVote();
            if (postType == 128) {
                feedType = 5;
            } else if (images != null && images.size() > 0) {
                feedType = 1;
            } else if (links != null && links.size() > 0) {
                feedType = 3;
            } else if (vote != null) {
                feedType = 4;
            }
        }
        bindFeedContent(item, feedType);
    }

    public void showLoading() {
        // Does nothing if the layout has no loading view. The content is hidden while the loading
        // GIF shows.
        if (loadingGifView != null) {
            loadingGifView.setVisibility(VISIBLE);
            if (contentView != null) {
                contentView.setVisibility(GONE);
            }
            ImageLoader.with(getContext())
                    .load(R.drawable.appcenter_ttq_loading)
                    .asGif(true)
                    .into(loadingGifView);
        }
    }

    /**
     * A null post changes nothing. Anonymous posts replace the name and avatar. A non-anonymous
     * post without a user keeps the previous name and avatar.
     */
    private void bindFeedContent(FeedItem item, @FeedType int feedType) {
        User user = item.getUser();
        Post post = item.getPost();
        if (post != null) {
            if (post.isAnonymous()) {//若为匿名，则不显示职位等信息
                userNameView.setText(getResources().getString(R.string.OpenPlatform_AppCenter_Anonymous));
                avatarView.setImageResource(R.drawable.appcenter_ttq_anonymous);
            } else {
                if (user != null) {
                    if (user.isNameDuplicated()) {
                        // Duplicate names get the department appended, e.g. "Name(Dept)".
                        userNameView.setText(user.getName() + "(" + user.getDepartment() + ")");
                    } else {
                        userNameView.setText(user.getName());
                    }
                    ImageLoader.with(getContext())
                            .load(user.getAvatarUrl())
                            .into(avatarView);
                }
            }
            // All five layouts are hidden first, so content from the previous item never stays
            // beside the new one.
            View txtWithImg = rootView.findViewById(R.id.txt_with_img);
            txtWithImg.setVisibility(GONE);
            View txtNoImg = rootView.findViewById(R.id.txt_no_img);
            txtNoImg.setVisibility(GONE);
            View linkView = rootView.findViewById(R.id.link);
            linkView.setVisibility(GONE);
            View voteView = rootView.findViewById(R.id.vote);
            voteView.setVisibility(GONE);
            View introductionView = rootView.findViewById(R.id.introduction);
            introductionView.setVisibility(GONE);
            switch (feedType) {
                case 1://带图文
                    txtWithImg.setVisibility(VISIBLE);
                    bindTextWithImage(post, txtWithImg);
                    break;
                case 2://不带图文
                    txtNoImg.setVisibility(VISIBLE);
                    bindTextNoImage(post, txtNoImg);
                    break;
                case 3://外链
                    linkView.setVisibility(VISIBLE);
                    bindLink(post, linkView);
                    break;
                case 4://投票
                    voteView.setVisibility(VISIBLE);
                    bindVote(post, voteView);
                    break;
                case 5://自我介绍
                    introductionView.setVisibility(VISIBLE);
                    // Invalid JSON, null content or a null image list makes bindIntroduction
                    // throw. Fields set before the failure keep their new values.
                    try {
                        bindIntroduction(post, introductionView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    Logger.e("TTMomentView","not set feedtype,and default is txt_no_img");
                    break;
            }
        }
    }

    /**
     * 绑定带图片的文字内容
     */
    private void bindTextWithImage(Post post, View contentView) {
        if (post != null) {
            TextView txvContent = contentView.findViewById(R.id.tv_content);
            ImageView imgView = contentView.findViewById(R.id.user_imgs);
            TextView tvImgNum = contentView.findViewById(R.id.img_num);
            List<Image> images = post.getImages();
            txvContent.setText(post.getContent());
            // images is non-null here because type 1 is only chosen for a non-empty list.
            if (images.size() > 0) {
                Image curImg = images.get(0);
                ImageLoader.with(getContext())
                        .placeholder(R.drawable.appcenter_ttq_img_placeholder)
                        .error(R.drawable.appcenter_ttq_img_error)
                        .radius(0)
                        .load(curImg.getThumbUrl())
                        .into(imgView);
                if (images.size() > 1) {
                    tvImgNum.setText(images.size() + "");
                    tvImgNum.setVisibility(VISIBLE);
                }
            } else {
                tvImgNum.setVisibility(GONE);
            }
        }
    }

    /**
     * 文字内容，不带图片
     */
    private void bindTextNoImage(Post post, View contentView) {
        if (post != null) {
            TextView txvContent = contentView.findViewById(R.id.tv_content);
            txvContent.setText(post.getContent());
        }
    }

    /**
     * 外链，只显示文字内容
     */
    private void bindLink(Post post, View contentView) {
        if (post != null) {
            TextView txvContent = contentView.findViewById(R.id.tv_content);
            txvContent.setText(post.getContent());
        }
    }

    /**
     * 自我介绍，带图文
     */
    private void bindIntroduction(Post post, View contentView) {
        if (post != null) {
            TextView depView = contentView.findViewById(R.id.depvalue);
            TextView leaderView = contentView.findViewById(R.id.reportvalue);
            TextView expView = contentView.findViewById(R.id.experiencevalue);
            ImageView imgView = contentView.findViewById(R.id.user_imgs);
            TextView tvImgNum = contentView.findViewById(R.id.img_num);
            List<Image> images = post.getImages();

            //自我介绍的文本内容
            String content = post.getContent();
            // The post content holds a JSON object, parsed here into department, leader and
            // experience.
            SelfIntroductionContent introduction = new Gson().fromJson(content, SelfIntroductionContent.class);
            depView.setText(introduction.getDepartment());
            // The leader is shown with a leading "@".
            leaderView.setText("@" + introduction.getLeader());
            expView.setText(introduction.getExprience());


            //自我介绍的图片更新
            if (images.size() > 0) {
                Image curImg = images.get(0);
                ImageLoader.with(getContext())
                        .placeholder(R.drawable.appcenter_ttq_img_placeholder)
                        .error(R.drawable.appcenter_ttq_img_error)
                        .radius(0)
                        .load(curImg.getThumbUrl())
                        .into(imgView);
                if (images.size() > 1) {
                    tvImgNum.setText(images.size() + "");
                    tvImgNum.setVisibility(VISIBLE);
                }
            } else {
                tvImgNum.setVisibility(GONE);
            }
        }
    }

    /**
     * 投票，类似于外链
     */
    private void bindVote(Post post, View contentView) {
        if (post != null) {
            TextView txvContent = contentView.findViewById(R.id.tv_content);
            txvContent.setText(post.getContent());
        }
    }
}
