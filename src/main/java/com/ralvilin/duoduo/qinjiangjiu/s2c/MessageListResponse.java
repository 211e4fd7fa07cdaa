/*
 * Holds the user's messages, each with its time, title and content as strings. getList returns the
 * held list itself, which is null if no list was filled.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.util.List;

/**
 * 我的消息列表
 */
public class MessageListResponse extends S2cParams {

    private List<Message> list;

    public List<Message> getList() {
        return list;
    }

    /**
     * 一条消息
     */
    public static class Message {
        private String time;
        private String title;
        private String content;

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
