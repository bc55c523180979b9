// Stand-in for the LINE SDK's LineLoginApi: builds the LINE login intent and reads the login result back from the result intent.
// Result intent extras: "access_token" (present -> SUCCESS, with "user_id", "display_name", "picture_url"),
// otherwise INTERNAL_ERROR with the "error" extra as message; no intent at all (the player left the LINE screen) -> CANCEL.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Log.i("LineLoginApi", "login, channel " + channelId + ", scopes " + params.scopes);
        return new Intent("com.linecorp.linesdk.auth.LOGIN").putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        }
        String token = data.getStringExtra("access_token");
        if (token == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError(data.getStringExtra("error")));
        }
        LineProfile profile = new LineProfile(data.getStringExtra("user_id"), data.getStringExtra("display_name"),
                data.getStringExtra("picture_url"));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile,
                new LineCredential(new LineAccessToken(token)), null);
    }
}
