/*
 * Stand-in for the Facebook SDK's GameRequestDialog: answered with the extras request_id and
 * recipients (a string list of Facebook ids).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends StandInDialog<GameRequestContent, GameRequestDialog.Result> {

    public static final String ACTION_GAME_REQUEST = "com.facebook.stand_in.GAME_REQUEST";
    public static final int REQUEST_CODE = 7003;

    public GameRequestDialog(Activity activity) {
        super(activity, ACTION_GAME_REQUEST, REQUEST_CODE);
    }

    @Override
    Result result(Intent data) {
        ArrayList<String> recipients = data.getStringArrayListExtra("recipients");
        return new Result(data.getStringExtra("request_id"), recipients == null ? new ArrayList<String>() : recipients);
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
