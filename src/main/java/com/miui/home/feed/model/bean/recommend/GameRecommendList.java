/*
 * Carries a flag and a list of recommended games, each with id, name, icon, size, slogan, install
 * flag, links, tags, score, background image and package name. GameRecommendVo is an inner,
 * non-static class, so creating one needs an enclosing GameRecommendList instance.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;
import java.util.List;

public class GameRecommendList extends HomeBaseModel {

    public boolean isFirst;

    public List<GameRecommendVo> gameRecommendList;

    public class GameRecommendVo implements Serializable{

        public String gameId;
        public String gameName;
        public String gameIcon;
        public long gameApkSize;
        public String gameSlogan;
        public boolean isInstall;
        public String gameDownloadUrl;
        public String gameDetailUrl;
        public List<String> gameTags;
        public String gameScore;
        public String gameBackgroudImage;
        public String gamePackageName;
        public String gameH5Url;

    }
}
