// Stand-in for HMS game service: the current player is a made-up one, given at once.
package com.huawei.hms.jos.games;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public class PlayersClient {
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        Log.i("HMS", "getGamePlayer " + isRequirePlayerId);
        String signTs = String.valueOf(System.currentTimeMillis());
        return Task.forResult(new Player("hw-player-1", signTs, 1, "sign-hw-player-1-" + signTs));
    }
}
