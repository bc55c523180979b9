// Stand-in for the LINE SDK's LineProfile: the signed-in LINE user's profile.
package com.linecorp.linesdk;

public class LineProfile {

    private final String userId;
    private final String displayName;
    private final String pictureUrl;

    public LineProfile(String userId, String displayName, String pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Here a String; the LINE SDK's getPictureUrl returns a Uri.
     */
    public String getPictureUrl() {
        return pictureUrl;
    }
}
