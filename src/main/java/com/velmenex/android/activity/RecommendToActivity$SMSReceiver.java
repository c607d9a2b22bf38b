package com.velmenex.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// 接收短信发送结果的广播接收器
public class RecommendToActivity$SMSReceiver extends BroadcastReceiver
{
  final RecommendToActivity activity;

  public RecommendToActivity$SMSReceiver(RecommendToActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    int resultCode = getResultCode();
    if (action.equals(this.activity.sentSmsAction))
    {
      // This counts every SENT result, success or failure. Failed parts keep their status false.
      this.activity.sentCount++;
      if (resultCode == Activity.RESULT_OK)
      {
        this.activity.sendStatuses.set(this.activity.sentCount - 1, true);
      }
      else
      {
        Toast.makeText(this.activity, "发送失败", Toast.LENGTH_LONG).show();
        // Counting continues after a failure; the summary runs once every part has reported.
        this.activity.progressDialog.dismiss();
      }
      // 所有短信的发送结果都已返回
      if (this.activity.sentCount == this.activity.totalCount)
      {
        for (int i = 0; i < this.activity.sentNumbers.size(); i++)
        {
          if ((Boolean) this.activity.sendStatuses.get(i))
          {
            // A number counts as sent if any of its parts succeeded. The map also collapses
            // repeated numbers.
            this.activity.successNumbers.put(this.activity.sentNumbers.get(i), true);
          }
        }
        String sucNumTxT = "";
        for (Map.Entry entry : (Set<Map.Entry>) this.activity.successNumbers.entrySet())
        {
          // This builds a comma list with a trailing comma, e.g. "a,b,".
          sucNumTxT = sucNumTxT + entry.getKey() + ",";
        }
        if (this.activity.app.getNetworkUtil().isNetworkAvailable())
        {
          // 把发送成功的号码提交到平台
          if (this.activity.app.getUserInfo() != null)
          {
            Map hm = new HashMap();
            hm.put("msgNumber", sucNumTxT);
            hm.put("progressDialog", this.activity.progressDialog);
            Message msg = Message.obtain();
            msg.obj = hm;
            msg.what = 1508;
            this.activity.handler.sendMessage(msg);
          }
          else
          {
            this.activity.progressDialog.dismiss();
            this.activity.sentCount = 0;
            this.activity.sendStatuses.clear();
            this.activity.sentNumbers.clear();
            this.activity.successNumbers.clear();
          }
          // With a network, nothing is cached. Without a logged-in user, the numbers are neither
          // submitted nor cached.
          return;
        }
        Toast.makeText(this.activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        this.activity.progressDialog.dismiss();
        this.activity.preferences.getString("USERID_MSGNUMBER", "");
        // 没有网络时把本次发送成功的号码追加到缓存中
        if (this.activity.app.getUserInfo() != null)
        {
          String value = String.valueOf(this.activity.app.getUserInfo().getUserId())
              + "@" + sucNumTxT + "#";
          // Each batch is appended as "userId@numbers#", e.g. "42@a,b,#".
          this.activity.preferencesEditor.putString("USERID_MSGNUMBER",
              this.activity.preferences.getString("USERID_MSGNUMBER", "") + value);
          this.activity.preferencesEditor.commit();
        }
      }
    }
  }
}
