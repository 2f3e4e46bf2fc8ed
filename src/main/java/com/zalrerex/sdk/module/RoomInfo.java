package com.zalrerex.sdk.module;

/**
 * The live room as the init answer gives it: the room and the user who entered it.
 */
public class RoomInfo {
    private String roomId;
    private String title;
    /** 1 when the whiteboard is shown beside the video */
    private int pptDisplay = 1;
    private int memberTotal;
    private User user;

    public User getUser() {
        // Null when the init answer's room has no user.
        return user;
    }

    public boolean isPptDisplay() {
        // Any value but 1 hides the whiteboard; a room without the field keeps the default 1.
        return pptDisplay == 1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
