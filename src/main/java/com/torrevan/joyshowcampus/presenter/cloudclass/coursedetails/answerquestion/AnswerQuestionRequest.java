/*
 * Sends the question, answer and comment calls for a course's Q&A section. Each method forwards
 * the caller's params to one ApiUrls endpoint. Listing calls read their reply into a list bean.
 * Publishing calls get a bean for the created item. The delete calls and the upvote expect no
 * payload and use EmptyDataBean. Images go up separately through uploadImages, with the local file
 * paths.
 */
package com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.answerquestion;

import com.torrevan.joyshowcampus.model.NetworkRequest;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.AddCommentBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.AnswerListBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.AnswerQuestionBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.CommentListBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.PublishQuestionBean;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.QuestionListBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.EmptyDataBean;
import com.torrevan.joyshowcampus.bean.common.parsebean.StringListDataBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestMarker;
import com.torrevan.joyshowcampus.engine.request.RequestParams;

import java.util.List;

/**
 * Question and answer requests for a course; all go through get except the image upload.
 */
public class AnswerQuestionRequest extends NetworkRequest {
    /**
     * Marker and logger are passed straight to NetworkRequest; this class keeps no state of its
     * own.
     */
    public AnswerQuestionRequest(RequestMarker marker, Logger logger) {
        super(marker, logger);
    }

    /**
     * 添加留言
     */
    public void addComment(RequestParams params) {
        get(ApiUrls.publishCommentUrl, params, AddCommentBean.class);
    }

    /**
     * The three delete calls differ only by endpoint; each reads its reply as EmptyDataBean, so
     * only the outcome of the call matters to the caller.
     */
    public void deleteAnswer(RequestParams params) {
        get(ApiUrls.deleteAnswerUrl, params, EmptyDataBean.class);
    }

    public void deleteComment(RequestParams params) {
        get(ApiUrls.deleteCommentUrl, params, EmptyDataBean.class);
    }

    public void deleteQuestion(RequestParams params) {
        get(ApiUrls.deleteQuestionUrl, params, EmptyDataBean.class);
    }

    /**
     * 问题的回答列表
     */
    public void getAnswerList(RequestParams params) {
        get(ApiUrls.getAnswerUrl, params, AnswerListBean.class);
    }

    /**
     * 回答的评论列表
     */
    public void getCommentList(RequestParams params) {
        get(ApiUrls.getCommentUrl, params, CommentListBean.class);
    }

    /**
     * 获取问题列表
     */
    public void getQuestionList(RequestParams params) {
        get(ApiUrls.getQuestionUrl, params, QuestionListBean.class);
    }

    /**
     * 回答问题
     */
    public void answerQuestion(RequestParams params) {
        get(ApiUrls.publishAnswerUrl, params, AnswerQuestionBean.class);
    }

    /**
     * 提出问题
     */
    public void publishQuestion(RequestParams params) {
        get(ApiUrls.publishQuestionUrl, params, PublishQuestionBean.class);
    }

    /**
     * 上传问题图片
     */
    public void uploadFiles(List<String> filePaths) {
        // The request carries no params of its own, only the file paths. The reply is read as
        // StringListDataBean, one string per entry.
        uploadImages(ApiUrls.uploadQuestionImageUrl, new RequestParams(), filePaths, StringListDataBean.class);
    }

    /**
     * Reads the reply as EmptyDataBean, like the delete calls, so an upvote returns no data to
     * parse.
     */
    public void upvoteAnswer(RequestParams params) {
        get(ApiUrls.upvoteAnswerUrl,params,EmptyDataBean.class);
    }
}
