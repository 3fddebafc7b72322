/*
 * Binds a list of comments, each with up to two inline replies, into list rows and handles liking,
 * replying to and deleting them. getView fills a recycled row through ViewHolder, and its
 * listeners write the shared clickedPosition, popupOffsetY and currentPopup fields so that a later
 * onClick from a popup button knows which comment or reply was tapped. Comments and replies share
 * one integer space (position, position + count, position + 2 × count), used both as
 * expandedStates keys and to find the target again in onClick and deleteComment. praiseComment and
 * deleteComment send requests through IcityRequest and, on a matching response code, update the
 * views and the CommentBean model together. setData and setPopup must be called before rows are
 * shown or tapped.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.util.CircleTransform;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.base.view.ExpandableTextView;
import com.caldanor.shanxi.base.view.NoDoubleClickListener;
import com.caldanor.shanxi.base.view.TimeTextView;
import com.caldanor.shanxi.main.common.CommentActivity;
import com.caldanor.shanxi.main.common.NewsActivity;
import com.caldanor.shanxi.main.common.bean.CommentBean;
import com.caldanor.shanxi.main.government.ConsultDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Also acts as the click listener for the popup buttons: onClick reads the clickedPosition and
 * currentPopup that the row listeners in getView stored when the user tapped a comment's text.
 */
