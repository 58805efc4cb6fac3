/*
 * Each method passes the caller's params to one ApiUrls endpoint through the inherited get and
 * names the bean class the reply is parsed into. The reply reaches the Logger under that URL, so a
 * screen tells the three replies apart by comparing url with boughtGoodsUrl, deleteBoughtGoodsUrl
 * or collectionGetUrl.
 */
package com.torrevan.joyshowcampus.presenter.mystudy;

import com.torrevan.joyshowcampus.bean.common.parsebean.ObjectDataBean;
import com.torrevan.joyshowcampus.bean.mystudy.bought.BoughtGoodsBean;
import com.torrevan.joyshowcampus.bean.mystudy.collected.CollectedGoodsBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.model.NetworkRequest;

/**
 * 我的学习: the bought and collected goods lists, and deleting a bought one.
 */
public class GoodsRequest extends NetworkRequest {

    /**
     * The marker tags this object's calls so they can be cancelled together, and the logger
     * receives every reply.
     */
    public GoodsRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 获取已购课程列表
     */
    public void getBoughtGoods(RequestParams params) {
        get(ApiUrls.boughtGoodsUrl, params, BoughtGoodsBean.class);
    }

    /**
     * 删除已购课程 (attendingAID).
     */
    public void deleteBoughtGoods(RequestParams params) {
        get(ApiUrls.deleteBoughtGoodsUrl, params, ObjectDataBean.class);
    }

    /**
     * 获取已收藏商品列表
     */
    public void getCollectedGoods(RequestParams params) {
        get(ApiUrls.collectionGetUrl, params, CollectedGoodsBean.class);
    }
}
