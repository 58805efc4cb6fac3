/*
 * Binds a teacher's published goods into list rows and runs the delete, attend and cancel actions
 * those rows offer. convert fills each row according to its goods type text, wires the edit
 * buttons to editor screens, and wires the delete and contest buttons to confirmation dialogs
 * whose OK handlers send requests through the shared PublishRequest. Results come back to this
 * object through the three Logger callbacks, which pick a branch by comparing the request URL with
 * ApiUrls constants. A successful delete removes the row at the index captured when the row was
 * bound. A successful attend or cancel flips the bean's attended flag, and the refresh that
 * follows lets convert redraw the button label.
 */
package com.torrevan.joyshowcampus.adapter.mine.filemanager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.adapter.base.BaseListAdapter;
import com.torrevan.joyshowcampus.adapter.base.ListItemHolder;

import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.Logger;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.api.publish.PublishRequest;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.EditSaledCourceActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.PublishCenterActivity;
import com.torrevan.joyshowcampus.view.activity.mine.publishcenter.exam.EditExamActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.HtmlUtils;
import com.torrevan.library.helper.StringUtils;
import com.torrevan.library.helper.ToastUtil;

import com.torrevan.joyshowcampus.bean.mine.publishcenter.PublishedProductListBean;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import okhttp3.Request;

/**
 * 已发布的商品列表的适配器类
 */
