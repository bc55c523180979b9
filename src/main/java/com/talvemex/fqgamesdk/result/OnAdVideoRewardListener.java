/*
 * Notified when a rewarded IronSource video closes with its reward placement, or fails to show
 * with an error.
 */
package com.talvemex.fqgamesdk.result;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface OnAdVideoRewardListener {
    void onAdVideoCloseAndReward(Placement placement);

    void onAdVideoShowFailed(IronSourceError error);
}
