// Stand-in for the Douyin live plugin's room event listener (not served by any registry).
package com.bytedance.android.live.base.api;

public interface IEventListener {
    void onEvent(Event event);

    class Event {
        private final int mType;
        private final long mTime;

        public Event(int type, long time) {
            mType = type;
            mTime = time;
        }

        public int getType() {
            return mType;
        }

        public long getTime() {
            return mTime;
        }
    }
}