public class CommentAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Passed to praiseComment to say which reply of a row was liked; praiseComment picks the reply
     * index by comparing against these two strings, and a null key means the top-level comment.
     */
    private final String firstReplyKey = "subment_1";
    private final String secondReplyKey = "subment_2";
    /**
     * Remembers which ExpandableTextView texts are expanded, keyed by the same encoded index as
     * clickedPosition, so a recycled row restores each comment's or reply's own state rather than
     * the state of the row it replaced.
     */
    private final SparseBooleanArray expandedStates;
    /**
     * Starts empty so getCount returns 0 until setData supplies a list.
     */
    private ArrayList<CommentBean.ItemsEntity> comments = new ArrayList<>();
    public Context context;
    /**
     * When true each row also shows the article or consult the comment belongs to, with a link to
     * open it; only the two-argument constructor can set it.
     */
    private boolean showMine = false;
    // 一级评论为 position，第 n 条回复为 position + 评论数 * n
    private int clickedPosition;
    /**
     * Vertical offset for showAsDropDown, taken from the last touch on a comment's text so the
     * popup opens near the finger.
     */
    private int popupOffsetY;
    /**
     * ownPopup is shown for comments whose nickname matches the signed-in user's, otherPopup for
     * everyone else's; see popupFor.
     */
    private PopupWindow ownPopup;
    private PopupWindow otherPopup;
    /**
     * The popup most recently shown; onClick dismisses it and does nothing while it is still null.
     */
    private PopupWindow currentPopup;
    /**
     * Shared progress dialog helper; every request opens it and both callbacks close it.
     */
    private LoadingDialogManager dialogHelper = LoadingDialogManager.getInstance();


    /**
     * Leaves showMine false, so rows hide the source block.
     */
    public CommentAdapter(Context context) {
        this.context = context;
        expandedStates = new SparseBooleanArray();
    }

    public CommentAdapter(Context context, boolean showMine) {
        this.context = context;
        this.showMine = showMine;
        expandedStates = new SparseBooleanArray();
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
     * refresh the list after this. Later like and delete results write into this same list.
     */
    public void setData(ArrayList<CommentBean.ItemsEntity> comments) {
        this.comments = comments;
    }

    /**
     * Must be set before any comment text is tapped, since the click listeners show whatever
     * popupFor returns.
     */
    public void setPopup(PopupWindow ownPopup, PopupWindow otherPopup) {
        this.ownPopup = ownPopup;
        this.otherPopup = otherPopup;
    }


    @Override
    public int getCount() {
        // Only top-level comments are rows; replies are drawn inside their parent's row.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Standard holder pattern: inflate and look up child views once, then reuse them through
        // the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_item_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position must be in range of comments, which getCount guarantees for calls from the
        // list.
        final CommentBean.ItemsEntity item = comments.get(position);

        //加载头像
        String avatarUrl = item.getImgUrl();
        // Absolute URLs are loaded as given; relative paths are prefixed with the site host. Both
        // go through CircleTransform and fall back to the default avatar on error.
        if(!StringUtils.isEmpty(avatarUrl)){
            if (avatarUrl.startsWith("http") || avatarUrl.startsWith("https")) {
                Picasso.with(context)
                        .load(avatarUrl)
                        .placeholder(R.drawable.avatar_comment_default)
                        .error(R.drawable.avatar_comment_default)
                        .transform(new CircleTransform())
                        .into(holder.avatar);
            } else {
                Picasso.with(context)
                        .load("http://www.sxzwfw.gov.cn" + avatarUrl)
                        .placeholder(R.drawable.avatar_comment_default)
                        .error(R.drawable.avatar_comment_default)
                        .transform(new CircleTransform())
                        .into(holder.avatar);
            }
        }else{
            // Needed for recycled rows, which would otherwise keep the previous comment's avatar.
            holder.avatar.setImageResource(R.drawable.avatar_comment_default);
        }

        // The like count is shown as plain text; praiseComment later parses this text back to an
        // int to increment it.
        holder.likeCount.setText(item.getPraiseCount() + "");

        // A custom praised status of -1 means no local like has been recorded, so the server's
        // praisedStatus decides; 0 or 1 overrides it, and praiseComment sets it to 1 after a
        // successful like. The layout tag records the result: 0 means the comment can still be
        // liked, 1 means it has been.
        if (item.getCustompraisedStatus() == -1) {
            if (item.getPraisedStatus() == 0) {
                holder.likeLayout.setTag(0);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
                holder.likeIcon.setImageResource(R.drawable.msg_praise);
            } else if (item.getPraisedStatus() == 1) {
                holder.likeLayout.setTag(1);
                holder.likeIcon.setImageResource(R.drawable.msg_praise_on);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                holder.likeIcon.setClickable(false);
            }
        } else if (item.getCustompraisedStatus() == 0) {
            holder.likeLayout.setTag(0);
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
            holder.likeIcon.setImageResource(R.drawable.msg_praise);
        } else if (item.getCustompraisedStatus() == 1) {
            holder.likeLayout.setTag(1);
            holder.likeIcon.setImageResource(R.drawable.msg_praise_on);
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
            holder.likeIcon.setClickable(false);
        }

        // Creation time is handed to TimeTextView, which does its own formatting.
        holder.time.setTime(item.getCreateTime());
        holder.title.setText(item.getNickName());

        // isDeleted is 1 for removed comments, including ones removed by deleteComment in this
        // session, and the row then shows the fixed "deleted" text.
        if (item.getIsDeleted() == 0) {
            String tempContent = item.getComment();
            // Text that starts with "@" is shown as a span and bypasses the expandable state;
            // everything else uses expandedStates keyed by the row position.
            if (tempContent.startsWith("@")) {
                SpannableString spannableString = new SpannableString(tempContent);
                // Colours the mention prefix up to and including the first colon. For example,
                // "@ab:hello" gives indexOf(":") = 3, so the span covers characters 0–3, "@ab:".
                // Without a colon the text stays uncoloured.
                if (
                    //正文不为空正文
                        tempContent != null &&
                                //正文长度大于0
                                tempContent.length() > 0 &&
                                //正文以@字符开头
                                tempContent.substring(0, 1).equals("@") &&
                                //正文包含：字符串，取第一个“:”
                                tempContent.contains(":")) {
                    //设置正文@：字体颜色为蓝色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#23669A")), 0, tempContent.indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Plain setText is used here, so @-replies never collapse or expand.
                holder.content.setText(spannableString);

            } else {
                holder.content.setText(item.getComment(), expandedStates, position);
            }
        } else {
            //评论删除
            holder.content.setText(context.getString(R.string.comment_deleted));
        }

        // In the "mine" view each comment also shows the title and, when present, an image of the
        // item it was posted under, with the image path prefixed by the site host.
        if (showMine) {
            holder.mineLayout.setVisibility(View.VISIBLE);
            holder.mineText.setText(item.getTitle());
            //加载图片
            if(!StringUtils.isEmpty(item.getCommentImgUrl())) {
                holder.mineIcon.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load("http://www.sxzwfw.gov.cn" + item.getCommentImgUrl())
                        .placeholder(R.drawable.list_default)
                        .error(R.drawable.list_default)
                        .into(holder.mineIcon);
            }else{
                // Hidden rather than left alone so a recycled row does not keep another comment's
                // image.
                holder.mineIcon.setVisibility(View.GONE);
            }

            // Opens the commented item with request code 104 and "finsh" = "mine", so the hosting
            // activity can recognise the return in onActivityResult. context must be an Activity
            // for the cast to succeed.
            holder.mineLayout.setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {
                    String source = item.getObjectType();
                    // Object types "consults" and "complain" open the consult detail screen with
                    // consultId; every other type opens NewsActivity with id and the item's goto
                    // URL.
                    if ("consults".equals(source) || "complain".equals(source)) {
                        // 诉求、吐槽
                        Intent intent = new Intent(context, ConsultDetailActivity.class);
                        intent.putExtra("consultId", item.getObjectId() + "");
                        intent.putExtra("type", item.getObjectType());
                        intent.putExtra("finsh", "mine");
                        ((Activity) context).startActivityForResult(intent, 104);
                    } else {
                        Intent intent = new Intent(context, NewsActivity.class);
                        intent.putExtra("id", item.getObjectId() + "");
                        intent.putExtra("type", item.getObjectType());
                        intent.putExtra("url", item.getGotoUrl());
                        intent.putExtra("finsh", "mine");
                        ((Activity) context).startActivityForResult(intent, 104);
                    }
                }
            });
        } else {
            holder.mineLayout.setVisibility(View.GONE);
        }

        // Only a row tagged 0 sends a like request; a tagged-1 row just makes its icon
        // unclickable, so a comment is never liked twice from this screen. The row position and a
        // null key tell praiseComment to update the top-level comment.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.likeLayout.getTag() == 0) {
                    praiseComment(position, holder.likeIcon, holder.likeCount, holder.likeLayout, item.getId(), null);
                } else {
                    holder.likeIcon.setClickable(false);
                }
            }
        });

        // The tap first passes through the touch listener below, which sets popupOffsetY, then
        // this stores the row's encoded index and opens the own or other popup under the nickname,
        // 160 px to the right.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedPosition = position;
                currentPopup = popupFor(item.getNickName());
                currentPopup.showAsDropDown(holder.title, 160, popupOffsetY);
            }
        });

        holder.content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the event continue, so the click listener above still fires
                // and uses this offset; the 30 px lift places the popup slightly above the finger.
                popupOffsetY = (int) event.getY() - 30;
                return false;
            }
        });

        // The reply count comes from the comment itself, while the bodies come from
        // getReplayComments; the list must hold at least as many entries as are shown (one, or two
        // when the count is 2 or more).
        if (item.getReplayCommentsCount() == 0) {
            holder.replyLayout.setVisibility(View.GONE);

        } else if (item.getReplayCommentsCount() == 1) {
            // Only the first reply is drawn; the second reply block and the "all replies" link are
            // hidden.
            final CommentBean.ItemsEntity.ReplayCommentsBean replyComment = item.getReplayComments().get(0);
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.reply1Layout.setVisibility(View.VISIBLE);
            holder.reply2Layout.setVisibility(View.GONE);
            holder.replyAll.setVisibility(View.GONE);
            holder.reply1Title.setText(replyComment.getNickName());

            if (replyComment.getIsDeleted() == 0) {
                // The first reply's expand state is keyed at position + comments.size() so it
                // cannot collide with any top-level key.
                holder.reply1Content.setText(replyComment.getComment(), expandedStates, position + comments.size());
            } else {
                //评论删除
                holder.reply1Content.setText(context.getString(R.string.comment_deleted));
            }

            holder.reply1LikeCount.setText(replyComment.getPraiseCount() + "");

            // Same praise-state rules as the top-level comment above, applied to the first reply's
            // views.
            if (replyComment.getCustompraisedStatus() == -1) {
                if (replyComment.getPraisedStatus() == 0) {
                    holder.reply1LikeLayout.setTag(0);
                    holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
                    holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise);
                } else if (replyComment.getPraisedStatus() == 1) {
                    holder.reply1LikeLayout.setTag(1);
                    holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise_on);
                    holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                    holder.reply1LikeIcon.setClickable(false);
                }
            } else if (replyComment.getCustompraisedStatus() == 0) {
                holder.reply1LikeLayout.setTag(0);
                holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
                holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise);
            } else if (replyComment.getCustompraisedStatus() == 1) {
                holder.reply1LikeLayout.setTag(1);
                holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise_on);
                holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                holder.reply1LikeIcon.setClickable(false);
            }

            // Passes the parent row position plus firstReplyKey, so praiseComment updates reply 0
            // of this comment.
            holder.reply1LikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((int) holder.reply1LikeLayout.getTag() == 0) {
                        praiseComment(position, holder.reply1LikeIcon, holder.reply1LikeCount, holder.reply1LikeLayout, replyComment.getId(), firstReplyKey);
                    } else {
                        holder.reply1LikeIcon.setClickable(false);
                    }
                }
            });

            holder.reply1Content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Encodes the first reply of this row; with 5 comments and row 2 the value is
                    // 7, which onClick decodes back to row 2, reply 0.
                    clickedPosition = position + comments.size();
                    currentPopup = popupFor(replyComment.getNickName());
                    currentPopup.showAsDropDown(holder.title, 160, popupOffsetY);
                }
            });

            // Records the touch offset for the reply's popup, exactly as for the top-level text.
            holder.reply1Content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupOffsetY = (int) event.getY() - 30;
                    return false;
                }
            });
        } else {
            // Two or more replies: the first two are shown inline and the rest are reachable only
            // through replyAll.
            final List<CommentBean.ItemsEntity.ReplayCommentsBean> replyComments = item.getReplayComments();
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.reply1Layout.setVisibility(View.VISIBLE);
            holder.reply2Layout.setVisibility(View.VISIBLE);
            holder.reply1Title.setText(replyComments.get(0).getNickName());
            holder.reply2Title.setText(replyComments.get(1).getNickName());

            if (replyComments.get(0).getIsDeleted() == 0) {
                holder.reply1Content.setText(replyComments.get(0).getComment(), expandedStates, position + comments.size());
            } else {
                //评论删除
                holder.reply1Content.setText(context.getString(R.string.comment_deleted));
            }

            if (replyComments.get(1).getIsDeleted() == 0) {
                // The second reply's key is position + 2 × comments.size(); with 5 comments, row 2
                // uses 2, 7 and 12 for its three texts.
                holder.reply2Content.setText(replyComments.get(1).getComment(), expandedStates, position + comments.size() * 2);
            } else {
                //评论删除
                holder.reply2Content.setText(context.getString(R.string.comment_deleted));
            }

            holder.reply1LikeCount.setText(replyComments.get(0).getPraiseCount() + "");

            // Same praise-state rules as above, applied to the first reply.
            if (replyComments.get(0).getCustompraisedStatus() == -1) {
                if (replyComments.get(0).getPraisedStatus() == 0) {
                    holder.reply1LikeLayout.setTag(0);
                    holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
                    holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise);
                } else if (replyComments.get(0).getPraisedStatus() == 1) {
                    holder.reply1LikeLayout.setTag(1);
                    holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise_on);
                    holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                    holder.reply1LikeIcon.setClickable(false);
                }
            } else if (replyComments.get(0).getCustompraisedStatus() == 0) {
                holder.reply1LikeLayout.setTag(0);
                holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
                holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise);
            } else if (replyComments.get(0).getCustompraisedStatus() == 1) {
                holder.reply1LikeLayout.setTag(1);
                holder.reply1LikeIcon.setImageResource(R.drawable.msg_praise_on);
                holder.reply1LikeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                holder.reply1LikeIcon.setClickable(false);
            }

            // Likes reply 0 of this row through firstReplyKey.
            holder.reply1LikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((int) holder.reply1LikeLayout.getTag() == 0) {
                        praiseComment(position, holder.reply1LikeIcon, holder.reply1LikeCount, holder.reply1LikeLayout, replyComments.get(0).getId(), firstReplyKey);
                    } else {
                        holder.reply1LikeIcon.setClickable(false);
                    }
                }
            });

            holder.reply2LikeCount.setText(replyComments.get(1).getPraiseCount() + "");

            // Same praise-state rules as above, applied to the second reply.
            if (replyComments.get(1).getCustompraisedStatus() == -1) {
                if (replyComments.get(1).getPraisedStatus() == 0) {
                    holder.reply2LikeLayout.setTag(0);
                    holder.reply2LikeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
                    holder.reply2LikeIcon.setImageResource(R.drawable.msg_praise);
                } else if (replyComments.get(1).getPraisedStatus() == 1) {
                    holder.reply2LikeLayout.setTag(1);
                    holder.reply2LikeIcon.setImageResource(R.drawable.msg_praise_on);
                    holder.reply2LikeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                    holder.reply2LikeIcon.setClickable(false);
                }
            } else if (replyComments.get(1).getCustompraisedStatus() == 0) {
                holder.reply2LikeLayout.setTag(0);
                holder.reply2LikeCount.setTextColor(context.getResources().getColor(R.color.comment_tv));
                holder.reply2LikeIcon.setImageResource(R.drawable.msg_praise);
            } else if (replyComments.get(1).getCustompraisedStatus() == 1) {
                holder.reply2LikeLayout.setTag(1);
                holder.reply2LikeIcon.setImageResource(R.drawable.msg_praise_on);
                holder.reply2LikeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                holder.reply2LikeIcon.setClickable(false);
            }

            holder.reply2LikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((int) holder.reply2LikeLayout.getTag() == 0) {
                        // Likes reply 1 of this row through secondReplyKey.
                        praiseComment(position, holder.reply2LikeIcon, holder.reply2LikeCount, holder.reply2LikeLayout, replyComments.get(1).getId(), secondReplyKey);
                    } else {
                        holder.reply2LikeIcon.setClickable(false);
                    }
                }
            });

            // The "all replies" link appears only when there are more than the two replies shown
            // inline.
            if (item.getReplayCommentsCount() == 2) {
                holder.replyAll.setVisibility(View.GONE);
            } else {
                holder.replyAll.setVisibility(View.VISIBLE);
                holder.replyAll.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {

                    }
                });
            }

            holder.reply1Content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position + comments.size();
                    currentPopup = popupFor(replyComments.get(0).getNickName());
                    currentPopup.showAsDropDown(holder.title, 160, popupOffsetY);
                }
            });

            // Stores the second reply's encoded index and picks the popup by that reply's author.
            holder.reply2Content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 5 comments and row 3 this stores 13, which onClick turns back into row
                    // 13 % 5 = 3 and reply 13 / 5 - 1 = 1.
                    clickedPosition = position + comments.size() * 2;
                    currentPopup = popupFor(replyComments.get(1).getNickName());
                    currentPopup.showAsDropDown(holder.title, 160, popupOffsetY);
                }
            });

            holder.reply1Content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupOffsetY = (int) event.getY() - 30;
                    return false;
                }
            });

            holder.reply2Content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupOffsetY = (int) event.getY() - 30;
                    return false;
                }
            });
        }
        return convertView;
    }

    /**
     * Compares the signed-in user's nickname held by MyApplication with the author's; an exact
     * match selects ownPopup, anything else otherPopup.
     */
    private PopupWindow popupFor(String nickName) {
        return MyApplication.get().getNickName().equals(nickName) ? ownPopup : otherPopup;
    }

    /**
     * Handles the popup's reply and delete buttons; other view ids only dismiss the popup.
     */
    @Override
    public void onClick(View v) {
        if (currentPopup == null) return;
        // The popup is closed before acting, so it is gone even when the user is sent to log in.
        currentPopup.dismiss();
        switch (v.getId()) {
            case R.id.comment_popup_reply:
                // Values below comments.size() are top-level rows; higher values are encoded
                // replies.
                if (clickedPosition < comments.size()) {
                    /** 点击了一级评论 */
                    CommentBean.ItemsEntity comment = comments.get(clickedPosition);

                    // Replying needs a login; otherwise the user is sent to log in with this
                    // activity's class name. Either way context must be an Activity for the casts.
                    if (LoginUtil.isLogin(context)) {
                        // Opens the reply screen with request code 109, passing the comment's id,
                        // object type, object id and nickname as the reply target.
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("id", comment.getId() + "");
                        intent.putExtra("type", comment.getObjectType());
                        intent.putExtra("commentId", comment.getObjectId() + "");
                        intent.putExtra("commentType", "replyComment");
                        intent.putExtra("userName", comment.getNickName());
                        ((Activity) context).startActivityForResult(intent, 109);
                    } else {
                        LoginUtil.jumptoLoginFromDetail((Activity) context, context.getClass().getName());
                    }

                } else {
                    /** 点击了二级评论 */
                    int itemPosition = clickedPosition % comments.size();
                    // Decodes the encoded index: for 5 comments and 13, the remainder 3 is the row
                    // and 13 / 5 - 1 = 1 is the reply slot. This holds only while comments.size()
                    // is the same as when the index was stored.
                    int replyPosition = clickedPosition / comments.size() - 1;
                    // Sends the same extras as for a top-level comment, taken from the reply
                    // instead.
                    CommentBean.ItemsEntity.ReplayCommentsBean reply = comments.get(itemPosition).getReplayComments().get(replyPosition);

                    if (LoginUtil.isLogin(context)) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("id", reply.getId() + "");
                        intent.putExtra("type", reply.getObjectType());
                        intent.putExtra("commentId", reply.getObjectId() + "");
                        intent.putExtra("commentType", "replyComment");
                        intent.putExtra("userName", reply.getNickName());
                        ((Activity) context).startActivityForResult(intent, 109);
                    } else {
                        LoginUtil.jumptoLoginFromDetail((Activity) context, context.getClass().getName());
                    }
                }

                break;

            // Delete passes the still-encoded clickedPosition on, so the response handler can mark
            // the right comment or reply.
            case R.id.comment_popup_delete:
                // Only the id is looked up here; the model is changed in the response callback.
                if (clickedPosition < comments.size()) {
                    /** 点击了一级评论 */
                    deleteComment(comments.get(clickedPosition).getId(), clickedPosition);
                } else {
                    /** 点击了二级评论 */
                    int itemPosition = clickedPosition % comments.size();
                    // Same decoding as in the reply case, used to find the reply's id.
                    int replyPosition = clickedPosition / comments.size() - 1;
                    deleteComment(comments.get(itemPosition).getReplayComments().get(replyPosition).getId(), clickedPosition);
                }

                break;
        }
    }

    /**
     * Asks the server to delete a comment or reply by id; position is the encoded index and is
     * used only to mark the model entry once the server answers.
     */
    private void deleteComment(int id, final int position) {
        // The progress dialog stays open until one of the two callbacks closes it.
        dialogHelper.showProgressDialog(context, "", context.getString(R.string.progressing));
        String url = "http://www.sxzwfw.gov.cn/news/deleteComments";
        HashMap<String, String> params = new HashMap<>();
        params.put("commentId", id + "");
        // The anonymous IcityRequest subclass supplies the error and response callbacks; the first
        // argument and the request sending are handled by IcityRequest.
        new IcityRequest(true, context, url, params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // On failure a toast is shown and the list is left unchanged.
                ToastUtil.showShortToast(context, context.getString(R.string.delete_error));
                dialogHelper.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int code, String json) {
                // The dialog is closed before the code is checked, so it closes on every response.
                dialogHelper.closeProgressDialog();
                switch (code) {
                    // Only this code marks the entry deleted; any other code leaves the list as it
                    // was, without a message.
                    case 90502:
                        if (position < comments.size()) {
                            comments.get(position).setIsDeleted(1);
                        } else {
                            // Decodes the reply's row and slot the same way onClick does, for
                            // example 13 with 5 comments gives row 3, reply 1.
                            int itemPosition = position % comments.size();
                            int replyPosition = position / comments.size() - 1;
                            comments.get(itemPosition).getReplayComments().get(replyPosition).setIsDeleted(1);
                        }

                        // The rebind makes the row show the "deleted" text for the entry.
                        CommentAdapter.this.notifyDataSetChanged();
                        break;
                }
            }
        };
    }


    /**
     * Likes one comment or reply by id. position is the plain row index, not the encoded one, and
     * replyKey selects the target: null for the top-level comment, firstReplyKey or secondReplyKey
     * for reply 0 or 1. The given views are updated directly so the row changes without a full
     * refresh.
     */
    private void praiseComment(final int position, final ImageView likeIcon, final TextView likeCount, final LinearLayout likeLayout, int id, @Nullable final String replyKey) {
        dialogHelper.showProgressDialog(context, "", context.getString(R.string.progressing));
        // The comment id is part of the path and no parameters are sent.
        String url = "http://www.sxzwfw.gov.cn/cust/comments/" + id + "/praise";
        new IcityRequest(true, context, url, null) {
            @Override
            public void onIcityError(Call call, Exception e) {
                // On failure only a toast is shown; the tag stays 0 so the user can try again.
                ToastUtil.showShortToast(context, context.getString(R.string.praise_error));
                dialogHelper.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int code, String json) {
                // As in deleteComment, the dialog is closed for every response code.
                dialogHelper.closeProgressDialog();
                switch (code) {
                    // Only this code counts as a successful like; other codes leave views and
                    // model unchanged.
                    case 90501:
                        // Each branch marks the views as liked, tags the layout 1 so further taps
                        // are ignored, and increments the count: a label reading "4" becomes "5".
                        // The same new count and custom status 1 are written to the model so the
                        // next getView shows the same state.
                        if (replyKey == null) {
                            likeIcon.setImageResource(R.drawable.msg_praise_on);
                            likeLayout.setTag(1);
                            int tempCount = Integer.parseInt(likeCount.getText().toString());
                            likeCount.setText((tempCount + 1) + "");
                            comments.get(position).setCustompraisedStatus(1);
                            comments.get(position).setPraiseCount(tempCount + 1);
                            likeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                        } else {
                            // An unknown non-null key updates nothing.
                            if (replyKey.equals(firstReplyKey)) {
                                likeIcon.setImageResource(R.drawable.msg_praise_on);
                                likeLayout.setTag(1);
                                int tempCount = Integer.parseInt(likeCount.getText().toString());
                                likeCount.setText((tempCount + 1) + "");
                                comments.get(position).getReplayComments().get(0).setCustompraisedStatus(1);
                                comments.get(position).getReplayComments().get(0).setPraiseCount(tempCount + 1);
                                likeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                            } else if (replyKey.equals(secondReplyKey)) {
                                likeIcon.setImageResource(R.drawable.msg_praise_on);
                                likeLayout.setTag(1);
                                int tempCount = Integer.parseInt(likeCount.getText().toString());
                                likeCount.setText((tempCount + 1) + "");
                                comments.get(position).getReplayComments().get(1).setCustompraisedStatus(1);
                                comments.get(position).getReplayComments().get(1).setPraiseCount(tempCount + 1);
                                likeCount.setTextColor(context.getResources().getColor(R.color.hall_collected));
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Holds the child views of one inflated comment_item_new row so getView does not search the
     * layout on every bind.
     */
    static class ViewHolder {

        ImageView avatar;
        TextView likeCount;
        ImageView likeIcon;
        LinearLayout likeLayout;
        TextView title;
        TimeTextView time;
        ExpandableTextView content;
        TextView mineText;
        ImageView mineIcon;
        LinearLayout mineLayout;
        RelativeLayout reply1Layout;
        LinearLayout reply1LikeLayout;
        ImageView reply1LikeIcon;
        TextView reply1LikeCount;
        TextView reply1Title;
        ExpandableTextView reply1Content;
        RelativeLayout reply2Layout;
        LinearLayout reply2LikeLayout;
        ImageView reply2LikeIcon;
        TextView reply2LikeCount;
        TextView reply2Title;
        ExpandableTextView reply2Content;
        TextView replyAll;
        LinearLayout replyLayout;

        /**
         * The row contains three ExpandableTextView blocks whose inner views share the id
         * expand_text_view. Each is found by searching inside its own container
         * (comment_item_content, comment_item_reply_content_1, comment_item_reply_content_2); a
         * search from the row would return the first match every time.
         */
        public ViewHolder(View convertView) {
            avatar = (ImageView) convertView.findViewById(R.id.comment_item_header);
            likeCount = (TextView) convertView.findViewById(R.id.comment_item_like_tv);
            likeIcon = (ImageView) convertView.findViewById(R.id.comment_item_like_iv);
            likeLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_like_ll);
            title = (TextView) convertView.findViewById(R.id.comment_item_title);
            time = (TimeTextView) convertView.findViewById(R.id.comment_item_time);
            content = (ExpandableTextView) convertView.findViewById(R.id.comment_item_content).findViewById(R.id.expand_text_view);
            mineText = (TextView) convertView.findViewById(R.id.comment_item_mine_tv);
            mineIcon = (ImageView) convertView.findViewById(R.id.comment_item_mine_iv);
            mineLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_mine);

            reply1Layout = (RelativeLayout) convertView.findViewById(R.id.comment_item_reply_rl_1);
            reply1LikeLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_reply_like_ll_1);
            reply1LikeIcon = (ImageView) convertView.findViewById(R.id.comment_item_reply_like_iv_1);
            reply1LikeCount = (TextView) convertView.findViewById(R.id.comment_item_reply_like_tv_1);
            reply1Title = (TextView) convertView.findViewById(R.id.comment_item_reply_title_1);
            reply1Content = (ExpandableTextView) convertView.findViewById(R.id.comment_item_reply_content_1).findViewById(R.id.expand_text_view);

            reply2Layout = (RelativeLayout) convertView.findViewById(R.id.comment_item_reply_rl_2);
            reply2LikeLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_reply_like_ll_2);
            reply2LikeIcon = (ImageView) convertView.findViewById(R.id.comment_item_reply_like_iv_2);
            reply2LikeCount = (TextView) convertView.findViewById(R.id.comment_item_reply_like_tv_2);
            reply2Title = (TextView) convertView.findViewById(R.id.comment_item_reply_title_2);
            reply2Content = (ExpandableTextView) convertView.findViewById(R.id.comment_item_reply_content_2).findViewById(R.id.expand_text_view);
            replyAll = (TextView) convertView.findViewById(R.id.comment_item_reply_all);
            // replyLayout wraps both reply blocks and the "all replies" link, so getView hides it
            // as a whole when a comment has no replies.
            replyLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_reply);

        }
    }
}
