// Stand-in for the Agora RTC engine's constants (a native device, not served): the values the code passes.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int VIDEO_MIRROR_MODE_ENABLED = 1;
    public static final int VIDEO_MIRROR_MODE_DISABLED = 2;

    public enum AudioProfile {
        DEFAULT, MUSIC_HIGH_QUALITY;

        public static int getValue(AudioProfile profile) {
            return profile == DEFAULT ? 0 : 4;
        }
    }

    public enum AudioScenario {
        CHATROOM_ENTERTAINMENT, GAME_STREAMING;

        public static int getValue(AudioScenario scenario) {
            return scenario == CHATROOM_ENTERTAINMENT ? 1 : 3;
        }
    }
}
