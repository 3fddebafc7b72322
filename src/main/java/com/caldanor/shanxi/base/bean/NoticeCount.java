/*
 * Wraps a list of message counts so it can pass between Android components as a Parcelable.
 * writeToParcel sends the result list, and CREATOR rebuilds the object through the protected
 * constructor, which reads that list back in the same order.
 */
package com.caldanor.shanxi.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeCount extends BaseBean implements Parcelable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable so that Parcel.writeList can store each element. The count is kept as text, not
     * as a number.
     */
    public static class ResultBean implements Serializable {
        private String messageNum;

        public String getMessageNum() {
            return messageNum;
        }

        public void setMessageNum(String messageNum) {
            this.messageNum = messageNum;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only result, so any state inherited from BaseBean does not travel in the parcel.
        dest.writeList(this.result);
    }

    public NoticeCount() {
    }

    protected NoticeCount(Parcel in) {
        // The list is created before reading, so result is a non-null list after unparceling even
        // if nothing is read into it.
        this.result = new ArrayList<ResultBean>();
        in.readList(this.result, ResultBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<NoticeCount> CREATOR = new Parcelable.Creator<NoticeCount>() {
        @Override
        public NoticeCount createFromParcel(Parcel source) {
            return new NoticeCount(source);
        }

        @Override
        public NoticeCount[] newArray(int size) {
            return new NoticeCount[size];
        }
    };
}
