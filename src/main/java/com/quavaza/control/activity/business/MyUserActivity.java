/*
 * Shows the members returned by BusinessService.queryBindMember, loaded once when the screen is
 * created. onCreate binds the views and starts a worker thread while a loading dialog the user
 * cannot cancel is showing. The worker stores any returned list in tmpMembers and posts the result
 * code to a Handler on the main thread. The handler closes the dialog and sends the user to login
 * on an authentication failure. Otherwise it refills members and refreshes the list or its empty
 * view. members is the very list the adapter displays, so it is refilled in place and never
 * replaced.
 */
package com.quavaza.control.activity.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvinor.business.R;
import com.quavaza.control.activity.BaseActivity;
import com.quavaza.control.adapter.UserAdapter;
import com.quavaza.pojo.Member;
import com.quavaza.pojo.ResponseResult;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.ActivityUtils;
import com.quavaza.views.LoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会员
 *
 */
public class MyUserActivity extends BaseActivity {

    @InjectView(R.id.public_title_left)
    LinearLayout titleLeft;

    @InjectView(R.id.public_title_tv)
    TextView titleTv;

    @InjectView(R.id.user_listview)
    ListView listView;

    @InjectView(R.id.emypt_view)
    View emView;

    private LoadingProgressBar progressBar;

    /**
     * Written by the worker thread only when the code is success. Only the handler, on the main
     * thread, copies it into members.
     */
    private List<Member> tmpMembers;

    /**
     * This same instance is passed to UserAdapter, so it must be changed with clear and addAll and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<Member> members = new ArrayList<Member>();

    private BusinessService businessService;

    /**
     * Stays null until the first result arrives; setOrUpdateAdaper uses that to tell the first
     * load from a refresh.
     */
    private UserAdapter userAdapter;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MyUserActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user);
        ButterKnife.inject(this);
        titleTv.setText("我的会员");
        businessService = new BusinessService(this);
        startQueryThread();
    }

    @OnClick(R.id.public_title_left)
    public void back() {
        onBackPressed();
    }

    @SuppressLint("HandlerLeak")
    private Handler queryBindMemberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply after onDestroy (after a rotation, say) is dropped; onDestroy
            // has closed the dialog.
            if (getSupportFragmentManager().isDestroyed()) {
                return;
            }
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // The worker always puts a result string here: the server's code, or error when the
            // call returned null.
            String result = msg.getData().getString("result");
            if (result.equals("authenticationFailure")) {
                ActivityUtils.goLogin(MyUserActivity.this);
            } else {
                // Any code other than success, error included, leaves the list empty, so the empty
                // view replaces any stale rows.
                members.clear();
                if (result.equals("success")) {
                    members.addAll(tmpMembers);
                }
                setOrUpdateAdaper();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Closing the dialog here avoids leaking its window if the activity goes away before the
        // reply; progressBar is null only if no query was ever started.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The dialog is shown and made non-cancelable before the query starts. The handler dismisses
     * it when the result arrives, or onDestroy before that.
     */
    private void startQueryThread() {
        startProgress();
        Thread thread = new Thread(new QueryBindMemberThread());
        thread.start();
    }

    public void startProgress() {
        if (progressBar == null) {
            progressBar = new LoadingProgressBar(this);
        }
        if (!progressBar.isShowing()) {
            progressBar.show();
            // Not cancelable, so the back key cannot hide the dialog while the query is still
            // running.
            progressBar.setCancelable(false);
        }
    }

    private class QueryBindMemberThread implements Runnable {
        @Override
        public void run() {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            ResponseResult<List<Member>> responseResult = businessService
                    .queryBindMember();
            if (responseResult != null) {
                if (responseResult.getCode().equals("success")) {
                    tmpMembers = responseResult.getResult();
                }
                bundle.putString("result",
                        responseResult.getCode());
            } else {
                bundle.putString("result",
                        "error");
            }
            message.setData(bundle);
            // The handler was created with the activity on the main thread, so handleMessage and
            // every view change run there and not on this worker.
            queryBindMemberHandler.sendMessage(message);
        }
    }

    /**
     * The first call attaches the adapter and the empty view. Later calls only notify the adapter,
     * because it already holds members.
     */
    private void setOrUpdateAdaper() {
        if (userAdapter == null) {
            userAdapter = new UserAdapter(this, members);
            listView.setAdapter(userAdapter);
            listView.setEmptyView(emView);
        } else {
            userAdapter.notifyDataSetChanged();
        }
        changeView();
    }

    /**
     * Sets emView from members directly, as well as registering it as the list's empty view, so it
     * matches the data right after each update.
     */
    private void changeView() {
        if (members.isEmpty()) {
            emView.setVisibility(View.VISIBLE);
        } else {
            emView.setVisibility(View.GONE);
        }
    }
}
