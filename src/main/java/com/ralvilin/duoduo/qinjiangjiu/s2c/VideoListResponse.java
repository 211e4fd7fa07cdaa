/*
 * Holds the advertisement videos; each Video has an id, a name, an img and a url, all strings. The
 * outer response is not Serializable, but each Video is.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;
import java.util.List;

/**
 * 广告视频列表
 */
public class VideoListResponse extends S2cParams {

    private List<Video> list;

    public List<Video> getList() {
        return list;
    }

    /**
     * 一个广告视频
     */
    public static class Video implements Serializable {
        private String id;
        private String name;
        private String img;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
