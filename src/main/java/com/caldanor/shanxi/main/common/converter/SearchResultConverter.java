package com.caldanor.shanxi.main.common.converter;

import com.caldanor.shanxi.main.common.bean.SearchResult;
import com.caldanor.shanxi.main.common.bean.SearchValue;
import com.caldanor.shanxi.main.news.bean.HomeMsgNewsOfDayBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultConverter {
    /**
     * Copies each SearchValue into a new ItemsEntity in the same order, so an empty value list
     * gives an empty result. The loop bound re-reads getValue() each pass, but rows come from the
     * list fetched once above.
     */
    public static ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> SearchResult2HomeMsgNewsOfDayBean(SearchResult searchResult){

        ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>  newList = new ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>();

        List<SearchValue> list=searchResult.getValue();
        for (int i=0;i<searchResult.getValue().size();i++){
            HomeMsgNewsOfDayBean.ItemsEntity
                    oneInfo = new HomeMsgNewsOfDayBean.ItemsEntity();

            SearchValue one =list.get(i);

            oneInfo.setImgUrl(one.getImgUrl());
            oneInfo.setCreateTime(one.getCreateTime());
            oneInfo.setCommentCount(one.getCommentCount());
            oneInfo.setGotoUrl(one.getGotoUrl());
            oneInfo.setContent(one.getContent());
            oneInfo.setTitle(one.getTitle());
            oneInfo.setType(one.getType());
            oneInfo.setSource(one.getSource());
            oneInfo.setId(one.getId());
            // These three fields are not copied. They get fixed values instead: not on top, zero
            // likes and an empty city code.
            oneInfo.setIsTop(0);
            oneInfo.setLikeCount(0);
            oneInfo.setCityCode("");

            newList.add(oneInfo);
        }
        return newList;
    }
}
