/*
 * Sends publish and edit requests for a special-price line through a SpeLineModule and reports
 * each outcome to an IPublishLineView. Each public method shows a progress dialog and passes the
 * map to the module. The module's callback turns the result into a Message code posted to
 * mHandler. The handler closes the progress dialog and calls the matching view method. Publish and
 * edit have their own success and failure codes but share INTERNER_ERROR, so a network error looks
 * the same to the user in both flows.
 */
package com.velmenex.android.aboutline.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutline.module.SpeLineImpl;
import com.velmenex.android.aboutline.module.SpeLineModule;
import com.velmenex.android.aboutline.view.IPublishLineView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.Map;

public class PublishLinePresenter extends WTBasePresenter<IPublishLineView> {
    /**
     * Codes 1 to 5 are distinct, and each has exactly one case in mHandler; a new code needs a new
     * case, or its message is dropped with the progress dialog left open.
     */
    private static final int PUBLISH_SUCCEED = 1;
    private static final int PUBLISH_FAILED = 2;
    private static final int INTERNER_ERROR = 5;

    private static final int EDIT_SUCCEED = 3;
    private static final int EDIT_FAILED = 4;

    private IPublishLineView iPublishLineView;

    private SpeLineModule speLineModule;

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * constructs the presenter. Whatever thread the module calls back on, the view methods below
     * then run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PUBLISH_SUCCEED:
                    iPublishLineView.dismissProgressDialog();
                    iPublishLineView.onPublishSuccess();
                    break;
                case PUBLISH_FAILED:
                    iPublishLineView.dismissProgressDialog();
                    // Only an exact match with this fixed server text goes to showNoPermission.
                    // Any other text, including null (equals on a literal returns false), is shown
                    // as a short message.
                    if ("您暂时没有权限发布线路".equals((String) msg.obj)) {
                        iPublishLineView.showNoPermission();
                    } else {
                        iPublishLineView.showShortString((String) msg.obj);
                    }
                    break;
                case INTERNER_ERROR:
                    iPublishLineView.dismissProgressDialog();
                    // The dialog's only button just dismisses it; the request is not retried.
                    iPublishLineView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            iPublishLineView.dismissDialog();
                        }
                    });
                    break;


                case EDIT_SUCCEED:
                    iPublishLineView.dismissProgressDialog();
                    iPublishLineView.onEditSuccess();
                    break;


                case EDIT_FAILED:
                    iPublishLineView.dismissProgressDialog();
                    iPublishLineView.showShortString((String) msg.obj);
                    break;

            }
        }
    };


    /**
     * The view is stored for the handler and callbacks, and the module is created from the given
     * context, so neither is shared with other presenters.
     */
    public PublishLinePresenter(Context context, IPublishLineView iPublishLineView) {
        this.iPublishLineView = iPublishLineView;
        speLineModule = new SpeLineImpl(context);
    }


    /*****************************************************************
     * 发布特价线路
     *****************************************************************/
    public void publishLine(Map<String, String> map) {
        // Every one of the three callback paths posts a code whose case dismisses this dialog.
        iPublishLineView.showProgressDialog();
        speLineModule.publishSpeLine(map, new SpeLineModule.OnGetSpeLineResponseListener() {
            @Override
            public void Success(String msg) {
                // The server's success text is ignored; only the code is sent.
                Message message = mHandler.obtainMessage();
                message.what = PUBLISH_SUCCEED;
                mHandler.sendMessage(message);
            }

            @Override
            public void Failed(String msg) {
                Message message = mHandler.obtainMessage();
                message.what = PUBLISH_FAILED;
                message.obj = msg;
                mHandler.sendMessage(message);
            }

            @Override
            public void onNetError(Exception e) {
                // The exception is discarded; only the shared network-error code reaches the view.
                Message message = mHandler.obtainMessage();
                message.what = INTERNER_ERROR;
                mHandler.sendMessage(message);
            }
        });
    }


    /*****************************************************************
     * 编辑特价线路
     *****************************************************************/
    public void EditSpeLine(Map<String, String> map) {
        // Works like publishLine but with the EDIT codes; edit failures skip the permission-text
        // check and always show the text as a short message.
        iPublishLineView.showProgressDialog();
        speLineModule.editSpeLine(map, new SpeLineModule.OnGetSpeLineResponseListener() {
            @Override
            public void Success(String msg) {
                // Equivalent to obtaining a message and setting what, as the other callbacks do;
                // no payload is needed on success.
                mHandler.sendEmptyMessage(EDIT_SUCCEED);
            }

            @Override
            public void Failed(String msg) {
                Message message = mHandler.obtainMessage();
                message.what = EDIT_FAILED;
                message.obj = msg;
                mHandler.sendMessage(message);
            }

            @Override
            public void onNetError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = INTERNER_ERROR;
                mHandler.sendMessage(message);
            }
        });
    }
}
