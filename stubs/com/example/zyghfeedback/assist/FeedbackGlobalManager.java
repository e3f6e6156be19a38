/*
 * Stand-in for the ZY feedback service (com.example.zyghfeedback.assist.FeedbackGlobalManager).
 * Its form is a dialog with one text field: a typed message is kept and answered onSucess, an
 * empty one onFailure. No one answers the kept messages here, so the count of unanswered ones is
 * the number kept, and null before the first.
 */
package com.example.zyghfeedback.assist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FeedbackGlobalManager {

    public interface Feedback {
        void onSucess();

        void onFailure();
    }

    public interface Num {
        void onnum(String num);
    }

    private static final FeedbackGlobalManager instance = new FeedbackGlobalManager();

    private final List<String> messages = new ArrayList<>();

    public static FeedbackGlobalManager getInstanse() {
        return instance;
    }

    public void showFeedBack(Activity activity, String appId, String userName, String key, final Feedback feedback) {
        final EditText input = new EditText(activity);
        input.setHint(key);
        new AlertDialog.Builder(activity)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String message = input.getText().toString().trim();
                        if (message.isEmpty()) {
                            feedback.onFailure();
                        } else {
                            messages.add(message);
                            feedback.onSucess();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void getCount(Context context, Num num) {
        num.onnum(messages.isEmpty() ? null : String.valueOf(messages.size()));
    }
}
