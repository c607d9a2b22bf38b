/*
 * Loads pages of goods records through the model, parses each JSON response into dataList with
 * origin and destination names looked up in a local area table, and drives the view from the
 * result. initialize must run first, because every load uses the model it creates.
 * getDataFromInter, loadMore and refreshData each issue a request whose callback parses the result
 * and then posts a status message to handler. handleMessage then calls loadMore, refreshData or
 * setAdapter on the view, chosen by the isMore and isRefreshing flags. pid is the page counter:
 * loadMore raises it before a request, and a failed or empty load-more lowers it again.
 */
package com.velmenex.android.fragment.goods.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.velmenex.android.WTDataBaseManager;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.fragment.goods.GoodsOrderModleImpl;
import com.velmenex.android.fragment.goods.IGoodsOrderModle;
import com.velmenex.android.fragment.goods.IGoodsOrderView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class GoodsOrderPresenter {

        IGoodsOrderView iGoodsOrderView;
        IGoodsOrderModle goodsOrderModle;
        protected Context context;
        private WtUser currentUser;
        /**
         * True while a load-more request is outstanding; loadMore sets it, and whichever handler
         * branch handles that response clears it.
         */
        private boolean isMore;
        /**
         * True between refreshData and its response, so the handler reports the result through the
         * view's refreshData and setViewBack instead of setAdapter.
         */
        private boolean isRefreshing = false;
        /**
         * Reused across requests: getArea clears and refills it, so it holds only the latest page;
         * it stays null until the first response of type 2 arrives.
         */
        List<GoodsSource> dataList = null;
        /**
         * Passed unchanged to the model's getNetParams and to each view callback that receives a
         * result.
         */
        private int pagePosition = 0;
        /**
         * Page number handed to the model through setNetParams; it starts at 1 and refreshData
         * resets it to 1.
         */
        private int pid = 1;

        private final int GET_DATA_SUCCESS = 0;
        private final int GET_DATA_FAILED = 1;
        private final int GET_DATA_ERROR = 2;

        /**
         * Created with the no-argument constructor, so it delivers on the looper of the thread
         * that builds the presenter; request callbacks post here so that view calls run on that
         * thread.
         */
        protected Handler handler = new Handler() {

            public void handleMessage(android.os.Message msg) {

                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        // An empty parsed list falls through to GET_DATA_FAILED and is shown as
                        // no data.
                        if (dataList != null && dataList.size() != 0) {
                            iGoodsOrderView.dismissNoDataHint();
                            iGoodsOrderView.dismissProgressDialog();
                            // Load-more is checked before refresh, so if both flags are set the
                            // page is appended and isRefreshing stays true.
                            if (isMore) {
                                isMore = false;
                                iGoodsOrderView.loadMore(dataList, pagePosition);
                            } else if (isRefreshing) {
                                isRefreshing = false;
                                iGoodsOrderView.setViewBack();
                                iGoodsOrderView.refreshData(pagePosition, dataList);
                            } else {
                                iGoodsOrderView.setAdapter(dataList, pagePosition);
                            }
                            break;
                        }
                    case GET_DATA_FAILED:
                        if (isRefreshing) {
                            isRefreshing = false;
                            iGoodsOrderView.setViewBack();
                            iGoodsOrderView.refreshData(pagePosition, new ArrayList<GoodsSource>());
                            iGoodsOrderView.showNoData(getNoDataHint());
                        } else if (isMore) {
                            // Undoes loadMore's increment so the next loadMore asks for the same
                            // page again; e.g. loadMore raised pid from 3 to 4, page 4 had no
                            // data, so pid returns to 3 and the model is given 3.
                            pid--;
                            isMore = false;
                            goodsOrderModle.setNetParams(pid);
                            iGoodsOrderView.dismissProgressDialog();
                            iGoodsOrderView.showShortString("已加载全部");
                        } else {
                            iGoodsOrderView.dismissProgressDialog();
                            // Passes dataList as the last parse left it: null before any type-2
                            // response, or an empty list when an empty success fell through to
                            // this case.
                            iGoodsOrderView.setAdapter(dataList, pagePosition);
                            iGoodsOrderView.showNoData(getNoDataHint());
                        }
                        break;
                    case GET_DATA_ERROR:
                        // A request error leaves the current list untouched; only the dialog is
                        // shown and the paging flags are reset.
                        iGoodsOrderView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                iGoodsOrderView.dismissDialog();
                            }
                        });
                        iGoodsOrderView.dismissProgressDialog();
                        if (isMore) {
                            // Same rollback as in the empty load-more case, so a retry requests
                            // the failed page.
                            pid--;
                            goodsOrderModle.setNetParams(pid);
                            isMore = false;
                        }

                        //下拉刷新调用失败，关闭刷新
                        if (isRefreshing) {
                            isRefreshing = false;
                            iGoodsOrderView.setViewBack();
                        }
                        break;

                }
            }
        };
    protected abstract String getNoDataHint() ;
        /**
         * Does not create the model; initialize must be called before any load.
         */
        public GoodsOrderPresenter(Context context, IGoodsOrderView view){
            this.context = context;
            this.iGoodsOrderView = view;
        }
        /**
         * Keeps the previous currentUser when no user is logged in, and builds a new model on each
         * call.
         */
        public void initialize(){
            if (WTUserManager.INSTANCE.getCurrentUser()!= null) {
                currentUser = WTUserManager.INSTANCE.getCurrentUser();
            }
            goodsOrderModle = new GoodsOrderModleImpl();
        }


        public void setPagePosition(int pagePosition) {
            this.pagePosition = pagePosition;
        }
        /**
         * Parsing runs inside the model callback before the message is sent, so dataList is
         * already filled when handleMessage reads it; a callback type other than 0, 1 or 2 sends
         * no message.
         */
        public void getDataFromInter() {
            checkGetDataStartState();
            // The presenter adds nothing to this map, so the page set by setNetParams reaches the
            // request only through the model.
            Map<String, String> map = goodsOrderModle.getNetParams(pagePosition);
            goodsOrderModle.getData(map,new GoodsOrderModleImpl.CallBack() {
                @Override
                public void callBack(int type, String result) {
                    // 2: data returned, 1: no data, 0: request error
                    switch (type){
                        case 2:
                            getArea(result);
                            Message message = Message.obtain();
                            message.what = GET_DATA_SUCCESS;
                            handler.sendMessage(message);
                            break;

                        case 1:
                            Message messageFiale = Message.obtain();
                            messageFiale.what = GET_DATA_FAILED;
                            handler.sendMessage(messageFiale);
                            break;
                        case 0:
                            Message messageError = Message.obtain();
                            messageError.what = GET_DATA_ERROR;
                            handler.sendMessage(messageError);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Same flow as getDataFromInter, but it forces the request's pid entry to "0", overwriting
         * what the model supplied, while the pid field and the model's page stay unchanged.
         */
        public void getDataEmpty(){
            checkGetDataStartState();
            Map<String, String> map = goodsOrderModle.getNetParams(pagePosition);
            map.put("pid","0");
            goodsOrderModle.getData(map,new GoodsOrderModleImpl.CallBack() {
                @Override
                public void callBack(int type, String result) {
                    // 2: data returned, 1: no data, 0: request error
                    switch (type){
                        case 2:
                            getArea(result);
                            Message message = Message.obtain();
                            message.what = GET_DATA_SUCCESS;
                            handler.sendMessage(message);
                            break;

                        case 1:
                            Message messageFiale = Message.obtain();
                            messageFiale.what = GET_DATA_FAILED;
                            handler.sendMessage(messageFiale);
                            break;
                        case 0:
                            Message messageError = Message.obtain();
                            messageError.what = GET_DATA_ERROR;
                            handler.sendMessage(messageError);
                            break;
                    }
                }
            });
        }
        /**
         * During a refresh no progress dialog is shown; the handler ends the refresh with
         * setViewBack instead.
         */
        private void checkGetDataStartState() {
            if (!isRefreshing) {
                iGoodsOrderView.showProgressDialog();
            }
        }
        /**
         * Each call replaces the list contents. If an element fails to parse, the JSONException
         * stops the loop and the list keeps the records parsed before it, yet the caller still
         * sends GET_DATA_SUCCESS.
         */
        private void getArea(String result) {
            JSONArray jsonArray;
            try {
                if (dataList == null) {
                    dataList = new ArrayList<GoodsSource>();
                } else {
                    dataList.clear();
                }
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonArray.getString(i);
                    GoodsSource frieghtInfo = GoodsSource.parseGoodSource(jsonArray.getJSONObject(i));
                    // from_area and to_area are looked up by id as strings, and the three returned
                    // names fill the sheng, shi and xian fields in that order.
                    java.lang.String[] from = queryArea(String.valueOf(frieghtInfo.getFrom_area()));
                    String[] to = queryArea(String.valueOf(frieghtInfo.getTo_area()));
                    if (from != null) {
                        if (from.length > 0) {
                            frieghtInfo.setFrom_sheng(from[0]);
                        }
                        if (from.length > 1) {
                            frieghtInfo.setFrom_shi(from[1]);
                        }
                        if (from.length > 2) {
                            frieghtInfo.setFrom_xian(from[2]);
                        }
                    }
                    if (to != null) {
                        if (to.length > 0) {
                            frieghtInfo.setTo_sheng(to[0]);
                        }
                        if (to.length > 1) {
                            frieghtInfo.setTo_shi(to[1]);
                        }
                        if (to.length > 2) {
                            frieghtInfo.setTo_xian(to[2]);
                        }
                    }
                    dataList.add(frieghtInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * A second call while a load-more is pending only re-shows the progress dialog, so pid is
         * not raised twice for one page; otherwise pid goes, e.g., from 1 to 2 and page 2 is
         * requested.
         */
        public void loadMore() {
            if (isMore) {
                iGoodsOrderView.showProgressDialog();
            } else {
                isMore = true;
                pid++;
                goodsOrderModle.setNetParams(pid);
                getDataFromInter();
            }
        }

        private boolean isPull = false;

        /**
         * 刷新数据
         */
        public void refreshData(boolean isPull) {
            this.isPull = isPull;
            // isRefreshing makes the handler replace the list through the view's refreshData, and
            // pid returns to 1 so that later load-mores continue from the first page.
            isRefreshing = true;
            pid = 1;
            goodsOrderModle.setNetParams(pid);
            getDataFromInter();
        }
        /**
         * Reads only the first matching row and always returns three elements; when no row has
         * this id, all three are empty strings, which getArea still writes into the record.
         */
        private String[] queryArea(String id) {
            SQLiteDatabase read = WTDataBaseManager.getsInstance().getDbPeiHuoReadOnly();
            Cursor cursor = read.rawQuery("select * from _velmenex_area_new_latlng where Id=?",new String[]{id});
            String sheng = "";
            String shi = "";
            String xian = "";
            cursor.moveToFirst();
            int count = cursor.getCount();
            if(count>0){
                sheng =  cursor.getString(cursor.getColumnIndex("sheng"));
                shi =  cursor.getString(cursor.getColumnIndex("shi"));
                xian =  cursor.getString(cursor.getColumnIndex("xian"));
            }
            // Only the cursor is closed; the database handle belongs to the shared manager.
            cursor.close();
            return new String[]{sheng,shi,xian};
        }
    }