public class PublishedGoodsAdapter extends
        BaseListAdapter<PublishedProductListBean.DataBean.GoodsBean> implements
        Logger {


    /**
     * One request helper shared by every row; it is built with this adapter as its Logger
     * argument, so all row actions go through the same object.
     */
    PublishRequest presenter;

    /**
     * layoutId goes straight to the base adapter as the row layout, and the fragment and this
     * adapter are handed to PublishRequest together.
     */
    public PublishedGoodsAdapter(BaseFragment fragment, Context context, List<PublishedProductListBean.DataBean.GoodsBean> beanList, final int layoutId) {
        super(context, beanList, layoutId);
        presenter = new PublishRequest(fragment,this);
    }



    /**
     * 请求失败时提示网络错误
     */
    @Override
    public void logRequestError(final String theURL, Request request, Exception e, final Object... obj) {
        // Only the five row-action URLs are matched, and a failure on any other URL shows nothing.
        // Each matched failure shows the same network-error snackbar, so the branches differ only
        // in which URL they accept.
        if (ApiUrls.deleteSoldOnlineCourseUrl.equals(theURL)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (ApiUrls.deleteExamServiceUrl.equals(theURL)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if (ApiUrls.deleteSoldCourseFineTalkUrl.equals(theURL)) {
            ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if(ApiUrls.courseShowGameCancelUrl.equals(theURL)){
        	 ToastUtil.makeSnackbarRes(context, R.string.network_error);
        } else if(ApiUrls.courseShowGameAttendUrl.equals(theURL)){
       	 ToastUtil.makeSnackbarRes(context, R.string.network_error);
        }
    }

    @Override
    public void logInfo(final String theURL, final String msg, Object... obj) {
        // Shows the message text as given for the same five URLs and ignores every other URL. No
        // row data changes here, so a delete or attend that ends in this callback leaves the list
        // as it was.
        if (ApiUrls.deleteSoldOnlineCourseUrl.equals(theURL)) {
            ToastUtil.makeSnackbar(context, msg);
        } else if(ApiUrls.deleteExamServiceUrl.equals(theURL)){
            ToastUtil.makeSnackbar(context, msg);
        } else if(ApiUrls.deleteSoldCourseFineTalkUrl.equals(theURL)){
            ToastUtil.makeSnackbar(context, msg);
        } else if(ApiUrls.courseShowGameCancelUrl.equals(theURL)){
       	 ToastUtil.makeSnackbar(context, msg);
        } else if(ApiUrls.courseShowGameAttendUrl.equals(theURL)){
         	 ToastUtil.makeSnackbar(context, msg);
        } 
    }

    /**
     * 请求成功后的处理
     */
    @Override
    public void logWarning(final String theURL, final String msg, Object... obj) {
        // Delete callbacks read the clicked row's index from obj[1]. The attend and cancel
        // callbacks read the button from obj[1] and the row's bean from obj[2]. The request calls in
        // convert and AttendClickListener must keep supplying values in these slots.
        if (ApiUrls.deleteSoldOnlineCourseUrl.equals(theURL)) { //删除商品，完成后的操作，更新列表数据
            // The index is the position convert captured when the delete button was bound. The int
            // cast unboxes an Integer, so a null in that slot throws NullPointerException and any
            // other type throws ClassCastException.
            int clickedViewPosition = (int) obj[1];
            ToastUtil.makeSnackbar(context, "删除成功");
            // Removing by int index shifts every later row up by one, and notifyDataSetChanged
            // then rebinds all rows so their captured positions match the new list. Example:
            // deleting row 2 of 5 leaves 4 rows, and the old row 3 is bound again as row 2.
            items.remove(clickedViewPosition);
            notifyDataSetChanged();
        } else if(ApiUrls.deleteExamServiceUrl.equals(theURL)){
            int clickedViewPosition = (int) obj[1];
            ToastUtil.makeSnackbar(context, "删除成功");
            items.remove(clickedViewPosition);
            notifyDataSetChanged();
        } else if(ApiUrls.deleteSoldCourseFineTalkUrl.equals(theURL)){
            int clickedViewPosition = (int) obj[1];
            ToastUtil.makeSnackbar(context, "删除成功");
            items.remove(clickedViewPosition);
            notifyDataSetChanged();
        } else if(ApiUrls.courseShowGameCancelUrl.equals(theURL)){
        	ToastUtil.makeSnackbar(context, msg);
        	//取消完服务后的操作
        	PublishedProductListBean.DataBean.GoodsBean attendedBean = (PublishedProductListBean.DataBean.GoodsBean) obj[2];
        	// Setting the flag to "0" and refreshing makes convert redraw this row with the label
        	// "赛课", so the next click on the button offers attending instead of cancelling.
        	attendedBean.setAttended("0");
        	notifyDataSetChanged();
        } else if(ApiUrls.courseShowGameAttendUrl.equals(theURL)){
        	ToastUtil.makeSnackbar(context, msg);
         	//参加完服务后的操作
        	PublishedProductListBean.DataBean.GoodsBean attendedBean = (PublishedProductListBean.DataBean.GoodsBean) obj[2];
        	// This mirrors the cancel branch: "1" makes convert show "取消赛课" on the next bind, so
        	// the next click offers cancelling.
        	attendedBean.setAttended("1");
        	notifyDataSetChanged();
        } 
    }


    /**
     * Runs for each row being shown, and every view is looked up and reset because the holder's
     * views may still carry state from a row shown earlier. The goods type string picks one of
     * three branches, and a type matching none of them sets no image, price or button listeners.
     */
    @Override
    public void convert(ListItemHolder holder, final PublishedProductListBean.DataBean.GoodsBean goodsBean, View convertView, final int position) {

        ImageView goodsPicture = (ImageView) holder.findView(R.id.goods_picture_iv);
        TextView goodsName = (TextView) holder.findView(R.id.goods_name_tv);
        TextView goodStatus = (TextView) holder.findView(R.id.tv_good_status);
        TextView price = (TextView) holder.findView(R.id.good_price_tv);
        final TextView buy = (TextView) holder.findView(R.id.good_buy_times_tv);
        final TextView attendButton=(TextView)holder.findView(R.id.good_right_button_ly);
        TextView attendHint=(TextView)holder.findView(R.id.good_attend_living_course_hint);
        // Both contest views start hidden on every bind, so only a 课堂精讲 row whose game is active
        // shows them.
        attendHint.setVisibility(View.GONE);
        attendButton.setVisibility(View.GONE);
        goodsName.setText(goodsBean.getTitle());

        // Status codes "0" to "3" map to the four status labels, with "2" drawn red through
        // HtmlUtils.colorText and Html.fromHtml. Any other code sets no text, and a null status
        // throws at equals.
        if(goodsBean.getPublishStatus().equals("0")){
            goodStatus.setText("状态：审核中");
        }else if(goodsBean.getPublishStatus().equals("1")){
            goodStatus.setText("状态：上架");
        }else if(goodsBean.getPublishStatus().equals("2")){
            goodStatus.setText(Html.fromHtml("状态：" + HtmlUtils.colorText("#ff0000", "下架")));
        }else if(goodsBean.getPublishStatus().equals("3")){
            goodStatus.setText("状态：未通过");
        }



        buy.setText("购买"+goodsBean.getBoughtCount()+"人");

        final TextView totalEpisodes = (TextView) holder.findView(R.id.good_total_episodes_tv);
        final TextView delete = (TextView) holder.findView(R.id.good_right_button_tv);
        // The bought count must be a decimal integer string, or parseInt throws. Any purchase
        // locks deletion: "0" leaves the delete button enabled, while "3" disables it, and a
        // disabled view does not deliver the click listener set below.
        final int buyTimes = Integer.parseInt(goodsBean.getBoughtCount());
        if (buyTimes > 0) {
            delete.setEnabled(false);
        } else {
            delete.setEnabled(true);
        }
        final TextView edit = (TextView) holder.findView(R.id.good_left_button_tv);
        final TextView total = (TextView) holder.findView(R.id.good_total_time_tv);
        final String productType = goodsBean.getGoodsType();
        final String serviceAid = goodsBean.getServiceAID();
        // The type is compared with fixed Chinese labels, so a label that differs in any character
        // falls through every branch. A null type throws here.
        if (productType.equals("课堂精讲")) {
            //显示课堂精讲
            DrawableTypeRequest<String> request = Glide.with(context).load(goodsBean.getCourseImage());
            request.placeholder(R.drawable.course_question_placeholder);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(goodsPicture);
            // The price must parse as a double, or parseDouble throws. This branch puts a
            // full-width yen sign before the formatted number.
            price.setText("￥" + StringUtils.formatPrice(Double.parseDouble(goodsBean.getPrice())));
            totalEpisodes.setText(goodsBean.getEpisodes() + "次课");
            edit.setText("编辑精品优课");
            total.setText(" 录播 永久保存");
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EditSaledCourceActivity.class);
                    intent.putExtra("serviceAID", serviceAid);
                    // The editor learns which kind of goods it opens from a type code: "2" here,
                    // "3" for exam papers and "1" for online classes.
                    intent.putExtra("serviceType", "2");
                    intent.putExtra("homeworkCount", goodsBean.getHomeworkCount());
                    intent.putExtra("teachingResourceCount", goodsBean.getTeachingResourceCount());
                    intent.putExtra("teacherGUID", goodsBean.getTeacherGUID());
                    context.startActivity(intent);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to have been built with a
                    // PublishCenterActivity as its context. Any other context throws
                    // ClassCastException when delete is tapped.
                    AlertDialogHelper.AlertDialogBuilder aBuilder = new AlertDialogHelper.AlertDialogBuilder((PublishCenterActivity) context);
                    aBuilder.setMessage("确定删除？");
                    aBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RequestParams params = new RequestParams();
                                    params.put("serviceAID", serviceAid);
                                    // position is the row index captured at bind time, and
                                    // logWarning removes that index from the list on success.
                                    // Nothing changes locally until that success callback runs.
                                    presenter.requestDeleteSoldCourseFineTalk(params, position);
                                }
                            });
                    aBuilder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    aBuilder.show();

                }
            });
            //添加参加赛课按钮显示和赛课活动标题
            if("1".equals(goodsBean.getGameIsInActive())){
            	// Reached only when the game flag is exactly "1". A null flag counts as inactive
            	// because equals is called on the literal.
            	attendButton.setVisibility(View.VISIBLE);
            	attendHint.setVisibility(View.VISIBLE);
            	// AttendClickListener reads the label chosen here on each click, so the bean's
            	// attended flag decides the next action through this text.
            	if("1".equals(goodsBean.getAttended())){
            		//已参加，显示取消赛课
            		attendButton.setText("取消赛课");
            	}else{
            		//未参加，显示赛课
            		attendButton.setText("赛课");
            	}
            	// A new listener is made on each bind so it holds this row's bean, service id and
            	// position, not those of a row the view showed before.
            	attendButton.setOnClickListener(new AttendClickListener(attendButton, goodsBean, serviceAid, position));	
 
            }else{
            	attendButton.setVisibility(View.GONE);
            	attendHint.setVisibility(View.GONE);
            }

        } else if (productType.equals("真题")) {
            //显示真题
            DrawableTypeRequest<String> request = Glide.with(context).load(goodsBean.getExamImage());
            request.placeholder(R.drawable.course_question_placeholder);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(goodsPicture);
            price.setText("￥" + StringUtils.formatPrice(Double.parseDouble(goodsBean.getPrice())));
            total.setText(" 真题 永久保存");
            totalEpisodes.setText(goodsBean.getExamCount() + "套卷");
            edit.setText("编辑真题");
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EditExamActivity.class);
                    intent.putExtra("serviceAID", serviceAid);
                    intent.putExtra("serviceType", "3");
                    context.startActivity(intent);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelper.AlertDialogBuilder aBuilder = new AlertDialogHelper.AlertDialogBuilder((PublishCenterActivity) context);
                    aBuilder.setMessage("确定删除？");
                    aBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RequestParams params = new RequestParams();
                                    params.put("serviceAID", serviceAid);
                                    // Exam services are deleted by serviceAID alone, and the bound
                                    // position again tells logWarning which row to drop.
                                    presenter.requestDeleteExamService(params, position);
                                }
                            });
                    aBuilder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    aBuilder.show();

                }
            });
        } else if (productType.equals("在线课堂")) {
            //显示在线课堂
            DrawableTypeRequest<String> request = Glide.with(context).load(goodsBean.getCourseImage());
            request.placeholder(R.drawable.course_question_placeholder);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(goodsPicture);
            // A maximize flag of "1" shows the bare price. Any other value, null included, appends
            // "/月".
            if("1".equals(goodsBean.getMaximize())){
                holder.setText(R.id.good_price_tv, "¥" + StringUtils.formatPrice(Double.parseDouble(goodsBean.getPrice())));
            }else{
                holder.setText(R.id.good_price_tv, "¥" + StringUtils.formatPrice(Double.parseDouble(goodsBean.getPrice())) +"/月");
            }
            total.setText(goodsBean.getServiceStartDay() + "至" + goodsBean.getServiceEndDay());
            edit.setText("编辑在线课堂");
            // Both dates are read as yyyy-MM-dd. A result of -1 is treated as no value, and the
            // month text is cleared.
            int month = DateUtils.monthsBetween(goodsBean.getServiceStartDay(), goodsBean.getServiceEndDay(), "yyyy-MM-dd");
            if (month != -1) {
                totalEpisodes.setText(month + "个月");
            } else {
                totalEpisodes.setText("");
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EditSaledCourceActivity.class);
                    intent.putExtra("homeworkCount", goodsBean.getHomeworkCount());
                    intent.putExtra("teachingResourceCount", goodsBean.getTeachingResourceCount());
                    intent.putExtra("serviceAID", serviceAid);
                    intent.putExtra("serviceType", "1");
                    intent.putExtra("subjectName", goodsBean.getSubjectName());
                    intent.putExtra("courseName", goodsBean.getCourseName());
                    intent.putExtra("teacherGUID", goodsBean.getTeacherGUID());
                    intent.putExtra("classGUID", goodsBean.getClassGUID());
                    context.startActivity(intent);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelper.AlertDialogBuilder aBuilder = new AlertDialogHelper.AlertDialogBuilder((PublishCenterActivity) context);
                    aBuilder.setMessage("确定删除？");
                    aBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RequestParams params = new RequestParams();
                                    // Unlike the other two types, an online class is identified
                                    // for deletion by class, teacher, course name and course image
                                    // rather than by serviceAID.
                                    params.put("classGUID", goodsBean.getClassGUID());
                                    params.put("teacherGUID", goodsBean.getTeacherGUID());
                                    params.put("courseName", goodsBean.getCourseName());
                                    params.put("courseImage", goodsBean.getCourseImage());
                                    presenter.requestDeleteSoldOnlineCourse(params, position);
                                }
                            });
                    aBuilder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    aBuilder.show();

                }
            });
        }

    }
    
    
    /**
     * 取消，或参加赛课点击事件类
     */
    class AttendClickListener implements View.OnClickListener{
  
    	/**
    	 * These are captured per bind: the button whose label drives onClick, the row's bean,
    	 * which the dialog listeners send and logWarning updates, and the service id sent with
    	 * both requests.
    	 */
    	final TextView attendButton;
    	final PublishedProductListBean.DataBean.GoodsBean goodsBean;
    	final String serviceAid;
    	final int position;
    	AttendClickListener(final TextView attendButton,final PublishedProductListBean.DataBean.GoodsBean goodsBean,
    			final String serviceAid,final int position){
    		this.attendButton = attendButton;
    		this.goodsBean = goodsBean;
    		this.serviceAid = serviceAid;
    		this.position = position;
    	}
		@Override
		public void onClick(View v) {
			// The choice is made from the label currently shown, not from goodsBean.getAttended().
			// This lets a successful request change the next action through the label convert sets
			// again. The string must match the label set in convert exactly.
			if(attendButton.getText().toString().equals("取消赛课")){
	        	//取消赛课
	        	AlertDialogHelper.AlertDialogBuilder aBuilder = new AlertDialogHelper.AlertDialogBuilder((PublishCenterActivity) context);
	            aBuilder.setMessage("你确定要取消赛课吗");
	            // Confirming hands off to CancelAttendConfirmListener, which sends the cancel
	            // request. The dialog itself changes nothing.
	            aBuilder.setPositiveButton(R.string.ok,new CancelAttendConfirmListener());
	            aBuilder.setNegativeButton(R.string.cancel,
	                        new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                            }
	                        });
	             aBuilder.show();
	        }else{
	        	 // Any label other than "取消赛课", including "赛课" or empty text, leads to the attend
	        	 // dialog.
	        	 AlertDialogHelper.AlertDialogBuilder aBuilder = new AlertDialogHelper.AlertDialogBuilder((PublishCenterActivity) context);
	             aBuilder.setMessage("你确定要参加\n“晨曦杯”优课大赛吗");
	             aBuilder.setPositiveButton(R.string.ok,
	                     new JoinContestConfirmListener());
	             aBuilder.setNegativeButton(R.string.cancel,
	                         new DialogInterface.OnClickListener() {

	                             @Override
	                             public void onClick(DialogInterface dialog, int which) {
	                             }
	                         });
	             aBuilder.show();
	        }			
		}
		/**
	     * 参加赛课对话框确定点击事件
	     */
	    class JoinContestConfirmListener implements
	    DialogInterface.OnClickListener {
			/**
			 * As an inner class of AttendClickListener, this reads that listener's goodsBean,
			 * serviceAid and attendButton. The request carries the teacher GUID and the service
			 * id.
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 RequestParams params = new RequestParams();
				 params.put("teacherGUID", goodsBean.getTeacherGUID());
				 params.put("serviceAID", serviceAid);
				 // The button and bean go in one Object array, in the order logWarning
				 // expects: the button first, then the row's bean.
				 presenter.requestCourseShowGameAttend(params,new Object[]{ attendButton,goodsBean});
			} 	
		}
	    
	    /**
	     * 取消赛课对话框确定点击事件
	     */
	    class CancelAttendConfirmListener implements
	    DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the same parameters as the attend request, with the button and bean in the
				// same order. This lets logWarning's cancel branch find the bean in the slot the
				// attend branch uses.
				RequestParams params = new RequestParams();
				params.put("teacherGUID", goodsBean.getTeacherGUID());
				params.put("serviceAID", serviceAid);
				presenter.requestCourseShowGameCancel(params, new Object[]{attendButton, goodsBean});			} 
	    	
	    }
    }

}
