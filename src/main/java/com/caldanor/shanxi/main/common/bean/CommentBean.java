/*
 * Holds comments read from a response. items is a list of ItemsEntity, each with its author, text,
 * time, praise data, a deletion flag, the object it belongs to (objectType and objectId) and its
 * replies as ReplayCommentsBean. Only the praise count, the local praise status and the deletion
 * flag have setters, so these are the only values code can change after loading. Each reply
 * carries the same praise and deletion fields as its parent comment.
 */
package com.caldanor.shanxi.main.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentBean {

    /**
     * Null when the response has no items; NewsActivity checks for this before passing the list to
     * the adapter.
     */
    private ArrayList<ItemsEntity> items;

    public ArrayList<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity {
        private int id;
        private String nickName;
        private String imgUrl;
        private String comment;
        /**
         * A long, so values beyond the int limit of 2147483647 still fit.
         */
        private long createTime;
        /**
         * Has a setter, so the count shown can change locally without fetching the comments again.
         */
        private int praiseCount;
        // 服务器给出的点赞状态
        private int praisedStatus;
        // 本地点赞后的状态，-1 为未点过
        private int custompraisedStatus = -1;
        /**
         * Has a setter, so a comment can be flagged locally without fetching the list again.
         */
        private int isDeleted;
        private String title;
        private String commentImgUrl;
        private String objectType;
        private int objectId;
        private String gotoUrl;
        /**
         * Stored separately and never computed from the size of replayComments, so the two can
         * differ.
         */
        private int replayCommentsCount;
        private List<ReplayCommentsBean> replayComments;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getComment() {
            return comment;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getPraisedStatus() {
            return praisedStatus;
        }

        /**
         * Returns -1 until setCustompraisedStatus is called, so a caller can tell a local praise
         * apart from the server value in getPraisedStatus.
         */
        public int getCustompraisedStatus() {
            return custompraisedStatus;
        }

        public void setCustompraisedStatus(int custompraisedStatus) {
            this.custompraisedStatus = custompraisedStatus;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getTitle() {
            return title;
        }

        public String getCommentImgUrl() {
            return commentImgUrl;
        }

        public String getObjectType() {
            return objectType;
        }

        public int getObjectId() {
            return objectId;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public int getReplayCommentsCount() {
            return replayCommentsCount;
        }

        public List<ReplayCommentsBean> getReplayComments() {
            return replayComments;
        }

        /**
         * A reply has the same praise and deletion fields as a top-level comment, but no image,
         * title, time or nested replies.
         */
        public static class ReplayCommentsBean {
            private int id;
            private String nickName;
            private String comment;
            private int praiseCount;
            private int praisedStatus;
            /**
             * Starts at -1 like its parent's field, so a reply also has no local praise state
             * until one is set.
             */
            private int custompraisedStatus = -1;
            private int isDeleted;
            private String objectType;
            private int objectId;

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getComment() {
                return comment;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public int getPraisedStatus() {
                return praisedStatus;
            }

            public int getCustompraisedStatus() {
                return custompraisedStatus;
            }

            public void setCustompraisedStatus(int custompraisedStatus) {
                this.custompraisedStatus = custompraisedStatus;
            }

            public int getIsDeleted() {
                return isDeleted;
            }

            public void setIsDeleted(int isDeleted) {
                this.isDeleted = isDeleted;
            }

            public String getObjectType() {
                return objectType;
            }

            public int getObjectId() {
                return objectId;
            }
        }
    }
}
