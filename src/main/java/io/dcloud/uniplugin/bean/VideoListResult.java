/*
 * Holds one page of the video list as fastjson parses it in VideoManageActivity, which uses total
 * and the number of items to decide when paging ends.
 */
package io.dcloud.uniplugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's videos (Const.URL_VIDEO_LIST): the videos and how many there are.
 */
public class VideoListResult {
    /**
     * Count of all the member's videos, not of this page; loading more stops once the list holds
     * this many.
     */
    private int total;
    /**
     * May be null in an answer: on page 1 that clears the list, and on a later page it adds
     * nothing and ends paging.
     */
    private List<ItemsDTO> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    /**
     * One video: its title, cover and playlist addresses, length in seconds, labels and review
     * state (0 in review, 1 shown, 2 refused).
     */
    public static class ItemsDTO implements Serializable {
        private int id;
        private String name;
        private String coverUrl;
        /**
         * VideoLookActivity hands this to the player unchanged.
         */
        private String videoUrl;
        /**
         * VideoManageActivity parses this with Long.parseLong, so it must be digits or empty.
         */
        private String videoDuration;
        private int state;
        /**
         * The labels the video already has, which MyRlLabelAdapter.setSelectData preselects,
         * keeping at most two.
         */
        private List<LabelResult.ListDTO> tags;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<LabelResult.ListDTO> getTags() {
            return tags;
        }

        public void setTags(List<LabelResult.ListDTO> tags) {
            this.tags = tags;
        }
    }
}
