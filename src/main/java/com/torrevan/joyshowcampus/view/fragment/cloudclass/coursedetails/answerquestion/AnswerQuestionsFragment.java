/*
 * Lists a course's questions in a paged pull-to-refresh list and lets users who have bought and
 * joined the course ask new ones. Pulling up loads the next page of 20 and appends it; pulling
 * down resets to page 1 and clears the list first. Tapping a row opens an
 * AnswerQuestionDetailsPage for that question. deleteQuestion asks for confirmation, sends the
 * delete, and removes the question locally once the server reports success. Results of both
 * requests come back through the three log callbacks keyed by URL, and initData reads the service
 * id and course type from the arguments.
 */
package com.torrevan.joyshowcampus.view.fragment.cloudclass.coursedetails.answerquestion;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.cloudclass.answerquestion.adapter.QuestionListAdapter;
import com.torrevan.joyshowcampus.bean.cloudclass.coursedetails.answerquestion.QuestionListBean;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestCallback;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.joyshowcampus.presenter.cloudclass.coursedetails.answerquestion.AnswerQuestionRequest;
import com.torrevan.joyshowcampus.view.activity.cloudclass.coursedetails.CourseDetailsBaseActivity;
import com.torrevan.joyshowcampus.view.fragment.base.BaseFragment;
import com.torrevan.library.dialog.AlertDialogHelper;
import com.torrevan.library.helper.ToastUtil;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshBase;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import okhttp3.Request;

