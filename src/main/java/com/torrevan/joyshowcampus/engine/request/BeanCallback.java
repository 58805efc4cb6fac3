package com.torrevan.joyshowcampus.engine.request;

import com.torrevan.joyshowcampus.bean.BaseBean;
import com.torrevan.joyshowcampus.engine.JsonUtils;
import com.torrevan.library.http.callback.HttpCallback;

import okhttp3.Response;

/**
 * Parses the reply JSON into the given BaseBean subclass and splits success from failure on
 * BaseBean.result: 0 is success, any other value is a failure reply (e.g. 1, 2, 3 on the pay
 * password check).
 */
public abstract class BeanCallback extends HttpCallback<BaseBean> {
    private final Class<? extends BaseBean> beanClass;
    private final boolean wholeBeanOnFailure;

    /**
     * @param wholeBeanOnFailure true hands the whole bean to onFailure (the caller reads its
     *                           result), false only its data
     */
    public BeanCallback(Class<? extends BaseBean> beanClass, boolean wholeBeanOnFailure) {
        this.beanClass = beanClass;
        this.wholeBeanOnFailure = wholeBeanOnFailure;
    }

    @Override
    public BaseBean parseResponse(Response response) throws Exception {
        BaseBean bean = new JsonUtils().fromJson(response.body().string(), beanClass);
        if (bean == null) {
            throw new IllegalStateException("empty reply");
        }
        return bean;
    }

    @Override
    public void onResponse(BaseBean bean) {
        if (bean.getResult() == 0) {
            onSuccess(bean.getInfo(), bean.getData());
        } else {
            onFailure(bean.getInfo(), wholeBeanOnFailure ? bean : bean.getData());
        }
    }

    public abstract void onSuccess(String message, Object response);

    public abstract void onFailure(String message, Object errInfo);
}
