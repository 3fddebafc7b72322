/*
 * Converts a SearchResult's list of SearchValue entries into news list items, one for each entry
 * and in the same order. Shared fields are copied across one by one, while the top flag, like
 * count and city code get fixed defaults.
 */
package com.caldanor.shanxi.main.common.converter;

import com.caldanor.shanxi.main.common.bean.SearchResult;
import com.caldanor.shanxi.main.common.bean.SearchValue;
import com.caldanor.shanxi.main.news.bean.HomeMsgNewsOfDayBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultConverter {
    public static ArrayList<HomeMsgNewsOfDayBean.ItemsEntity> SearchResult2HomeMsgNewsOfDayBean(SearchResult searchResult){

        ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>  newList = new ArrayList<HomeMsgNewsOfDayBean.ItemsEntity>();

        List<SearchValue> list=searchResult.getValue();
        // The output has the same size and order as the input, so an empty value list gives an
        // empty result.
        for (int i=0;i<searchResult.getValue().size();i++){
            HomeMsgNewsOfDayBean.ItemsEntity
                    item = new HomeMsgNewsOfDayBean.ItemsEntity();

            SearchValue value =list.get(i);

            item.setImgUrl(value.getImgUrl());
            item.setCreateTime(value.getCreateTime());
            item.setCommentCount(value.getCommentCount());
            item.setGotoUrl(value.getGotoUrl());
            item.setContent(value.getContent());
            item.setTitle(value.getTitle());
            item.setType(value.getType());
            item.setSource(value.getSource());
            item.setId(value.getId());
            // These three fields are not taken from the search value and get fixed defaults of 0,
            // 0 and an empty city code.
            item.setIsTop(0);
            item.setLikeCount(0);
            item.setCityCode("");

            newList.add(item);
        }
        return newList;
    }
}