public class AnswerQuestionsFragment extends BaseFragment implements RequestCallback, View.OnClickListener,
        AskOrAnswerQuestionDialogFragment.OnSubmitListener {
    private PullToRefreshListView listView;
    private ImageView askButton;
    /**
     * Shared with the adapter; notifyAdapter passes it again after each change.
     */
    private ArrayList<QuestionListBean.DataBean> questions = new ArrayList<>();

    private QuestionListAdapter questionAdapter;

    private AnswerQuestionRequest questionPresenter;

    /**
     * The next page to request, starting at 1; logWarning advances it only when a page returns
     * items, so an empty page is asked for again on the next pull-up.
     */
    private int pageNo = 1;
    private String serviceAid;
    private String courseType;

    /**
     * Replaced on each row tap; the pause, resume, configuration and destroy hooks act only on the
     * latest page.
     */
    private AnswerQuestionDetailsPage answerDialog;
    /**
     * Stored so the confirm click and the later delete success both refer to the same question.
     */
    private QuestionListBean.DataBean selectedQuestion;

    private void closeAnswerDialog() {
        // Hides only a page that exists and is still attached.
        if (answerDialog != null && answerDialog.isPageAttached()) {
            answerDialog.hidePage();
        }
    }

    private void loadQuestions() {
        // Shows content first, so any earlier empty or error view is cleared before the result
        // decides again.
        getStateLayout().showContent();
        RequestParams params = new RequestParams();
        params.put("questionSource", courseType);
        params.put("serviceAID", serviceAid);
        // Sent as a string; for example, after two non-empty pages it is "3".
        params.put("pageSN", pageNo + "");
        params.put("pageSize", "20");
        questionPresenter.getQuestionList(params);
    }

    /**
     * Must run after initViews because it attaches the adapter to listView; the arguments are read
     * without a null check, so the fragment needs them.
     */
    private void initData() {
        questionAdapter = new QuestionListAdapter(context, questions, R.layout
                .listview_item_question, this);
        listView.setAdapter(questionAdapter);
        questionPresenter = new AnswerQuestionRequest(this, this);
        Bundle bundle = getArguments();
        serviceAid = bundle.getString("serviceAID");
        courseType = bundle.getString("courseType");
    }

    private void initViews() {
        listView = (PullToRefreshListView) getViewById(R.id.lv_questions_list);
        askButton = (ImageView) getViewById(R.id.iv_question_add);
        // BOTH enables both pull-down refresh and pull-up paging, which the listener below
        // handles.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the list's header row, so the first question is at position
                // 1.
                answerDialog = new AnswerQuestionDetailsPage(context, questions.get(position - 1),
                        AnswerQuestionsFragment.this);
                answerDialog.createPageView();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadQuestions();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                // Resetting the page and list before loading makes page 1 replace the list instead
                // of being appended to it.
                questions.clear();
                notifyAdapter();
                loadQuestions();
            }
        });
        askButton.setOnClickListener(this);
    }

    private void startPullRefresh() {
        // Forcing the start mode makes the refresh run as a pull-down, so it reloads from page 1.
        listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setRefreshing();
    }

    private void showEmptyState() {
        // Shows the empty view only when nothing is loaded; a later page that comes back empty
        // leaves the earlier items showing.
        if (questions.size() == 0) {
            getStateLayout().showEmpty(R.drawable.ic_no_content, R.string.no_question,
                    listView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPullRefresh();
                        }
                    });
        }
    }

    @Override
    public void onMyPause() {
        super.onMyPause();
        updateAnswerDialog();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        updateAnswerDialog();
    }

    public void deleteQuestion(QuestionListBean.DataBean question) {
        //删除问题
        selectedQuestion = question;
        // The question was stored in a field before the dialog, so the positive click can read it
        // after this method has returned.
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(activity);
        builder.setMessage(getString(R.string.delete_question));
        builder.setPositiveButton(R.string.button_ok, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams params = new RequestParams();
                params.put("questionAID", selectedQuestion
                        .getQuestionAID());
                questionPresenter.deleteQuestion(params);
            }
        });
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.show();
    }

    public void updateAnswerDialog() {
        //切换问题详情页的显示状态
        if (answerDialog != null && answerDialog.isPageAttached()) {
            // Toggles: VISIBLE becomes GONE and any other state becomes VISIBLE, so paired pause
            // and resume calls restore the page.
            int visibility = answerDialog.getPageVisibility() == View.VISIBLE ?
                    View.GONE : View.VISIBLE;
            answerDialog.setPageVisibility(visibility);
        }
    }

    public void notifyAdapter() {
        // Passes the whole list again, since the callbacks change questions in place.
        questionAdapter.setItems(questions);
    }

    @Override
    public void onSubmitted() {
        // A submitted question or answer triggers a full reload from page 1 so it shows in the
        // list.
        startPullRefresh();
    }

    @Override
    public void logRequestError(String url, Request request, Exception e, Object... msg) {
        // A failed list load drops all loaded items and shows the error view; its retry restarts
        // from page 1 through startPullRefresh.
        if (ApiUrls.getQuestionUrl.equals(url)) {
            listView.onRefreshComplete();
            ToastUtil.makeSnackbarRes(context, R.string.error_server);
            questions.clear();
            notifyAdapter();
            getStateLayout().showError(listView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPullRefresh();
                }
            });
        } else if (ApiUrls.deleteQuestionUrl.equals(url)) {
            ToastUtil.makeSnackbarRes(context, R.string.error_server);
        }
    }

    @Override
    public void logInfo(String url, String msg, Object... obj) {
        // An info message for the list also empties it and shows the empty state.
        if (ApiUrls.getQuestionUrl.equals(url)) {
            listView.onRefreshComplete();
            ToastUtil.makeSnackbar(context, msg);
            questions.clear();
            notifyAdapter();
            showEmptyState();
        } else if (ApiUrls.deleteQuestionUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (askButton == v) {
            // Casts the host activity, so this fragment must sit in a CourseDetailsBaseActivity.
            CourseDetailsBaseActivity activity = (CourseDetailsBaseActivity) this.activity;
            if (activity.isPurchased()) {
                //已经购买
                if (activity.isJoined()) {
                    //用户已经加入才能提问
                    FragmentManager fragmentManager = getChildFragmentManager();
                    // isAsk true opens the dialog for asking; this fragment is its submit
                    // listener, so a submit leads to onSubmitted.
                    AskOrAnswerQuestionDialogFragment dialog = new AskOrAnswerQuestionDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("serviceAID", serviceAid);
                    bundle.putString("courseType", courseType);
                    bundle.putBoolean("isAsk", true);
                    dialog.setArguments(bundle);
                    dialog.setSubmitListener(this);
                    dialog.show(fragmentManager, "AskOrAnswerQuestionDialogFragment");
                } else {
                    ToastUtil.makeSnackbar(context, getString(R.string.course_no_join));
                }
            } else {
                ToastUtil.makeSnackbar(context, getString(R.string.course_no_purchase));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change flips the detail page between shown and hidden.
        updateAnswerDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResource(R.layout.fragment_cloudclass_course_details_answer);
        initViews();
        initData();
        loadQuestions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeAnswerDialog();
        // The dialog keeps its drafts in static fields; clearing them here stops them from
        // outliving this screen.
        AskOrAnswerQuestionDialogFragment.savedAskImages = null;
        AskOrAnswerQuestionDialogFragment.savedAnswerImages = null;
        AskOrAnswerQuestionDialogFragment.savedAskDetails = null;
        AskOrAnswerQuestionDialogFragment.savedAnswerDetails = null;
    }

    @Override
    public void logWarning(String url, String msg, Object... obj) {
        if (ApiUrls.getQuestionUrl.equals(url)) {
            listView.onRefreshComplete();
            // obj[0] is cast to the page list and its size is read, so the request must pass a
            // non-null list here.
            ArrayList<QuestionListBean.DataBean> questionsNew = (ArrayList<QuestionListBean.DataBean>) obj[0];
            if (questionsNew.size() != 0) {
                pageNo++;
            }
            // Appends, so a pull-up adds the new page after the earlier ones; a pull-down has
            // already cleared the list.
            questions.addAll(questionsNew);
            notifyAdapter();
            showEmptyState();
        } else if (ApiUrls.deleteQuestionUrl.equals(url)) {
            ToastUtil.makeSnackbar(context, msg);
            // Removes the question equal to the stored one, then closes the open detail page,
            // which may be showing the deleted question.
            questions.remove(selectedQuestion);
            notifyAdapter();
            showEmptyState();
            closeAnswerDialog();
        }
    }
}
